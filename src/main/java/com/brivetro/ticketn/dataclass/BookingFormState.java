/*
 * Holds the data for one ticket-list row in public fields, and also acts as the listener for that
 * row's remote thumbnail load. When onImageLoaded receives a non-null drawable, it stores the
 * drawable and asks listAdapter to redraw.
 */
package com.brivetro.ticketn.dataclass;

import com.brivetro.ticketn.adapter.TicketAdapter4;

import api.model.TicketGroup;

import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

/**
 * Mutable ticket-list row state that also receives remote image results for thumbnail.
 */
public class BookingFormState implements RemoteImageLoader.LoadListener {
    public int cellType;
    public String posterImage;
    public String thumbnailImage;
    public String productName;
    public String venueName;
    public int giftSendableCount;
    public int usableCount;
    public int ticketCount;
    public int showRemainDays;
    public String showtimeName;
    /**
     * Must be set before an image result can arrive, because onImageLoaded calls
     * notifyDataSetChanged on it.
     */
    public TicketAdapter4 listAdapter;
    public CachedBitmapDrawable thumbnail;
    public TicketGroup group;

    /**
     * Starts as an empty string rather than null.
     */
    public String tag = "";

    @Override
    public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable drawable) {
        // A null result is ignored, so any thumbnail set earlier stays in place.
        if(drawable != null) {
            thumbnail = drawable;
            listAdapter.notifyDataSetChanged();
        }
    }
}
