/*
 * Lists notice board posts in a paged ListView inside a ViewFlipper and opens a detail page when a
 * row is tapped. refresh fetches after a short delay; each reply appends its posts to the shared
 * notices list that the adapter reads directly, and advances requestPage. onScroll keeps atBottom
 * current, and when scrolling stops at the bottom with no request in flight, getNextItem asks for
 * the next page. The loading and hasMore flags keep scroll-triggered requests from overlapping and
 * stop them after the server's last page.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import app.board.page.BoardPost;
import app.board.page.PageResult;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.ArrayList;

import retrofit2.Response;

public class NoticePage extends TicketView implements AbsListView.OnScrollListener
 {
	private ListView listView;
    private NoticeAdapter adapter;
    private ArrayList<BoardPost> notices = new ArrayList<>();
    /**
     * Turns false once a reply reports a current offset past its last offset; after that
     * getNextItem sends nothing.
     */
    private boolean hasMore = true;
    private boolean atBottom = false;
    private boolean loading = false;
    /**
     * currentPage and lastPage mirror the page handle of the latest reply, while requestPage is
     * the page the next load asks for, starting at 1.
     */
    private int currentPage = 1;
    private int requestPage = 1;
    private int lastPage = 1;
    
	public NoticePage(Context context, final ViewFlipper flipper) {
		super(context);

		RelativeLayout layout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.page_notice, null);
        addView(layout);
        
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out));
                flipper.showPrevious();
                // showPrevious runs before the removal so the slide-back animation starts; then
                // the flipper's last child, which is this page when it was added last, is dropped.
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });
		
        listView = (ListView)findViewById(R.id.lvNotice);
        adapter = new NoticeAdapter();
        listView.setAdapter(adapter);
        listView.setOnScrollListener(this);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                // Row positions map straight to indexes in notices because the adapter reads that
                // same list.
                BoardPost notice = notices.get(position);
                NoticeDetailView page = new NoticeDetailView(getContext(), flipper);
                flipper.addView(page);
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_right_out));
                flipper.showNext();

                // The detail page is shown first and then told which post to load; the board id is
                // narrowed to int before it becomes the id string.
                page.showNotice(String.valueOf((int) notice.getIdBoard()));
            }
        });


        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getLocalizedText("105008005","공지사항"));
        applyTextFont(title, "R");
	}

    private void loadNotices() {
        ApiClient.getDefault().getBoardNotices(requestPage, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object data) {
                super.onSuccess(data);
                PageResult pageResult = (PageResult)data;
                ArrayList<BoardPost> posts =  (ArrayList<BoardPost>)pageResult.getItems();
                // Posts are appended and never replace earlier pages, so the list grows by one
                // page per successful reply.
                for(int i=0 ; i<posts.size() ; i++)
                    notices.add(posts.get(i));


                currentPage = pageResult.getPageHandle().getCurrentOffset();
                lastPage = pageResult.getPageHandle().getLastOffset();
                adapter.notifyDataSetChanged();

                // Example: with lastPage 3, replies for pages 1, 2 and 3 move requestPage to 2, 3
                // and 4 and clear loading; only a reply whose current offset exceeds its last
                // offset ends paging.
                if(currentPage<= lastPage) {
                    requestPage++;
                    loading = false;
                }
                else {
                    loading = true;
                    // hasMore also stops later loads, even if loading is cleared again.
                    hasMore = false;
                }
                hideLoading();
            }
            @Override
            public void onError(int code, String message, Response response) {
                super.onError(code, message, response);
                // Clearing loading on failure lets the next idle-at-bottom scroll retry the same
                // requestPage, which was not advanced.
                loading = false;
                hideLoading();
            }
        });

    }

    /**
     * loading is cleared when the reply arrives, so a scroll-triggered call waits for the one in
     * flight. When hasMore is false, loading stays true and no further call gets through.
     */
    private void getNextItem() {
        loading = true;

        if (hasMore) {
            loadNotices();
            // The delayed redraw is posted right after the request is sent, so it runs half a
            // second later whether or not the reply has arrived.
            new android.os.Handler().postDelayed(
                    new Runnable() {
                        public void run() {
                            adapter.notifyDataSetChanged();
                        }
                    }, 500);
        }
    }
	
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {
        // Set only while the last row sits flush with the bottom of the list
        if (totalItemCount > 0 && (firstVisibleItem + visibleItemCount >= totalItemCount)) {
            // The last visible child's bottom must equal the list height exactly, so a row only
            // partly on screen does not count as the bottom.
            if (view.getChildAt(visibleItemCount - 1).getBottom() == listView.getHeight()) {
                atBottom = true;
            }
        } else {
            atBottom = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if(scrollState == SCROLL_STATE_IDLE) {
            // Loads fire only when scrolling settles, not on every onScroll callback.
            if(atBottom && !loading) {
                getNextItem();
            }
        }
    }

    public void refresh() {
        showLoading();
        // refresh leaves the paging fields alone, so it requests whatever requestPage holds, which
        // is page 1 on a newly built page.
        new android.os.Handler().postDelayed(
                new Runnable() {
                    public void run() {
                        loadNotices();
                    }
                }, 500);

    }

	public class NoticeAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int position) {
            return notices.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {
        	if(v == null) {
        		LayoutInflater inflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        		v = inflater.inflate(R.layout.item_list, parent, false);
        	}
        	
        	BoardPost notice = notices.get(position);
        	((TextView)v.findViewById(R.id.txItemContent)).setText("[" +notice.getCreateName() + "] " + notice.getTitle());
            applyTextFont((TextView)v.findViewById(R.id.txItemContent), "B");
        	((TextView)v.findViewById(R.id.txItemDate)).setText(notice.getCreateTime());
            applyTextFont((TextView)v.findViewById(R.id.txItemDate), "R");

            // Both branches set visibility because a recycled row may still carry the previous
            // post's state; top position 1 shows the notice marker.
            if(notice.getTopPosition() == 1) {
                v.findViewById(R.id.ivItemNotice).setVisibility(VISIBLE);
            }
            else {
                v.findViewById(R.id.ivItemNotice).setVisibility(GONE);
            }
        	return v;
        }
    }
}
