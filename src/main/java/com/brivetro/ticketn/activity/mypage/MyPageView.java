/*
 * Shows the user's ticket registrations as a paged list inside a shared ViewFlipper, and routes
 * row actions to other pages that it pushes onto that flipper. The constructor inflates the layout
 * and wires the back button, the adapter and a scroll listener. Both refresh() and a scroll that
 * comes to rest at the bottom call fetchPage. Its PageLoadCallback fills the shared responses and
 * items lists and then calls onPageLoaded, which advances pageNo, compares it with totalPages and
 * toggles the empty view. A pushed page becomes the flipper's last child and is shown with
 * showNext; back buttons reverse this with showPrevious and by removing that last child.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.main.NotificationListView;
import com.brivetro.ticketn.adapter.TicketListAdapter;
import com.brivetro.ticketn.diction.ScreenRoute;
import com.brivetro.ticketn.retrofit.ApiClient;

import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

import listener.ActionListener;
import listener.OnAccountChangedListener;

import model.BannerEntry;
import model.TicketInfo;
import dto.TicketStatus;

import java.util.ArrayList;
import java.util.Map;

public class MyPageView extends TicketView {
    /**
     * Number of the next page to request. It starts at 1 and onPageLoaded increments it after each
     * successful response, so a failed request is retried with the same number.
     */
    private int pageNo = 1;
    /**
     * Set by onScrolled only when the last row's bottom edge sits exactly on the layout manager's
     * height.
     */
    private boolean isAtBottom = false;
    /**
     * True while the user drags; only SCROLL_STATE_IDLE sets it back to false.
     */
    private boolean isScrolling = false;
    /**
     * Set before a page request so that a second scroll stop cannot start another one.
     * onPageLoaded, or PageLoadCallback on error, clears it.
     */
    boolean isLoadingMore = false;

    /**
     * Cleared once the page just loaded equals totalPages; after that, scroll stops no longer call
     * fetchPage.
     */
    private boolean hasMorePages = true;
    /**
     * Written by PageLoadCallback from the response's pagination, or 0 when that is absent.
     */
    int totalPages;

    /**
     * Holds the latest whole response. The callback clears the list before adding, so after a
     * success it has exactly one entry.
     */
    ArrayList<BannerEntry> responses = new ArrayList<BannerEntry>();
    /**
     * Rows from all pages loaded so far, appended page by page and cleared only in the
     * constructor.
     */
    ArrayList<ListItem> items = new ArrayList<ListItem>();

    private ViewFlipper viewFlipper;

    private TicketListAdapter adapter;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;

    public MyPageView(Context context, ViewFlipper viewFlipper) {
        super(context);

        this.viewFlipper = viewFlipper;

        // The layout is inflated without a parent and then added, so this view is the layout's
        // only container.
        RelativeLayout layout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_my_page, null);

        addView(layout);

        findViewById(R.id.btn_back).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_left));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_right));
                viewFlipper.showPrevious();
                // Removal comes after showPrevious so that the removed child is no longer the one
                // displayed; this relies on this page being the flipper's last child.
                viewFlipper.removeViewAt(viewFlipper.getChildCount() - 1);
            }
        });

        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The adapter is given these same list objects, so rows the callback appends appear after
        // notifyDataSetChanged without being handed over again.
        adapter = new TicketListAdapter(responses, items, viewFlipper);
        adapter.setListener(new ActionListener() {
            @Override
            public void onAction(String key, Map params) {
                // The key is an integer route code: a non-numeric key makes Integer.parseInt
                // throw, and a null route is ignored.
                ScreenRoute route = ScreenRoute.fromCode(Integer.parseInt(key));
                if (route != null) {
                    handleAction(route, params);
                }
            }
        });
        recyclerView.setAdapter(adapter);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Any other state, such as settling, leaves isScrolling unchanged.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    isScrolling = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    isScrolling = true;
                }

                // A page is requested only when scrolling has stopped at the bottom and no request
                // is in flight. isLoadingMore blocks any repeat until onPageLoaded or the
                // callback's onError clears it.
                if (!isScrolling && isAtBottom) {
                    if (!isLoadingMore) {
                        isLoadingMore = true;
                        if (hasMorePages) {
                            fetchPage();
                        }
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // Decides whether the list is scrolled fully to the end, for onScrollStateChanged
                // to act on.
                int lastVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();

                int itemCount = recyclerView.getAdapter().getItemCount();
                // Example: with 10 rows and row 9 as the last visible one, the bottom check runs.
                // If that row is only partly on screen, the method returns with isAtBottom
                // unchanged. An empty list never counts as at the bottom.
                if (lastVisibleItemPosition == itemCount - 1 && items.size() != 0) {
                    // The view for the last position exists because that position was just
                    // reported as visible.
                    if (recyclerView.getLayoutManager().findViewByPosition(itemCount - 1).getBottom() == recyclerView.getLayoutManager().getHeight()) {
                        isAtBottom = true;
                    }
                    return;
                }
                isAtBottom = false;
            }
        });

        emptyView = findViewById(R.id.layout_empty);

        // Resets the paging state but does not load anything; refresh must be called for the first
        // page to appear.
        responses.clear();
        items.clear();
        pageNo = 1;

        TextView titleLabel = findViewById(R.id.label_title);
        // Text is looked up by key, and the Korean string is the fallback passed with it.
        titleLabel.setText(getLocalizedText("103001001", "티켓 등록"));

        TextView textMessage = findViewById(R.id.text_message);
        textMessage.setText(getLocalizedText("103001031", "내역이 없습니다."));

        applyTextFont(titleLabel, "R");
        applyTextFont(textMessage, "B");
    }

    private void fetchPage() {
        // Requests the current pageNo. The callback receives this view as its owner and writes the
        // results straight into its fields.
        ApiClient.getDefault().getOwnRegistration(pageNo, new PageLoadCallback(this, getContext()));
    }

    /**
     * Shows the indicator, then fetches after 500 ms through a Handler on the calling thread's
     * looper; the callback hides the indicator. pageNo is not reset, so a second call asks for the
     * page after the last one loaded.
     */
    public void refresh() {
        showLoading();
        new Handler().postDelayed(new Runnable() {
            public void run() {
                fetchPage();
            }
        }, 500);
    }

    /**
     * Home and Setting switch the activity's tabs, 1 and 3, so the context must be a
     * NewMainActivity. The remaining routes add a new page as the flipper's next child, set the
     * animations, show it, and for most of them then tell it what to load.
     */
    private void handleAction(ScreenRoute route, Map params) {
        switch (route) {
            case Home:
                ((NewMainActivity)getContext()).switchTab(1);
                break;
            case TicketView:
                ((NewMainActivity)getContext()).mainView.openFirstTicket();
                break;

            case Notice:
                NoticePage noticePage = new NoticePage(getContext(), viewFlipper);
                viewFlipper.addView(noticePage);

                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_left));
                // The page is added and shown before refresh is called, so it is already on screen
                // while its content loads.
                viewFlipper.showNext();

                noticePage.refresh();
                break;

            case NoticeDetail:
            {
                // The catch only handles exceptions from params.get; for example, a null map keeps
                // "0". A map without the key yields the string "null", because String.valueOf
                // turns a null value into "null".
                String noticeNo = "0";
                try {
                    noticeNo = String.valueOf(params.get("paramNo"));
                } catch (Exception e) {
                }

                NoticeDetailView detailView = new NoticeDetailView(getContext(), viewFlipper);
                viewFlipper.addView(detailView);

                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_left));
                viewFlipper.showNext();

                detailView.showNotice(noticeNo);
            }
            break;

            case Alert:
                NotificationListView notiListView = new NotificationListView(getContext(), viewFlipper);
                viewFlipper.addView(notiListView);

                // Unlike the other pages, this one fades in rather than sliding.
                viewFlipper.clearAnimation();
                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_fade));

                viewFlipper.showNext();

                notiListView.refresh();
                break;

            case Setting:
                ((NewMainActivity)getContext()).switchTab(3);
                break;

            case RegisterDetail:
            {
                // A missing imgUrl reaches the detail page as the string "null".
                TicketInfo listDetailDto = (TicketInfo) params.get("listDetailDto");
                String imageUrl = String.valueOf(params.get("imgUrl"));

                TicketDetailPage detailPage = new TicketDetailPage(getContext(), viewFlipper);
                viewFlipper.addView(detailPage);

                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_left));
                viewFlipper.showNext();

                detailPage.open(listDetailDto, imageUrl, false, null);
            }
            break;

            case Account:
            {
                // When the account changes, the listener refreshes the greeting through the
                // activity. Any exception along that chain is swallowed, so the greeting simply
                // stays as it was.
                MyPageView2 mypageView = new MyPageView2(getContext(), viewFlipper, new OnAccountChangedListener() {
                    @Override
                    public void onAccountChanged(String accessToken) {
                        try {
                            ((NewMainActivity)getContext()).myPageView.menuView.refreshGreeting();
                        } catch (Exception e) {
                        }
                    }
                });
                viewFlipper.addView(mypageView);

                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_left));
                viewFlipper.showNext();
            }
            break;

            case Recertify:
            {
                CodeEntryPage codeEntryPage = new CodeEntryPage(getContext(), viewFlipper);
                // Both parameters must be present, because toString on a missing value throws and
                // nothing here catches it. parseBoolean gives true only for the text "true",
                // ignoring case.
                codeEntryPage.setAuthOptions(
                        Integer.parseInt(params.get("mobileAuthType").toString()),
                        Boolean.parseBoolean(params.get("isRecertify").toString())
                );
                viewFlipper.addView(codeEntryPage);

                viewFlipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_in_right));
                viewFlipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.flip_out_left));
                viewFlipper.showNext();
            }
            break;
        }
    }

    /**
     * Called by PageLoadCallback after it has appended rows. The order matters: the last-page
     * check uses pageNo before it is incremented. Example: with totalPages 3 and pageNo 3,
     * hasMorePages becomes false and pageNo becomes 4. When totalPages is 0, the check never
     * matches, so paging continues.
     */
    public void onPageLoaded() {
        adapter.notifyDataSetChanged();
        isLoadingMore = false;
        if (pageNo == totalPages) {
            hasMorePages = false;
        }

        if (pageNo > 1) {
            // Moves the list down 100 pixels after later pages so that some of the newly appended
            // rows come into view.
            recyclerView.scrollBy(0, 100);
        }

        ++pageNo;

        if (items.size() == 0) {
            emptyView.setVisibility(VISIBLE);
        } else {
            emptyView.setVisibility(GONE);
        }
    }

    /**
     * One row, filled field by field by PageLoadCallback. It is an inner class so that
     * onImageLoaded can reach this view's adapter.
     */
    public class ListItem implements RemoteImageLoader.LoadListener {
        public TicketInfo detailDto;
        public TicketStatus dto;
        public String imageUrl;
        public String detailUrl;
        public CachedBitmapDrawable widget;
        public String title;
        public String subtitle;
        public int amount;
        public String statusText;
        public int price;
        public int type;
        public int count;
        public String link;
        public String label;
        public String date;
        public int index;

        @Override
        public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable drawable) {
            // A null image keeps the current drawable. A loaded image redraws the whole list, not
            // just this row.
            if (drawable != null) {
                widget = drawable;
                adapter.notifyDataSetChanged();
            }
        }
    }
}
