/*
 * Shows the member's trade history as a list that fills page by page from getOwnHistory, with each
 * later page inserted above the rows already present. onCreate requests page 1, and later pages
 * come from onScroll. loadNextPage is guarded by hasMorePages and isLoading, so at most one
 * request runs at a time. Each row is an ImageEntry whose poster loads on its own and redraws the
 * list when it arrives. A row's detail button asks the server for the matching registration data
 * and opens TicketRegistrationDetailActivity.
 */
package com.brivetro.ticketn.activity;

import app.dto.PagedList;
import app.dto.TradeInfo;
import app.screen.ListScreenData;

import model.TicketInfo;
import dto.TicketStatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.core.widget.FullScreenDialog;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.ArrayList;
import java.util.List;

import net.lanvador.android.widget.CXManagedImageView;
import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

public class HistoryActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private Context context;
    private ListView historyList;
    private RelativeLayout headerLayout;
    private HistoryAdapter historyAdapter;
    private LinearLayout emptyLayout;
    /**
     * Rows in display order; index 0 is the top of the list, where each new page is inserted.
     */
    private ArrayList<ImageEntry> items = new ArrayList<>();

    /**
     * isLoading holds from a request's start until either callback runs. hasMorePages turns false
     * once currentPage passes the server's page count. isRefreshing is true while the refresh
     * dialog is showing.
     */
    private boolean hasMorePages = true, isLoading = false, isFirstPage = false, isLoadingNextPage, isRefreshing;
    /**
     * currentPage is the next page to request, starting at 1. lastItemCount is the size of the
     * most recent page. firstVisibleIndex is the top row's index shifted by lastItemCount, used to
     * restore the position after a page is inserted.
     */
    private int currentPage = 1, totalPages = 1, firstVisibleIndex, lastItemCount;

    private FullScreenDialog refreshDialog;
    /**
     * Pixel offset of the top visible row's top edge, saved on each scroll and reused when the
     * position is restored.
     */
    int firstVisibleTop;

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_history);

        context = this;
        refreshDialog = new FullScreenDialog(context);

        headerLayout = (RelativeLayout) findViewById(R.id.header_layout);
        // Tapping the header returns to an existing MainActivity and clears the screens above it.
        headerLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HistoryActivity.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });

        historyList = (ListView) findViewById(R.id.listview);
        historyAdapter = new HistoryAdapter();
        historyList.setAdapter(historyAdapter);
        historyList.setOnScrollListener(this);

        emptyLayout = (LinearLayout) findViewById(R.id.myTicketEmptyLayout);
        // Only page 1 is requested here; every later page is started from onScroll.
        loadNextPage();
    }

    /**
     * Shows the refresh dialog when scrolling stops at the very top while more pages remain and a
     * request is already in flight. Whichever load callback finishes next hides it. An empty list
     * counts as being at the top.
     */
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == SCROLL_STATE_IDLE) {
            View v = historyList.getChildAt(0);
            if ((v == null ? 0 : v.getTop()) == 0) {
                if (hasMorePages && !isRefreshing && isLoading) {
                    isRefreshing = true;
                    refreshDialog.show();
                }
            }
        }
    }

    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // A load starts while row (lastItemCount - 3) is among the visible rows. With a 20-row
        // last page, row 17 on screen starts the next load. Before the first page arrives,
        // lastItemCount is 0, so no row matches.
        if (totalItemCount > 0 && firstVisibleItem <= (lastItemCount - 3)
                && firstVisibleItem + visibleItemCount > (lastItemCount - 3)) {
            isLoadingNextPage = true;
        } else {
            isLoadingNextPage = false;
        }
        // With the top row at index 5 and a last page of 20 rows this is 25, the index that row
        // has after 20 more rows are inserted above it.
        firstVisibleIndex = (firstVisibleItem + lastItemCount);

        View v = historyList.getChildAt(0);
        firstVisibleTop = (v == null) ? 0 : v.getTop();

        // isLoading stops repeat calls while the trigger row stays visible across many scroll
        // events.
        if (isLoadingNextPage && !isLoading) {
            loadNextPage();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void loadNextPage() {
        if (hasMorePages && !isLoading) {
            isLoading = true;
            if (currentPage == 1) {
                isFirstPage = true;
            } else {
                isFirstPage = false;
            }

            showLoading();
            ApiClient.getDefault().getOwnHistory(currentPage, new ResponseErrorHandler(context) {
                @Override
                public void onSuccess(Object response) {
                    super.onSuccess(response);
                    dismissLoading();

                    PagedList detail = (PagedList) response;
                    List<TradeInfo> list = detail.getItems();
                    // Set before the loop, so the refresh jump below and later onScroll checks use
                    // this page's size.
                    lastItemCount = list.size();
                    // each loaded page is inserted above the entries already shown
                    for (int i = 0; i < lastItemCount; i++) {
                        ImageEntry entry = new ImageEntry();
                        entry.item = list.get(i);

                        entry.imageLoader = new RemoteImageLoader();
                        entry.imageLoader.setListener(entry);
                        entry.bitmapDrawable = entry.imageLoader.load(HistoryActivity.this, entry.item.getProduct().getPosterImage1());
                        // Inserting each row at index 0 reverses the page: items A, B, C end up as
                        // C, B, A above the older rows.
                        items.add(0, entry);
                    }

                    historyAdapter.notifyDataSetChanged();
                    if (currentPage >= 2) {
                        // From the second page on, the previous top row is put back at its saved
                        // index and offset, so the inserted rows do not shift the view.
                        historyList.setSelectionFromTop(firstVisibleIndex, firstVisibleTop);
                    }

                    if (isRefreshing) {
                        refreshDialog.hide();
                        // After a refresh the list jumps to index lastItemCount, the first row
                        // that was present before this page, 100 pixels below the top.
                        historyList.setSelectionFromTop(lastItemCount, 100);
                        isRefreshing = false;
                    }

                    // getOffsetCount is used as the total page count. With 3 pages, loading pages
                    // 1, 2 and 3 leaves currentPage at 4 and stops further loads.
                    totalPages = detail.getOffsetCount();
                    currentPage++;
                    if (currentPage > totalPages) {
                        hasMorePages = false;
                    }

                    // The empty layout shows only when no rows exist after a load; an error leaves
                    // it unchanged.
                    if (items.size() == 0) {
                        emptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        emptyLayout.setVisibility(View.GONE);
                    }
                    isLoading = false;
                }

                @Override
                public void onError(int errorCode, String errorMessage, Response response) {
                    super.onError(errorCode, errorMessage, response);
                    dismissLoading();
                    // On failure currentPage is not advanced, so the next scroll trigger requests
                    // the same page again.
                    if (isRefreshing) {
                        refreshDialog.hide();
                        isRefreshing = false;
                    }
                    isLoading = false;
                }
            });
        }
    }

    /**
     * Opens the detail screen built from the first element of the response; an empty response
     * opens nothing. The loading indicator was shown by the row's click handler and is dismissed
     * in both callbacks.
     */
    private void openTicketDetail(int typeCode, String typeName, String imgUrl) {

        ApiClient.getDefault().getTypeRegisterType(typeCode, typeName, new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                List<ListScreenData> list = (List<ListScreenData>) response;
                if (list.isEmpty()) {
                    dismissLoading();
                    return;
                }
                // Only the first element's getListPanelDto is passed on, as the listDetailDto
                // extra along with the poster URL.
                TicketInfo data = list.get(0).getListPanelDto();

                Intent intent = new Intent(context, TicketRegistrationDetailActivity.class);
                intent.putExtra("listDetailDto", data);
                intent.putExtra("imgUrl", imgUrl);
                startActivity(intent);

                dismissLoading();
            }


            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);
                dismissLoading();
            }

        });
    }

    /**
     * Adapter over items; a row's position is also its id, so ids shift whenever a page is
     * inserted above.
     */
    public class HistoryAdapter extends BaseAdapter {
        public int getCount() {
            return items.size();
        }

        public Object getItem(int position) {
            return items.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View view, ViewGroup parent) {
            // Rows are recycled, so the code below sets both layouts' visibility and every text on
            // each bind instead of relying on the freshly inflated state.
            if (view == null) {
                LayoutInflater layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = layoutInflater.inflate(R.layout.row_page_report, parent, false);
            }
            ImageEntry entry = items.get(position);

            boolean activeDisplay = entry.item.isActiveDisplay();
            boolean isGift = entry.item.isSendGift();
            TicketStatus detailButton = entry.item.getDetailButton();

            CXManagedImageView imageView;
            CXManagedImageView colorImageView;
            TextView titleText;
            TextView messageText;
            TextView statusMessageText;
            TextView sendTimeText;
            TextView detailButtonText;
            // Gift rows and regular rows use separate view sets inside the same row layout; only
            // the gift set's button gets the red_8 background here.
            if (isGift) {
//                gift layout visible. regular layout gone

                view.findViewById(R.id.gift_state_layout).setVisibility(View.VISIBLE);
                view.findViewById(R.id.regular_state_layout).setVisibility(View.GONE);

                imageView = view.findViewById(R.id.gift_registration_poster_image);
                colorImageView = view.findViewById(R.id.gift_registration_colored_poster_image);
                titleText = view.findViewById(R.id.gift_registration_title);
                messageText = view.findViewById(R.id.gift_registration_message);
                statusMessageText = view.findViewById(R.id.gift_registration_status_message);
                sendTimeText = view.findViewById(R.id.gift_registration_send_time);
                detailButtonText = view.findViewById(R.id.gift_registration_detail_button);

                detailButtonText.setBackgroundResource(R.drawable.bg_round_10dp_red_8);
            } else {
//                regular layout visible. gift layout gone
                view.findViewById(R.id.gift_state_layout).setVisibility(View.GONE);
                view.findViewById(R.id.regular_state_layout).setVisibility(View.VISIBLE);

                imageView = view.findViewById(R.id.registration_poster_image);
                colorImageView = view.findViewById(R.id.registration_colored_poster_image);
                titleText = view.findViewById(R.id.registration_title);
                messageText = view.findViewById(R.id.registration_message);
                statusMessageText = view.findViewById(R.id.registration_status_message);
                sendTimeText = view.findViewById(R.id.registration_send_time);
                detailButtonText = view.findViewById(R.id.registration_detail_button);
            }

            // Until the poster has arrived, both images are cleared so that a recycled row does
            // not keep another entry's poster.
            if (entry.bitmapDrawable != null) {
                imageView.setImageDrawable(entry.bitmapDrawable);
                // The overlay gets its own drawable, built from the cached one's constant state,
                // which is then passed to UiHelper.makeGrayscale. It is shown over the poster only
                // when activeDisplay is false.
                colorImageView.setImageDrawable(entry.bitmapDrawable.mutate().getConstantState().newDrawable());
                UiHelper.makeGrayscale(colorImageView);
                if (activeDisplay) {
                    colorImageView.setVisibility(View.GONE);
                } else {
                    colorImageView.setVisibility(View.VISIBLE);
                }
            } else {
                imageView.setImageDrawable(null);
                colorImageView.setImageDrawable(null);
                colorImageView.setVisibility(View.GONE);
            }
            titleText.setText(entry.item.getTitleMessage());
            messageText.setText(entry.item.getStatusMessage());
            statusMessageText.setText(entry.item.getExpireMessage());
            detailButtonText.setText(entry.item.getDetailButton().getLabel());
            sendTimeText.setText(entry.item.getSortTime());
            // align_layout appears only on the top row, and only once the last page has loaded.
            if (position == 0 && !hasMorePages) {
                view.findViewById(R.id.align_layout).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.align_layout).setVisibility(View.GONE);
            }

            // The listener is replaced on each bind, so a recycled row opens its current entry;
            // openTicketDetail's callbacks dismiss the indicator shown here.
            detailButtonText.setOnClickListener(v -> {
                showLoading();
                openTicketDetail(detailButton.getRegisterType(), detailButton.getParamNo(), entry.item.getProduct().getPosterImage1());
            });

            return view;
        }
    }

    /**
     * One history row, holding the trade item, its poster loader and the poster once loaded; it
     * acts as its own loader's listener.
     */
    public class ImageEntry implements RemoteImageLoader.LoadListener {
        public CachedBitmapDrawable bitmapDrawable;
        public RemoteImageLoader imageLoader;
        public TradeInfo item;

        public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable cachedDrawable) {
            // Null results are ignored. A drawable from a different loader is not stored but still
            // triggers the redraw below.
            if (cachedDrawable == null || cachedDrawable.getBitmap() == null) return;
            if (loader == this.imageLoader) {
                this.bitmapDrawable = cachedDrawable;
            }

            // runOnUiThread runs the refresh at once when already on the UI thread and posts it
            // otherwise.
            runOnUiThread(new Runnable() {
                public void run() {
                    historyAdapter.notifyDataSetChanged();
                    // The current top row is kept in place; refresh handling is as after a page load.
                    if (currentPage >= 2) {
                        historyList.setSelectionFromTop(historyList.getFirstVisiblePosition(), firstVisibleTop);

                    }

                    if (isRefreshing) {
                        refreshDialog.hide();
                        historyList.setSelectionFromTop(lastItemCount, 100);
                        isRefreshing = false;
                    }
                }
            });
        }
    }
}
