package com.brivetro.ticketn.dataclass;

import com.brivetro.ticketn.adapter.TicketAdapter4;

import api.model.TicketGroup;

import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

/**
 * Mutable booking state that also receives remote image results for paymentMethod.
 */
public class BookingFormState implements RemoteImageLoader.LoadListener {
    public int count;
    public String date;
    public String time;
    public String venue;
    public String product;
    public int adultCount;
    public int childCount;
    public int price;
    public int discount;
    public String sessionKey;
    public TicketAdapter4 listAdapter;
    public CachedBitmapDrawable paymentMethod;
    public TicketGroup paymentProvider;

    /**
     * tag starts as an empty string rather than null.
     */
    public String tag = "";

    @Override
    public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable drawable) {
        // A null drawable is ignored. listAdapter must be set before an image arrives, because a
        // loaded drawable always triggers refresh on it.
        if(drawable != null) {
            paymentMethod = drawable;
            listAdapter.notifyDataSetChanged();
        }
    }
}
