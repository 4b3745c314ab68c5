/*
 * Shows alerts in a list backed by the alerts field. onCreate shows the spinner and asks for page
 * 1. Each success appends that page's items, bumps pageToLoad and recomputes hasMore, and onScroll
 * asks for the next page once the last row is visible. The loading flag stays set for the whole
 * request and is cleared on both success and error, so only one request runs at a time. The
 * adapter reads the same list, so every append must be followed by notifyDataSetChanged.
 */
package com.brivetro.ticketn.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import app.model2.AlertItem;
import app.model2.PagedResult;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.ArrayList;

import retrofit2.Response;

/**
 * The member's alerts (the bell on the old main screen), one page at a time from
 * v1/members/alerts. Scrolling to the end loads the next page while the page handle says there
 * is one. An alert with a link opens it in the browser.
 */
public class AlertActivity extends BaseActivity implements AbsListView.OnScrollListener {

    private ArrayList<AlertItem> alerts = new ArrayList<>();
    private AlertAdapter adapter;
    private TextView emptyText;
    /**
     * Next page number to request, starting at 1; it grows only after a successful load, so a
     * failed page is asked for again on the next scroll.
     */
    private int pageToLoad = 1;
    /**
     * Cleared once a reply has no page handle or says there is no next offset; after that,
     * scrolling loads nothing.
     */
    private boolean hasMore = true;
    /**
     * Set before each request so that scroll events arriving while it runs do not start a second
     * one.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alert);
        bindCloseButton();

        emptyText = findViewById(R.id.emptyText);
        ListView alertList = findViewById(R.id.alertList);
        adapter = new AlertAdapter();
        alertList.setAdapter(adapter);
        alertList.setOnScrollListener(this);
        alertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A tap on a row without a link does nothing.
                String linkUrl = alerts.get(position).getLinkUrl();
                if (!TextUtils.isEmpty(linkUrl)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl)));
                }
            }
        });

        showLoading();
        loadAlerts();
    }

    private void loadAlerts() {
        loading = true;
        ApiClient.getDefault().getMemberAlerts(pageToLoad, new ResponseErrorHandler(this) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                dismissLoading();
                PagedResult result = (PagedResult) o;
                // A page with null items still counts as loaded and moves pageToLoad on, but adds
                // no rows.
                if (result.getItems() != null) {
                    alerts.addAll(result.getItems());
                }
                // Without a page handle there is nothing more to ask for.
                hasMore = result.getPageHandle() != null && result.getPageHandle().isHasNextOffset();
                pageToLoad++;
                adapter.notifyDataSetChanged();
                // The empty text shows only when no alert has been loaded at all.
                emptyText.setVisibility(alerts.size() == 0 ? View.VISIBLE : View.GONE);
                loading = false;
            }

            @Override
            public void onError(int code, String msg, Response response) {
                // On error hasMore is left as it was, so a later scroll to the end retries the
                // same page.
                super.onError(code, msg, response);
                dismissLoading();
                loading = false;
            }
        });
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // With 20 rows, the first visible row at 15 and 5 rows visible, 15 + 5 = 20 >= 20, so the
        // next page loads if there is one and none is in flight. The totalItemCount > 0 check
        // keeps an empty list from firing while the first page from onCreate is still pending.
        if (totalItemCount > 0 && firstVisibleItem + visibleItemCount >= totalItemCount && hasMore && !loading) {
            loadAlerts();
        }
    }

    private class AlertAdapter extends BaseAdapter {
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
            // The position serves as the id, since alerts are only ever appended and rows keep
            // their positions.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A row view passed in for reuse is refilled; a new one is inflated only when none is
            // given.
            if (convertView == null) {
                convertView = LayoutInflater.from(AlertActivity.this).inflate(android.R.layout.simple_list_item_2, parent, false);
            }
            AlertItem item = alerts.get(position);
            ((TextView) convertView.findViewById(android.R.id.text1)).setText(item.getMessage());
            ((TextView) convertView.findViewById(android.R.id.text2)).setText(item.getCreateTime());
            return convertView;
        }
    }
}
