package com.brivetro.ticketn.activity.main;

import api.model.MainHomeInfo;
import api.model.OffsetPaging;
import api.model.ProductInfo;
import api.model.Showtime;
import api.model.TicketGroup;
import api.model.TicketGroupPage;
import api.model.Venue;

import android.content.Context;

import com.brivetro.ticketn.dataclass.BookingFormState;
import com.brivetro.ticketn.dataclass.CartItemHolder;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.net.URLEncoder;
import java.util.Optional;

import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.r_2;

/**
 * Handles one ticket-list response and writes directly into the owning view's fields.
 */
class TicketLoadCallback extends ResponseErrorHandler {
    final TicketListView2 listView;

    TicketLoadCallback(final TicketListView2 listView, Context context) {
        super(context);
        this.listView = listView;
    }

    @Override
    public void onSuccess(Object value) {
        super.onSuccess(value);
        listView.hideLoading();

        // Assigns false to refreshing and passes the same value on. The spinner stops and a new
        // pull is accepted.
        listView.swipeRefresh.setRefreshing(listView.refreshing = false);

        // resetPaging sets this for a refresh. The scroll listener clears it before appending a
        // page.
        if(listView.clearOnLoad)
            listView.tickets.clear();

        // Optional.of throws NullPointerException on a null value. The later maps guard only the
        // nested fields.
        Optional<MainHomeInfo> homeInfo = Optional.of((MainHomeInfo)value);
        int newNotificationCount = homeInfo.map(MainHomeInfo::getNewNotificationCount).orElse(0);

        if(listView.listener != null) {
            listView.listener.onNewNotificationCount(newNotificationCount);
        }

        // The tooltip status becomes the cart item's position, or 0 when missing.
        int position = homeInfo.map(MainHomeInfo::getMainToolTipStatus).orElse(0);
        CartItemHolder item = new CartItemHolder();
        item.setPosition(position);

        homeInfo.map(MainHomeInfo::getNoticeDto)
                .ifPresent(a -> item.setItem(a));

        if(listView.listener != null) {
            listView.listener.onCartItem(item);
        }

        homeInfo.map(MainHomeInfo::getPopupDto)
                .ifPresent(a -> {
                    // The popup is passed on only for the first page, never for appended pages.
                    if (listView.page == 1)
                        listView.listener.onPopupReceived(a);
                });

        // The last offset is used as the total page count. It is 0 when any link in the chain is
        // missing.
        listView.totalPages = homeInfo.map(MainHomeInfo::getTicketGroupBriefPage)
                .map(TicketGroupPage::getPageHandle)
                .map(OffsetPaging::getLastOffset)
                .orElse(0);


        homeInfo.map(MainHomeInfo::getTicketGroupBriefPage)
                .map(TicketGroupPage::getItems)
                .ifPresent(a -> {
                    for (int i = 0; i < a.size(); i++) {
                        Optional<TicketGroup> items = Optional.ofNullable(a.get(i));
                        Optional<ProductInfo> product = items.map(TicketGroup::getProduct);
                        Optional<Venue> venue = items.map(TicketGroup::getVenue);
                        Optional<Showtime> showtime = items.map(TicketGroup::getShowtime);

                        BookingFormState state = new BookingFormState();
                        state.tag = "old";

                        state.listAdapter = listView.adapter;
                        // Cells of type 1 get only tag, adapter and count. All other types carry
                        // the full ticket data.
                        state.count = items.map(TicketGroup::getMainCellType).orElse(0);

                        if (state.count != 1) {
                            state.date = product.map(ProductInfo::getPosterImage).orElse("");
                            state.venue = product.map(ProductInfo::getName).orElse("");
                            state.product = venue.map(Venue::getName).orElse("");
                            state.childCount = items.map(TicketGroup::getUsableCount).orElse(0);
                            state.adultCount = items.map(TicketGroup::getGiftSendableCount).orElse(0);
                            state.sessionKey = showtime.map(Showtime::getName).orElse("");
                            state.price = items.map(TicketGroup::getCount).orElse(0);
                            state.paymentProvider = items.orElse(null);
                            // -1 when the showtime or its remaining days are missing.
                            state.discount = showtime.map(Showtime::getShowRemainDays).orElse(-1);

                            // Only the file name part of the image URL is URL-encoded
                            String filename = state.date.split("/")[state.date.split("/").length - 1];
                            String urlPath = state.date.replace(filename, "");
                            try {
                                // If encoding fails, the filename stays unencoded.
                                filename = URLEncoder.encode(filename, "utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            RemoteImageLoader loader = new RemoteImageLoader();
                            // The state is the loader's listener. paymentMethod keeps whatever
                            // load returns.
                            loader.setListener(state);
                            state.paymentMethod = loader.load(listView.getContext(), urlPath + filename);
                        }
                        listView.tickets.add(state);
                    }

                        // Runs only when the response carries an item list.
                        listView.onTicketsLoaded();
                });
    }

    @Override
    public void onError(int code, String errCode, r_2 response) {
        super.onError(code, errCode, response);
        listView.hideLoading();
        listView.swipeRefresh.setRefreshing(listView.refreshing = false);
    }
}
