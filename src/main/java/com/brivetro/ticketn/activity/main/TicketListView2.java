/*
 * Shows a pull-to-refresh, paged list of tickets in a RecyclerView, with an empty-state panel when
 * there are none. loadTickets requests the current page from ApiClient. TicketLoadCallback then
 * fills the shared tickets list through this view's package-private fields and calls
 * onTicketsLoaded. That method updates the adapter, the empty or content visibility and the paging
 * counters. Scrolling to the bottom and stopping requests the next page; a swipe refresh or reload
 * resets paging so the next result replaces the list.
 */
package com.brivetro.ticketn.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.dataclass.BookingFormState;
import com.brivetro.ticketn.retrofit.ApiClient;

import java.util.ArrayList;
import java.util.Map;

import listener.ActionListener;
import listener.ItemClickListener;
import listener.TicketListListener;

public class TicketListView2 extends TicketView {
    SwipeRefreshLayout swipeRefresh;
    /**
     * Receives navigation, ticket clicks, notification counts and popups; every use is
     * null-checked, so the view works without one.
     */
    TicketListListener listener;
    private RecyclerView recyclerView;
    com.brivetro.ticketn.adapter.TicketAdapter4 adapter;
    private LinearLayout contentView;
    private RelativeLayout emptyView;
    int totalPages;

    /**
     * The adapter is built on this list and TicketLoadCallback appends to it directly, so it must
     * only be changed on the main thread before onTicketsLoaded.
     */
    ArrayList<BookingFormState> tickets = new ArrayList();
    /**
     * Read by TicketLoadCallback: when true, the existing tickets are cleared before the new
     * page's items are added.
     */
    boolean clearOnLoad;
    boolean refreshing = false;
    private boolean atBottom;
    private boolean isScrolling;
    private boolean loadingMore;
    /**
     * The page number to request next; it starts at 1 and is advanced after each successful load.
     */
    int page = 1;
    private boolean hasNextPage = true;

    public TicketListView2(Context context, TicketListListener listener) {
        super(context);
        this.listener = listener;

        View view = LayoutInflater.from(getContext()).inflate(R.layout.ticket_list, null);
        addView(view);

        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe);

        emptyView = findViewById(R.id.no_result_layout);
        contentView = findViewById(R.id.ticket_list_layout);
        recyclerView = findViewById(R.id.ticket_recyclerview);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new com.brivetro.ticketn.adapter.TicketAdapter4(tickets);
        adapter.setClickListener(new ActionListener() {
            @Override
            public void onAction(String actionId, Map data) {
                // The action id must be a numeric string, because Integer.parseInt throws on
                // anything else. Codes with no ScreenRoute are ignored.
                com.brivetro.ticketn.diction.ScreenRoute route = com.brivetro.ticketn.diction.ScreenRoute.fromCode(Integer.parseInt(actionId));
                if (route != null) {
                    if(listener != null) {
                        listener.onNavigate(route, data);
                    }
                }
            }
        });
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                if(listener != null) {
                    // Items handed to the item listener are cast to TicketGroup, so the adapter
                    // must pass the group and not the BookingFormState.
                    listener.onTicketClicked((api.model.TicketGroup)item);
                }
            }
        });
        recyclerView.setAdapter(adapter);

        TextView noResultTitle = findViewById(R.id.no_result_title);
        TextView noResultDesc = findViewById(R.id.no_result_desc);
        noResultTitle.setText(getLocalizedText("102001012", "앗! 티켓이 없어요"));
        noResultDesc.setText(getLocalizedText("102001013", "아래로 당겨 새로고침 해주세요"));

        applyTextFont(noResultTitle, "B");
        applyTextFont(noResultDesc, "R");
        setupListeners();
    }

    /**
     * Used before a full reload: the page goes back to 1 and clearOnLoad makes the next result
     * replace the list instead of appending.
     */
    private void resetPaging() {
        page = 1;
        hasNextPage = true;
        clearOnLoad = true;
    }

    private void setupListeners() {
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override

            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Only IDLE and DRAGGING are matched. Any other state leaves isScrolling unchanged.
                if(newState == RecyclerView.SCROLL_STATE_IDLE){
                    // scroll stopped
                    isScrolling = false;
                }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                    // scrolling
                    isScrolling = true;
                }
                // Loading more needs three things: scrolling has come to rest, the last row sits
                // at the bottom, and no load is already running. clearOnLoad is false here so the
                // next page is appended.
                if(!isScrolling && atBottom && !loadingMore) {
                    // Load more.
                    loadingMore = true;
                    clearOnLoad = false;
                    if(hasNextPage) {
                        loadTickets();
                    }
                }


            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                // This is the index of the last item, not a count; with 10 items it is 9.
                int totalItemCount = recyclerView.getAdapter().getItemCount()-1;
                // The bottom test needs the last item to be visible and the list to be non-empty.
                if(lastVisibleItemPosition == totalItemCount && tickets.size() != 0) {
                    int bottomPosition = recyclerView.getLayoutManager().findViewByPosition(lastVisibleItemPosition).getBottom();
                    // The bottom edge must match the layout height minus 26dp exactly, so being a
                    // pixel off does not count as the bottom.
                    if(bottomPosition == (recyclerView.getLayoutManager().getHeight() - UiHelper.dpToPx(getContext(), 26.0F)))
                        atBottom = true;
                } else {
                    atBottom = false;
                }
            }
        };

        recyclerView.addOnScrollListener(scrollListener);

        swipeRefresh.setColorSchemeResources(
                R.color.main_color_light,
                R.color.main_color,
                R.color.main_color_dark,
                R.color.black);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Ignores further swipe refreshes while one is still pending; TicketLoadCallback
                // clears the flag on both success and error.
                if(refreshing)
                    return;
                else {
                    refreshing = true;
                    resetPaging();
                    loadTickets();
                }
            }
        });
    }

    public void loadTickets() {
        showLoading();
        // The callback writes its results back into this view and calls onTicketsLoaded on
        // success.
        ApiClient.getDefault().getOwnFinishuse(page, new TicketLoadCallback(this, getContext()));
    }

    /**
     * Called by TicketLoadCallback after it has appended the new page to tickets.
     */
    public void onTicketsLoaded() {
        adapter.setItems(tickets);
        adapter.notifyDataSetChanged();

        if(tickets.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

        loadingMore = false;
        // Once the last page is loaded, no more pages are requested; with totalPages 3, loading
        // page 3 sets hasNextPage false, and page then becomes 4.
        if(page == totalPages)
            hasNextPage = false;

        if(page > 1) {
            // After an appended page, the list scrolls 100 pixels down so the new rows come into
            // view.
            recyclerView.scrollBy(0, 100);
        }

        page ++;

    }

    public ArrayList<BookingFormState> getTickets() {
        return tickets;
    }
    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public void reload() {
        resetPaging();
        loadTickets();
        // Scrolls to the top at once while the first page is requested; clearOnLoad replaces the
        // rows when the result arrives.
        recyclerView.smoothScrollToPosition(0);
    }
}
