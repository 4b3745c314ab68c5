/*
 * Shows the user's own registrations, loaded one page at a time. onResume resets both lists and
 * the paging state, then requests page 1. RegistrationLoadCallback fills the lists and calls
 * onPageLoaded, which refreshes the adapter, advances currentPage and marks the last page. A
 * scroll listener tracks whether the list is being dragged and whether the last row sits flush
 * with the bottom, and uses those flags to request the next page. The adapter holds the same two
 * list objects, so every change is shown through notifyDataSetChanged.
 */
package com.brivetro.ticketn.activity;

import model.BannerEntry;
import model.TicketInfo;
import dto.TicketStatus;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.adapter.TicketListAdapter2;
import com.brivetro.ticketn.retrofit.ApiClient;

import java.util.ArrayList;

import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

public class TicketRegistrationActivity extends BaseActivity {

    Context context;

    ImageView closeButton;

    RecyclerView recyclerView;

    TicketListAdapter2 adapter;

    LinearLayout emptyView;

    private boolean loading;

    /**
     * True from the start of a drag until the list goes idle; a settling list leaves it unchanged,
     * and while it is true no page is requested.
     */
    private boolean scrolledToTop;

    /**
     * Set by onScrolled and read when the scroll state changes.
     */
    private boolean atBottom;

    /**
     * One-based number of the next page to request; onPageLoaded increments it after each
     * successful load.
     */
    private int currentPage = 1;
    /**
     * Written by RegistrationLoadCallback from the response's pagination.
     */
    int totalPages;

    private boolean hasMorePages = true;
    boolean pageRequested;

    /**
     * Holds at most one BannerEntry, the one from the most recently loaded page.
     */
    ArrayList<BannerEntry> items = new ArrayList();

    ArrayList<RegistrationItem> registrations = new ArrayList();

    /**
     * A new callback is built for each request, and the page sent is currentPage at the moment of
     * the call.
     */
    private void requestPage() {
        ApiClient.getDefault().getOwnRegistration(
                currentPage,
                new RegistrationLoadCallback(this, context));
    }

    void setupBackButton() {
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    void setupScrollListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrolledToTop = false;
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    scrolledToTop = true;
                }
                // A page is requested only when the list is not being dragged, the last row sits
                // flush with the bottom, and no request is pending. pageRequested stays set until
                // onPageLoaded, or RegistrationLoadCallback on error, clears it, so repeated idle
                // events can't send the same page twice.
                if (!scrolledToTop && atBottom && !pageRequested) {
                    // This flag is set even when no request follows, so after the last page it
                    // stays true and blocks further checks until onResume resets it.
                    pageRequested = true;
                    loading = false;
                    if (hasMorePages) {
                        requestPage();
                    }
                }
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int lastVisible = layoutManager.findLastVisibleItemPosition();
                int size = recyclerView.getAdapter().getItemCount();

                // Requires at least one registration row; otherwise, or when the last adapter
                // position isn't visible, atBottom is cleared.
                if (lastVisible == size-1 && registrations.size() != 0) {
                    // check if the bottom of last item has reached to the bottom of recycler view
                    View view = recyclerView.getLayoutManager().findViewByPosition(size-1);
                    // Only an exact match sets the flag. If the last row's bottom is 1900 and the
                    // layout height is 1920, atBottom keeps its previous value.
                    if (view.getBottom() == recyclerView.getLayoutManager().getHeight()) {
                        atBottom = true;
                    }
                } else {
                    atBottom = false;
                }
            }
        });
    }

    /**
     * One list row, filled field by field in RegistrationLoadCallback. It is an inner class so
     * that onImageLoaded can reach the activity's adapter.
     */
    public class RegistrationItem implements RemoteImageLoader.LoadListener {
        public int id;
        public String title;
        public String subtitle;
        public String date;
        public String venue;
        public String location;
        public int price;
        public int seats;
        public String code;
        public String status;
        public int count;
        public TicketStatus button;
        public TicketInfo detail;
        public String ticketType;

        public CachedBitmapDrawable imageDrawable;

        @Override
        public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable data) {
            // A null image is ignored, leaving the drawable that was set when the row was built.
            if(data != null) {
                this.imageDrawable = data;
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Called after each successful page. pageRequested is cleared here, so the scroll listener can
     * ask for the next page.
     */
    public void onPageLoaded() {
        adapter.notifyDataSetChanged();

        pageRequested = false;
        // Equality marks the end. With totalPages 3, loading page 3 sets hasMorePages false, and
        // currentPage then becomes 4.
        if (currentPage == totalPages) {
            hasMorePages = false;
        }

        // After any page beyond the first, the list is moved 100 pixels down.
        if (currentPage > 1) {
            recyclerView.scrollBy(0, 100);
        }

        currentPage++;

        if (registrations.size() == 0) {
            emptyView.setVisibility(View.VISIBLE);
        } else {
            emptyView.setVisibility(View.GONE);
        }
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 is the value TicketRegistrationDetailActivity sets in onFinished before
        // closing, and it closes this screen too.
        if (requestCode == 0 && resultCode == 1) {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_registration);

        context = this;

        closeButton = findViewById(R.id.close_button);
        recyclerView= findViewById(R.id.recycler_view);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The adapter receives these exact list objects. They must be changed in place, never
        // reassigned, or the adapter would stop seeing updates.
        adapter = new TicketListAdapter2(items, registrations);
        recyclerView.setAdapter(adapter);
        emptyView = findViewById(R.id.empty_view);

        setupBackButton();
        setupScrollListener();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs every time the screen returns to the foreground, so the list is always rebuilt from
        // page 1.
        items.clear();
        registrations.clear();
        adapter.notifyDataSetChanged();
        currentPage = 1;
        hasMorePages = true;
        pageRequested = false;

        showLoading();

        // データ取得
        requestPage();
    }
}
