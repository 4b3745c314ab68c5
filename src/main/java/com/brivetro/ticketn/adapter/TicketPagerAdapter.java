/*
 * Builds ticket card pages for a ViewPager and keeps the live ones reachable by position. The
 * compact flag in effect when a page is instantiated decides how that card is created.
 */
package com.brivetro.ticketn.adapter;

import android.content.Context;
import android.os.Parcelable;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import app.model3.TicketInfo;

import com.brivetro.ticketn.activity.ticket.TicketCardView;

import java.util.ArrayList;

/**
 * One TicketCardView page per TicketInfo. Live pages are tracked by position so callers can reach
 * them through getCardView.
 */
public class TicketPagerAdapter extends PagerAdapter {
    private Context context;
    private ArrayList<TicketInfo> items;
    /**
     * Holds only the pages currently attached; it is filled in instantiateItem and cleared in
     * destroyItem.
     */
    private SparseArray<TicketCardView> cardViews = new SparseArray<>();
    /**
     * Read only in instantiateItem, so setCompact affects pages created afterwards, not existing
     * ones.
     */
    private boolean compact = false;

    public TicketPagerAdapter(Context context, ArrayList<TicketInfo> tickets) {
        this.context=context;
        this.items=tickets;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
        // Tracking is dropped on destroy, so getCardView returns null for pages that are no longer
        // attached.
        cardViews.remove(position);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the card view itself as the page key, so an identity comparison
        // matches them.
        return view == object;
    }

    @Override
    public Parcelable saveState() {
        // No pager state is saved, and restoreState ignores whatever it receives.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {}

    public TicketCardView getCardView(int index) {
        return cardViews.get(index);
    }

    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    @Override
    public View instantiateItem(@NonNull ViewGroup container, int position) {
        TicketCardView cardView = new TicketCardView(context, items.get(position), compact);
        container.addView(cardView);
        cardViews.put(position, cardView);

        return cardView;
    }
}
