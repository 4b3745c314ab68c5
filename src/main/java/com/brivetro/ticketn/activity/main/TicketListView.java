/*
 * Shows the user's ticket groups in a paged, pull-to-refresh list, loaded either from the server
 * or from a local database. requestTickets asks the server for currentPage and TicketListCallback
 * fills tickets; getLocalUsableTickets does the same from TicketDatabase. Both paths end in
 * showTickets, which redraws the adapter, toggles the empty view and advances currentPage.
 * Scrolling to the exact end of the list requests the next page. Pull-to-refresh and reload reset
 * paging so that the next response replaces the list. The paging fields, refresh flags, tickets,
 * adapter and listener are shared with the callback.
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

import api.model.ProductInfo;
import api.model.Showtime;
import api.model.TicketGroup;
import api.model.TicketGroupPage;
import api.model.Venue;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.adapter.TicketAdapter4;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.dataclass.BookingFormState;
import com.brivetro.ticketn.diction.ScreenRoute;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.TicketDatabase;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import listener.ActionListener;
import listener.ItemClickListener;
import listener.TicketListListener;

public class TicketListView extends TicketView {
    /**
     * Backing list handed to the adapter and filled in place by TicketListCallback and by
     * getLocalUsableTickets.
     */
    ArrayList<BookingFormState> tickets = new ArrayList<>();
    TicketAdapter4 adapter;
    TicketListListener listener;
    /**
     * Guard set by onRefresh and cleared when a response or a local load finishes, so overlapping
     * refreshes are ignored.
     */
    boolean refreshing = false;
    SwipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout contentView;
    private RelativeLayout emptyView;
    /**
     * Number of the next page to request; it starts at 1 and showTickets advances it after each
     * displayed page.
     */
    int currentPage = 1;
    /**
     * Last page number taken from the paging handle; the server callback stores 0 when there is
     * none.
     */
    int totalPages;
    /**
     * When true, the next loaded page replaces the list instead of being appended to it.
     */
    boolean clearOnLoad;
    private boolean dragging;
    /**
     * Set by onScrolled when the last row's bottom sits exactly at the list's end position.
     */
    private boolean atListEnd;
    /**
     * Set when a scroll-driven load starts and cleared only in showTickets, so next-page requests
     * cannot overlap.
     */
    private boolean loadingMore;
    private boolean hasMorePages = true;

    public TicketListView(Context context, TicketListListener listener) {
        super(context);
        this.listener = listener;

        LayoutInflater inflater = LayoutInflater.from(getContext());
        RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.page_main, null);
        addView(container);

        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        emptyView = (RelativeLayout) findViewById(R.id.layout_empty_content);
        contentView = (LinearLayout) findViewById(R.id.layout_main_content);

        recyclerView = (RecyclerView) findViewById(R.id.list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        adapter = new TicketAdapter4(tickets);
        adapter.setClickListener(new ActionListener() {
            @Override
            public void onAction(String type, Map params) {
                // The action type must be a numeric string, because Integer.parseInt throws
                // otherwise. A code with no ScreenRoute gives null and is ignored.
                ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(type));
                if (route != null) {
                    if (listener != null) {
                        listener.onNavigate(route, params);
                    }
                }
            }
        });
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(Object item) {
                if (listener != null) {
                    // Items reported by the adapter are cast to TicketGroup, so any other item
                    // type makes the cast throw.
                    listener.onTicketClicked((TicketGroup) item);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        TextView title = (TextView) findViewById(R.id.txt_title);
        TextView description = (TextView) findViewById(R.id.txt_description);
        // Both texts are looked up by key, with the built-in strings as fallback.
        title.setText(getLocalizedText("102001012", "앗! 티켓이 없어요"));
        description.setText(getLocalizedText("102001014", "아래로 당겨 새로고침 하거나,\nMY 페이지 내 '티켓 등록'에서 티켓을 등록해 주세요"));

        applyTextFont(title, "B");
        applyTextFont(description, "R");

        setupListeners();
    }

    /**
     * Makes the next response act as a fresh first page: page 1, more pages allowed and the list
     * cleared on arrival.
     */
    private void resetPaging() {
        currentPage = 1;
        hasMorePages = true;
        clearOnLoad = true;
    }

    private void setupListeners() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    dragging = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    dragging = true;
                }

                // A load starts only when the finger is off the list (idle or settling),
                // onScrolled has flagged the end and no other load is running.
                if (!dragging) {
                    if (atListEnd && !loadingMore) {
                        loadingMore = true;
                        clearOnLoad = false;

                        // Without more pages, loadingMore stays true, so later end-of-list events
                        // do nothing until a reset load reaches showTickets.
                        if (hasMorePages) {
                            requestTickets();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
                // Index of the last adapter row, which is -1 when the adapter is empty.
                int itemTotalCount = recyclerView.getAdapter().getItemCount() - 1;

                if (lastVisibleItemPosition == itemTotalCount && tickets.size() != 0) {
                    // The end counts only when the last row's bottom equals the layout height
                    // minus 26dp exactly. For example, a 1000px list at 3x density (26dp is 78px)
                    // needs a bottom of 922px.
                    int lastChildOffset = recyclerView.getLayoutManager().findViewByPosition(itemTotalCount).getBottom();
                    int recyclerBottom = recyclerView.getLayoutManager().getHeight() - UiHelper.dpToPx(getContext(), 26.0F);
                    if (lastChildOffset == recyclerBottom) {
                        atListEnd = true;
                    }
                } else {
                    atListEnd = false;
                }
            }
        });

        refreshLayout.setColorSchemeResources(
                R.color.P_Primary,
                R.color.P_Primary_Light,
                R.color.refresh_scheme_3,
                R.color.P_Primary_Dark);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pulls made while a refresh is still running are ignored.
                if (refreshing) {
                    return ;
                }

                refreshing = true;
                // A manual refresh switches back to server mode; reload reads this flag to choose
                // between server and local data.
                AppPreferences.getInstance(getContext()).putBoolean("onOffLine", true);
                resetPaging();
                requestTickets();
            }
        });
    }

    /**
     * Reads ticket groups synchronously from the local database on the calling thread. Any
     * database error is swallowed and leaves the page null, so only the indicators change.
     */
    private void getLocalUsableTickets() {
        showLoading();

        TicketGroupPage ticketGroupPage = null;
        TicketDatabase database = new TicketDatabase(getContext());

        try {
            database.open();

            ticketGroupPage = database.loadFilteredTicketPage();
        } catch (Exception e) {
        } finally {
            database.close();
        }

        hideLoading();
        refreshLayout.setRefreshing(refreshing = false);

        if (ticketGroupPage != null) {
            if (clearOnLoad) {
                tickets.clear();
            }

            totalPages = ticketGroupPage.getPageHandle().getLastOffset();

            List<TicketGroup> ticketGroupBriefs = ticketGroupPage.getItems();

            for (int i = 0; i < ticketGroupBriefs.size(); i++) {
                Optional<TicketGroup> optTicketGroup = Optional.ofNullable(ticketGroupBriefs.get(i));
                Optional<ProductInfo> optProductInfo = optTicketGroup.map(TicketGroup::getProduct);
                Optional<Venue> optVenue = optTicketGroup.map(TicketGroup::getVenue);
                Optional<Showtime> optShowtime = optTicketGroup.map(TicketGroup::getShowtime);

                BookingFormState ticketItem = new BookingFormState();
                ticketItem.tag = "now";
                ticketItem.listAdapter = adapter;
                ticketItem.cellType = optTicketGroup.map(TicketGroup::getMainCellType).orElse(0);

                // Local rows also copy the thumbnail image text, but no image download is started
                // for them.
                if (ticketItem.cellType != 1) {
                    ticketItem.posterImage = optProductInfo.map(ProductInfo::getPosterImageData).orElse("");
                    ticketItem.thumbnailImage = optProductInfo.map(ProductInfo::getThumbnailImage).orElse("");
                    ticketItem.productName = optProductInfo.map(ProductInfo::getName).orElse("");
                    ticketItem.venueName = optVenue.map(Venue::getName).orElse("");

                    ticketItem.usableCount = optTicketGroup.map(TicketGroup::getUsableCount).orElse(0);
                    ticketItem.giftSendableCount = optTicketGroup.map(TicketGroup::getGiftSendableCount).orElse(0);

                    ticketItem.showtimeName = optShowtime.map(Showtime::getName).orElse("");
                    ticketItem.ticketCount = optTicketGroup.map(TicketGroup::getCount).orElse(0);

                    ticketItem.group = optTicketGroup.orElse(null);
                    ticketItem.showRemainDays = optShowtime.map(Showtime::getShowRemainDays).orElse(-1);
                }

                tickets.add(ticketItem);
            }

            showTickets();
        }
    }

    /**
     * The request is asynchronous: its result arrives in a new TicketListCallback, which fills
     * tickets and calls showTickets.
     */
    public void requestTickets() {
        showLoading();
        ApiClient.getDefault().getOwnBeforeuse(currentPage, new TicketListCallback(this, getContext()));
    }

    public void showTickets() {
        adapter.setItems(tickets);
        adapter.notifyDataSetChanged();

        if (tickets.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
        } else {
            emptyView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
        }

        loadingMore = false;

        // Example with totalPages 3: showing pages 1 and 2 moves currentPage to 2 and then 3.
        // Showing page 3 sets hasMorePages to false and leaves currentPage at 4.
        if (currentPage == totalPages) {
            hasMorePages = false;
        }

        if (currentPage > 1) {
            // After an appended page the list is moved 100 pixels down so the newly added rows
            // come into view.
            recyclerView.scrollBy(0, 100);
        }

        ++currentPage;
    }

    public ArrayList<BookingFormState> getTickets() {
        return tickets;
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    /**
     * Resets paging, then picks the source from the onOffLine flag. That flag defaults to true
     * (server) and is set to true again by pull-to-refresh.
     */
    public void reload() {
        resetPaging();

        if (AppPreferences.getInstance(getContext()).getBooleanOrDefault("onOffLine", true)) {
            requestTickets();
        } else {
            getLocalUsableTickets();
        }

        // Scrolls back to the top at once; on the server path the reload itself completes later in
        // the callback.
        recyclerView.smoothScrollToPosition(0);
    }
}
