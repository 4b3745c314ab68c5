/*
 * Shows the member's alerts as a list inside a ViewFlipper page and grows it page by page. refresh
 * schedules the first request, onScroll records whether the last row is visible, and
 * onScrollStateChanged fetches the next page when scrolling stops there. loadAlerts appends each
 * reply to alerts, which the adapter reads directly. hasMore, loading and requestOffset carry
 * paging state between these calls, and loading allows only one request in flight. Tapping a row
 * opens a link or hands the alert's button to ActionDispatcher2, whose result can push another
 * page onto the same flipper.
 */
package com.brivetro.ticketn.activity.main;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.model2.AlertItem;
import app.model2.PagedResult;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.mypage.MyPageView;
import com.brivetro.ticketn.activity.mypage.NoticeDetailView;
import com.brivetro.ticketn.activity.mypage.NoticePage;
import com.brivetro.ticketn.activity.mypage.TicketDetailPage;
import com.brivetro.ticketn.diction.ScreenRoute;
import com.brivetro.ticketn.processclass.ActionDispatcher2;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.bumptech.glide.Glide;

import dto.TicketStatus;
import listener.ActionListener;

import java.util.ArrayList;
import java.util.Map;

import retrofit2.Response;

/**
 * Paged alert list (v1/members/alerts). refresh() loads the first page, and later pages load when
 * scrolling stops at the bottom of the list. A row tap opens the alert's link, or else performs the
 * action of its DetailButtonDto.
 */
public class NotificationListView extends TicketView implements AbsListView.OnScrollListener {

    private ViewFlipper flipper;
    private ListView listView;
    private NotificationAdapter adapter;
    private LinearLayout emptyView;
    /**
     * Rows from all loaded pages, in the order the server sends them.
     */
    private ArrayList<AlertItem> alerts = new ArrayList<>();
    /**
     * Cleared once a reply carries no next offset; from then on scrolling never starts another
     * request.
     */
    private boolean hasMore = true;
    /**
     * Rewritten on every onScroll and read only when scrolling settles.
     */
    private boolean atBottom = false;
    /**
     * True from the moment a request is scheduled until its reply or error, so overlapping loads
     * are blocked, including during refresh's delay.
     */
    private boolean loading = false;
    /**
     * Offset sent with the next request. It starts at 1 and is replaced by the server's nextOffset
     * after each page that has one.
     */
    private int requestOffset = 1;

    public NotificationListView(Context context, final ViewFlipper flipper) {
        super(context);
        this.flipper = flipper;

        // Inflated without a parent, so the root's layout_ attributes are ignored and addView
        // gives it default layout params.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_notification_list, null);
        addView(layout);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The callers open this page with one animation for both sides, and it closes the
                // same way, as WebPageView does.
                flipper.clearAnimation();
                flipper.setInAnimation(AnimationUtils.loadAnimation(NotificationListView.this.getContext(), R.anim.flip_fade));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(NotificationListView.this.getContext(), R.anim.flip_fade));
                // showPrevious moves back to the page below first, and then the flipper's last
                // child is removed. This relies on this page being the topmost child.
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        TextView title = (TextView) findViewById(R.id.tv_title);
        TextView notice = (TextView) findViewById(R.id.tv_notice);

        // Both texts come from localized codes, with Korean defaults.
        title.setText(getLocalizedText("101008010", "알림"));
        notice.setText(getLocalizedText("103001031", "내역이 없습니다."));

        applyTextFont(title, "R");
        applyTextFont(notice, "B");

        listView = (ListView) findViewById(R.id.lv_list);
        adapter = new NotificationAdapter();
        listView.setAdapter(adapter);
        // This view is its own scroll listener, so onScroll and onScrollStateChanged below drive
        // the paging.
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // An alert with a link opens it in the browser, as AlertActivity does. Otherwise its
                // button's action runs; ActionDispatcher2 ignores a code that ScreenRoute does not
                // know, and an alert with neither opens nothing.
                String linkUrl = alerts.get(position).getLinkUrl();
                TicketStatus button = alerts.get(position).getDetailButtonDto();
                if (!TextUtils.isEmpty(linkUrl)) {
                    getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
                } else if (button != null) {
                    new ActionDispatcher2(getContext(), button.getAction(), null, button, new ActionListener() {
                        @Override
                        public void onAction(String id, Map params) {
                            // The dispatcher reports the route as a numeric string, which is
                            // parsed to look up the ScreenRoute.
                            ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(id));
                            if (route != null) {
                                navigate(route, params);
                            }
                        }
                    }).perform();
                }
            }
        });

        emptyView = (LinearLayout) findViewById(R.id.emptyView);
    }

    /**
     * Opens the page of an alert's route on this flipper, as TicketMainView.navigate does. Routes
     * not listed here do nothing.
     */
    private void navigate(ScreenRoute route, Map params) {
        switch (route) {
            case RegisterList: // 내 티켓함
                // Each case adds the new page, sets right-to-left slide animations and shows it,
                // and only then starts loading its data.
                MyPageView ticketListView = new MyPageView(getContext(), flipper);
                flipper.addView(ticketListView);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                flipper.showNext();
                ticketListView.refresh();
                break;
            case RegisterDetail: // 내 티켓 상세
                // params must hold a model.TicketInfo under "listDetailDto", or the cast fails.
                // String.valueOf turns a missing "imgUrl" entry into the text "null", not null.
                model.TicketInfo myTicket = (model.TicketInfo) params.get("listDetailDto");
                String imgUrl = String.valueOf(params.get("imgUrl"));

                TicketDetailPage detailPage = new TicketDetailPage(getContext(), flipper);
                flipper.addView(detailPage);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                flipper.showNext();
                detailPage.open(myTicket, imgUrl, false, null);
                break;
            case Notice: // 공지사항
                NoticePage noticePage = new NoticePage(getContext(), flipper);
                flipper.addView(noticePage);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                flipper.showNext();
                noticePage.refresh();
                break;
            case NoticeDetail: // 공지사항 상세
                NoticeDetailView noticeDetailView = new NoticeDetailView(getContext(), flipper);
                flipper.addView(noticeDetailView);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.enter_from_right));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.exit_to_left));
                flipper.showNext();
                // paramNo is passed on as text, whatever type the dispatcher stored.
                noticeDetailView.showNotice(String.valueOf(params.get("paramNo")));
                break;
        }
    }

    /**
     * Appends the page at requestOffset. The next offset comes from the reply's PageHandle; when
     * it has none, paging ends.
     */
    private void loadAlerts() {
        // Each call sends the current requestOffset. Only the reply handler advances it, so a
        // request still waiting keeps its offset.
        ApiClient.getDefault().getMemberAlerts(requestOffset, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                PagedResult pagedResult = (PagedResult) data;
                // A reply with no items still refreshes the list, paging state and empty view.
                if (pagedResult.getItems() != null) {
                    alerts.addAll(pagedResult.getItems());
                }
                adapter.notifyDataSetChanged();

                // Example: a PageHandle with hasNextOffset true and nextOffset 21 makes the next
                // request ask for 21; a reply with no PageHandle sets hasMore to false for good.
                if (pagedResult.getPageHandle() != null && pagedResult.getPageHandle().isHasNextOffset()) {
                    requestOffset = pagedResult.getPageHandle().getNextOffset();
                } else {
                    hasMore = false;
                }

                // The empty view follows all rows loaded so far, so an empty later page does not
                // bring it back once any rows exist.
                if (alerts.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
                // loading is cleared on both paths before the spinner hides, which lets scrolling
                // request again.
                loading = false;
                hideLoading();
            }

            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                // requestOffset is unchanged, so the next bottom scroll asks for the same page.
                loading = false;
                hideLoading();
            }
        });
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Example: firstVisibleItem 12 with visibleItemCount 8 and totalItemCount 20 gives 20 ≥
        // 20, so the list is at the bottom. An empty list never counts as at the bottom, so an
        // empty first page never starts a scroll load.
        atBottom = totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // One load attempt per scroll gesture, when it settles at the last row.
        if (scrollState == SCROLL_STATE_IDLE) {
            if (atBottom && hasMore && !loading) {
                // Set before the request goes out, so a second idle event arriving before the
                // reply starts nothing.
                loading = true;
                loadAlerts();
            }
        }
    }

    /**
     * The first load starts 500 ms after the spinner shows, once the page has moved in.
     */
    public void refresh() {
        // Set first so that scrolling during the delay cannot start a parallel request.
        loading = true;
        showLoading();
        // new Handler() binds to the calling thread's Looper, so refresh must run on a thread that
        // has one, normally the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                loadAlerts();
            }
        }, 500);
    }

    /**
     * Reads the outer alerts list directly, so new rows appear only after loadAlerts calls
     * notifyDataSetChanged.
     */
    public class NotificationAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return alerts.size();
        }

        @Override
        public Object getItem(int position) {
            return alerts.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are list positions, not alert ids.
            return position;
        }

        @Override
        public View getView(int position, View v, ViewGroup parent) {
            // A recycled row arrives in v and is refilled in full, so every field is set again on
            // each call.
            if (v == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                v = inflater.inflate(R.layout.item_notification_list, parent, false);
            }

            AlertItem alert = alerts.get(position);
            TextView category = (TextView) v.findViewById(R.id.tv_category);
            TextView message = (TextView) v.findViewById(R.id.tv_message);
            TextView date = (TextView) v.findViewById(R.id.tv_date);

            category.setText(alert.getActionCategoryName());
            message.setText(alert.getMessage());
            date.setText(alert.getCreateTime());

            applyTextFont(category, "B");
            applyTextFont(message, "R");
            applyTextFont(date, "R");

            // An empty ThumbnailImage clears the image, so a recycled row keeps no old picture.
            Glide.with(getContext()).load(alert.getThumbnailImage()).into((ImageView) v.findViewById(R.id.iv_thumbnail));
            return v;
        }
    }
}
