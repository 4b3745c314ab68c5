/*
 * Shows the notice board as a paged list: each response appends its items to notices and advances
 * pageToLoad, and the adapter renders directly from that same list. A page is requested on each
 * resume, and again when a scroll comes to rest with the last row fully in view. The loading flag
 * keeps scroll-triggered requests from overlapping. Tapping a row opens the detail screen with
 * that post's board id.
 */
package com.brivetro.ticketn.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.board.page.BoardPost;
import app.board.page.PageResult;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.ArrayList;

import retrofit2.Response;

public class NoticeActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private Context context;

    private ImageView backButton;
    private ListView noticeList;
    private NoticeAdapter adapter;
    private SwipeRefreshLayout refreshLayout;

    /**
     * Shared by the adapter and the click listener; items are only ever appended here, so row
     * positions stay stable.
     */
    private ArrayList<BoardPost> notices = new ArrayList<>();
    /**
     * hasMore turns false for good once a response reports a current page beyond the last one.
     * atListEnd is maintained by onScroll. loading blocks scroll-triggered loads while a request
     * is out.
     */
    private boolean hasMore = true;
    private boolean atListEnd = false;
    private boolean loading = false;
    /**
     * pageToLoad is the next page to request; currentPage and totalPages copy the page handle from
     * the last response.
     */
    private int currentPage = 1;
    private int pageToLoad = 1;
    private int totalPages = 1;

    /**
     * loading is set even when hasMore is false, so once paging ends, scrolling never triggers
     * another load. When a load does start, loading is cleared when the response or error arrives.
     */
    private void loadNextPage() {
        loading = true;
        if (hasMore) {
            loadNotices();
            // Refreshes the list 500 ms after the request starts, in addition to the refresh in
            // the response handler.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            }, 500);
        }
    }


    /**
     * Appends the page's items in server order and advances paging. For example, after page 2 is
     * requested, a response with current offset 2 and last offset 5 moves pageToLoad to 3 and
     * clears loading; a current offset of 6 with last offset 5 sets hasMore to false and leaves
     * loading set, so scrolling stops asking.
     */
    void loadNotices(){
        ApiClient.getDefault().getBoardNotices( pageToLoad,new ResponseErrorHandler(context) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);

                PageResult result = (PageResult) o;

                ArrayList<BoardPost> items = (ArrayList<BoardPost>) result.getItems();

                for (int i=0; i<items.size(); i++){
                    notices.add(items.get(i));
                }

                currentPage = result.getPageHandle().getCurrentOffset();
                totalPages = result.getPageHandle().getLastOffset();

                adapter.notifyDataSetChanged();

                // Equal offsets, such as page 5 of 5, still advance pageToLoad to 6 and allow
                // another request; only a current offset above the last one stops paging.
                if (currentPage <= totalPages){
                    pageToLoad++;
                    loading = false;
                } else{
                    loading = true;
                    hasMore = false;
                }

                dismissLoading();
            }

            @Override
            public void onError(int code, String msg, Response response) {
                super.onError(code, msg, response);
                // Clears loading without changing pageToLoad, so the next scroll to the end
                // retries the same page.
                loading = false;
                dismissLoading();
            }
        });
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_notice);
        bindCloseButton();
        context = this;

        backButton = (ImageView) findViewById(R.id.buttonBack);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        noticeList = (ListView) findViewById(R.id.listViewFriends);
        adapter = new NoticeAdapter();

        noticeList.setAdapter(adapter);
        noticeList.setOnScrollListener(this);

        noticeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                BoardPost item = notices.get(position);

                Intent intent = new Intent(NoticeActivity.this, NoticeDetailActivity.class);
                // The id is passed as an int, which the detail screen turns into a string for its
                // request. CLEAR_TOP together with SINGLE_TOP reuses a detail activity already on
                // the stack instead of adding another.
                intent.putExtra("idBoard", (int)item.getIdBoard());
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
    }

    /**
     * Each resume requests pageToLoad and appends, so returning from a detail screen fetches the
     * next page rather than reloading page 1. loading is set first, so scrolling to the end while
     * this request is out does not request the same page again.
     */
    @Override
    protected void onResume() {
        super.onResume();

        showLoading();
        loading = true;
        loadNotices();

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // atListEnd becomes true only when the last item is inside the visible window and the last
        // visible child's bottom exactly equals the list height, that is, when the last row is
        // fully shown. It becomes false when items remain below or the list is empty. When the
        // last item is in view but cut off, the previous value is kept.
        if (totalItemCount > 0 && firstVisibleItem+visibleItemCount >= totalItemCount) {
            View lastVisibleItemView = view.getChildAt(visibleItemCount-1);

            if (lastVisibleItemView.getBottom() == noticeList.getHeight())
                this.atListEnd = true;
        }
        else{
            this.atListEnd = false;
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // Loading starts only after scrolling stops at the end.
        if (scrollState == SCROLL_STATE_IDLE && this.atListEnd && loading == false){
            loadNextPage();
        }
    }


    /**
     * Renders the notices list directly; getItemId returns the position.
     */
    public class NoticeAdapter extends BaseAdapter{

        @Override
        public int getCount() {
            return notices.size();
        }

        @Override
        public Object getItem(int i) {
            return notices.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            View view = convertView;

            // Reuses the recycled row when one is given, and inflates notice_list_item only
            // otherwise.
            if (view == null){
                LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = inflater.inflate(R.layout.notice_list_item, parent, false);
            }

            BoardPost item = notices.get(position);

            TextView textView = (TextView) view.findViewById(R.id.notice_item_title);
            textView.setText("[" + item.getSubTypeName() + "] " + item.getTitle());

            textView = (TextView) view.findViewById(R.id.notice_item_date);
            textView.setText(item.getCreateTime());

            // The icon is set both ways because a recycled row may still show it from an earlier
            // post.
            if (item.getTopPosition() == 1)
                view.findViewById(R.id.imageViewNewIcon).setVisibility(View.VISIBLE);
            else
                view.findViewById(R.id.imageViewNewIcon).setVisibility(View.GONE);

            return view;
        }
    }
}
