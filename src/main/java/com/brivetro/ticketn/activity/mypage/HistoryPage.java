/*
 * Shows the user's trade history as a list that grows upward: each page from getOwnHistory is put
 * at the top in reverse order, and onScroll asks for the next page once a row near the end of the
 * newest block is on screen. loadNextPage, onScroll, onScrollStateChanged and the image callbacks
 * in HistoryItem share the paging fields (pageNumber, loadedCount, loading, hasMore) and the saved
 * scroll position. Both the load callback and each image callback reapply that position after
 * notifyDataSetChanged. Tapping a row's detail button fetches that ticket and pushes a detail page
 * onto the shared ViewFlipper, and the back button pops this page.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.dto.PagedList;
import app.dto.TradeInfo;
import app.screen.ListScreenData;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import model.TicketInfo;
import dto.TicketStatus;

import java.util.ArrayList;
import java.util.List;

import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.CXManagedImageView;
import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

public class HistoryPage extends TicketView implements ListView.OnScrollListener {

    /**
     * Shared navigation stack; detail pages are appended to it, and the back button removes its
     * last child.
     */
    private ViewFlipper flipper;
    private ListView historyList;
    private HistoryAdapter historyAdapter;
    /**
     * Backing list for the adapter, with the most recently loaded page first; loadNextPage only
     * ever inserts at index 0.
     */
    private ArrayList<HistoryItem> historyItems = new ArrayList<HistoryItem>();
    private LinearLayout emptyView;
    /**
     * Cleared once pageNumber passes the server's last page; loadNextPage then returns at once,
     * and row 0 shows its sort-time header.
     */
    private boolean hasMore = true;
    private boolean nearEnd = false;
    /**
     * Set while a getOwnHistory request is in flight and reset on both success and error, so at
     * most one page request runs at a time.
     */
    private boolean loading = false;
    /**
     * 1-based page to request next; it advances only after a successful load, so a failed page is
     * requested again.
     */
    private int pageNumber = 1;
    private int totalPages = 1;
    /**
     * Row to restore after prepending: the first visible row plus loadedCount. For example, first
     * visible 5 with 20-row pages gives 25, which is where that same row sits once 20 rows are
     * inserted above it.
     */
    private int savedFirstVisible = 0;
    private int savedTopOffset = 0;
    /**
     * Size of the most recently loaded page; it drives the load trigger, the saved-row offset and
     * the row used when a pull is released.
     */
    private int loadedCount = 0;
    /**
     * Set by onScrollStateChanged when the list settles at its very top while a load runs. The
     * next load or image callback then parks the list at row loadedCount, 100 px from the top, and
     * clears the flag.
     */
    private boolean pendingScrollRestore = false;



    public class HistoryItem implements RemoteImageLoader.LoadListener {
        public CachedBitmapDrawable image;
        public TradeInfo data;
        public RemoteImageLoader imageLoader;
        @Override
        public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable image) {
            if(image != null && image.getBitmap() != null) {
                if(loader == this.imageLoader) {
                    this.image = image;
                }
                ((NewMainActivity) getContext()).runOnUiThread(new Runnable() {
                    public void run() {
                        historyAdapter.notifyDataSetChanged();

                        // 이미지 준비되고 나서 다시 한번 스크롤 위치 복원
                        if(pageNumber >= 2) {
                            // onScroll stores the current first row plus loadedCount, so
                            // subtracting it returns to the row restored after loading; for
                            // example, restored row 25 is saved as 45 and reapplied here as 25.
                            historyList.setSelectionFromTop(savedFirstVisible - loadedCount, savedTopOffset);
                        }

                        // 당겨서 새로고침 해제되었을 때
                        if(pendingScrollRestore == true) {
                            hideLoading();
                            historyList.setSelectionFromTop(loadedCount, 100);
                            pendingScrollRestore = false;
                        }
                    }
                });
            }
        }
    }


    public class HistoryAdapter extends BaseAdapter {

        public int getCount() {
            return historyItems.size();
        }

        public Object getItem(int position) {
            return historyItems.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Rows are recycled, so each branch sets the visibility of both view groups and of the
         * gray overlay instead of relying on the inflated defaults.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if(convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_history_list, parent, false);
            }

            final HistoryItem item = historyItems.get(position);

            boolean active = item.data.isActiveDisplay();
            final boolean giftFlag = item.data.isSendGift();
            // Captured as final for the click listener below, which opens the ticket by its
            // register type and parameter.
            final TicketStatus status = item.data.getDetailButton();

            CXManagedImageView image;
            CXManagedImageView imageLine;
            TextView title;
            TextView state;
            TextView date;
            TextView sortTime;
            TextView detail;

            // Gift rows fill the first set of views (iv_image, tv_title1, the _s ids); other rows
            // use the second set (iv_image2, tv_title2, the _n ids).
            if(giftFlag) { //선물하기

                convertView.findViewById(R.id.ci_activemode).setVisibility(View.VISIBLE);
                convertView.findViewById(R.id.ci_sendmode).setVisibility(View.GONE);

                image = (CXManagedImageView) convertView.findViewById(R.id.iv_image);
                imageLine = (CXManagedImageView) convertView.findViewById(R.id.iv_image_line);
                title = (TextView)convertView.findViewById(R.id.tv_title1);
                state = (TextView) convertView.findViewById(R.id.tv_state);
                date = (TextView) convertView.findViewById(R.id.tv_date);
                sortTime = (TextView)convertView.findViewById(R.id.tv_sortTime_s);
                detail = (TextView) convertView.findViewById(R.id.btn_detail_s);
                detail.setBackgroundResource(R.drawable.style_button_style84_b_bg);

            } else {

                convertView.findViewById(R.id.ci_activemode).setVisibility(View.GONE);
                convertView.findViewById(R.id.ci_sendmode).setVisibility(View.VISIBLE);

                image = (CXManagedImageView) convertView.findViewById(R.id.iv_image2);
                imageLine = (CXManagedImageView) convertView.findViewById(R.id.iv_image_line2);
                title = (TextView)convertView.findViewById(R.id.tv_title2);
                state = (TextView) convertView.findViewById(R.id.tv_state2);
                date = (TextView) convertView.findViewById(R.id.tv_date2);
                sortTime = (TextView)convertView.findViewById(R.id.tv_sortTime_n);
                detail = (TextView) convertView.findViewById(R.id.btn_detail_n);

            }

            if(item.image != null) {
                image.setImageDrawable(item.image);
                // A new drawable is built from the poster's constant state, so the grayscale acts
                // on a separate instance from the one in image; the gray overlay is shown only for
                // inactive items.
                imageLine.setImageDrawable(item.image.mutate().getConstantState().newDrawable());
                UiHelper.makeGrayscale(imageLine);

                if(active) {
                    imageLine.setVisibility(View.GONE);
                } else {
                    imageLine.setVisibility(View.VISIBLE);
                }
            } else {
                // No poster yet: both views are cleared so a recycled row does not keep another
                // item's image.
                image.setImageDrawable(null);
                imageLine.setImageDrawable(null);
                imageLine.setVisibility(View.GONE);
            }

            title.setText(item.data.getTitleMessage());
            state.setText(item.data.getStatusMessage());
            date.setText(item.data.getExpireMessage());
            detail.setText(item.data.getDetailButton().getLabel());
            sortTime.setText(item.data.getSortTime());

            applyTextFont(title, "R");
            applyTextFont(state, "B");
            applyTextFont(date, "R");
            applyTextFont(detail, "R");
            applyTextFont(sortTime, "R");

            // Only the top row shows the sort-time header, and only after every page has been
            // loaded.
            if(position==0 && hasMore==false) {
                convertView.findViewById(R.id.ci_sorttime).setVisibility(View.VISIBLE);
            } else {
                convertView.findViewById(R.id.ci_sorttime).setVisibility(View.GONE);
            }


            detail.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // openTicket hides this indicator on every outcome: an empty result, success
                    // or error.
                    showLoading();

                    openTicket(status.getRegisterType(), status.getParamNo(), item.data.getProduct().getPosterImage1());

                }

            });

            return convertView;

        }

    }


    public HistoryPage(Context context, final ViewFlipper flipper) {
        super(context);

        RelativeLayout root = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.page_history, null);
        addView(root);

        this.flipper = flipper;

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(HistoryPage.this.getContext(), R.anim.vf_slide_in_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(HistoryPage.this.getContext(), R.anim.vf_slide_out_left));

                flipper.showPrevious();
                // showPrevious runs first so the preceding page is on screen before the flipper's
                // last child is removed.
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }

        });

        TextView title = (TextView)findViewById(R.id.tv_title);
        TextView notice = (TextView)findViewById(R.id.tv_notice);

        title.setText(getLocalizedText("105008015", "전달내역"));
        notice.setText(getLocalizedText("103001031", "내역이 없습니다."));

        applyTextFont(title, "R");
        applyTextFont(notice, "B");

        this.historyList = (ListView)findViewById(R.id.lv_list);
        this.historyAdapter = new HistoryAdapter();
        this.historyList.setAdapter(this.historyAdapter);
        this.historyList.setOnScrollListener(this);

        this.emptyView = (LinearLayout)findViewById(R.id.emptyView);


    }


    /**
     * Fetches the ticket's screen data and pushes a TicketDetailPage. Only the first element of
     * the response list is used; an empty response only hides the loading indicator.
     */
    private void openTicket(int registerType, String paramNo, String posterUrl) {

        ApiClient.getDefault().getTypeRegisterType(registerType, paramNo, new ResponseErrorHandler(getContext()) {

            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);

                List<ListScreenData> localList = (List<ListScreenData>)obj;
                if (localList.isEmpty()) {
                    HistoryPage.this.hideLoading();
                    return;
                }
                TicketInfo info = localList.get(0).getListPanelDto();


                // The new page is appended to the flipper, so showNext lands on it when this page
                // is the displayed last child; open runs only after the switch.
                TicketDetailPage view = new TicketDetailPage(getContext(), flipper);
                flipper.addView(view);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

                flipper.showNext();

                view.open(info, posterUrl, false, null);

                HistoryPage.this.hideLoading();
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);

                HistoryPage.this.hideLoading();
            }

        });

    }


    public void loadNextPage() {

        if(!hasMore) {
            return;
        }

        // This flag blocks a second request while one is in flight, such as repeated onScroll
        // calls while the trigger row stays visible.
        if(!loading) {
          loading = true;
        } else {
          return;
        }

        showLoading();
        ApiClient.getDefault().getOwnHistory(pageNumber, new ResponseErrorHandler(getContext()) {

          @Override
          public void onSuccess(Object obj) {
            super.onSuccess(obj);

            HistoryPage.this.hideLoading();

            PagedList pagedList = (PagedList)obj;
            List<TradeInfo> list = pagedList.getItems();

            // Set before the loop and the scroll fixes below, so they all use this page's size.
            loadedCount = list.size();

            for (int i = 0; i < loadedCount; i++) {
                HistoryItem item = new HistoryItem();
                item.data = list.get(i);
                item.imageLoader = new RemoteImageLoader();
                item.imageLoader.setListener(item);
                item.image = item.imageLoader.load(getContext(), item.data.getProduct().getPosterImage1());
                // Inserting each item at index 0 reverses the page: items a, b, c end up as c, b,
                // a above the rows already shown.
                historyItems.add(0,item);
            }

            historyAdapter.notifyDataSetChanged();

            // 데이터 로딩 후 스크롤 위치 복원
            if(pageNumber >= 2) {
                // pageNumber is incremented only further down, so this skips the first page, which
                // has no earlier position to keep.
                historyList.setSelectionFromTop(savedFirstVisible, savedTopOffset);
            }

            // 당겨서 새로고침 해제되었을 때
            if(pendingScrollRestore == true) {
                HistoryPage.this.hideLoading();
                historyList.setSelectionFromTop(loadedCount, 100);
                pendingScrollRestore = false;
            }

            // Example: last offset 3; after page 3 loads, pageNumber becomes 4, which exceeds 3,
            // so hasMore turns false and paging stops.
            totalPages = pagedList.getPageHandle().getLastOffset();
            pageNumber++;
            if (pageNumber > totalPages) {
                hasMore = false;
            }
            // Checked after the insert, so the empty view stays only while no page has returned
            // any item.
            if (historyItems.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }

            // Reset only after pageNumber and hasMore are updated, so the next request asks for
            // the following page.
            loading = false;

          }

          @Override
          public void onError(int errorCode, String errorMessage, Response response) {
              super.onError(errorCode, errorMessage, response);

              HistoryPage.this.hideLoading();
              // pageNumber and hasMore are left as they were, so the next trigger retries the same
              // page.
              loading = false;
          }

        });

    }


    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // Fires while row loadedCount-3 is among the visible rows, e.g. row 17 after a 20-item
        // page. With loadedCount 0 the target is -3 and no row matches.
        nearEnd = totalItemCount>0 && firstVisibleItem<=(loadedCount-3) && firstVisibleItem+visibleItemCount>(loadedCount-3);

        // loadedCount is added because the next page will insert that many rows above; see
        // savedFirstVisible.
        savedFirstVisible = firstVisibleItem+loadedCount;
        View v = historyList.getChildAt(0);
        // Pixel offset of the first visible child, or 0 when the list has no children.
        savedTopOffset = (v == null) ? 0 : v.getTop();

        if(nearEnd && !loading) {
            loadNextPage();
        }

    }


    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

        // On settling, a first child at offset 0 means the list is pinned at its top. If a load is
        // running, the indicator is hidden, and pendingScrollRestore makes the load callback
        // reposition the list.
        if(scrollState == SCROLL_STATE_IDLE) {

            View v = historyList.getChildAt(0);
            int scrollY = (v == null) ? 0 : v.getTop();

            if(scrollY == 0 && hasMore && pendingScrollRestore == false && loading == true) {
                pendingScrollRestore = true;
                this.hideLoading();
            }

        }

    }


    /**
     * Runs loadNextPage 500 ms later on a Handler bound to the calling thread's Looper, so it must
     * be called from a thread that has one, such as the UI thread.
     */
    public void loadPageDelayed() {

        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                loadNextPage();
            }
        };

        handler.postDelayed(runnable, 500);

    }

}
