/*
 * Handles the response of one ticket-list request and writes the result straight into the
 * package-visible fields of the TicketListView that created it. On success it stops the loading
 * and refresh indicators and, for a reset load, clears the old rows. It forwards notification,
 * tooltip, notice and popup data to the view's listener and records the page count. It then turns
 * each ticket group into a BookingFormState row, starts that row's poster download and calls
 * showTickets, which advances the page counter. On error it only stops the indicators.
 */
package com.brivetro.ticketn.activity.main;

import api.model.ActionMessage;
import api.model.MainHomeInfo;
import api.model.OffsetPaging;
import api.model.PopupInfo;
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
import java.util.List;
import java.util.Optional;
import java.util.function.Consumer;

import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

class TicketListCallback extends ResponseErrorHandler {
    final TicketListView ticketListView;

    TicketListCallback(TicketListView ticketListView, Context context) {
        super(context);

        this.ticketListView = ticketListView;
    }

    @Override
    public void onSuccess(Object o) {
        super.onSuccess(o);

        ticketListView.hideLoading();
        // Assigning false inside the call stops the spinner and clears the guard flag that
        // onRefresh checks, so the next pull-to-refresh is accepted again.
        ticketListView.refreshLayout.setRefreshing(ticketListView.refreshing = false);

        // clearOnLoad is true after resetPaging (refresh or reload) and false for a scroll-driven
        // next page, in which case the new rows are appended to the existing ones.
        if (ticketListView.clearOnLoad) {
            ticketListView.tickets.clear();
        }

        // Optional.of throws on null, so o must be a non-null MainHomeInfo; each later map falls
        // back to a default when a nested value is null.
        Optional<MainHomeInfo> optHomeInfo = Optional.of((MainHomeInfo) o);
        int count = optHomeInfo.map(MainHomeInfo::getNewNotificationCount).orElse(0);

        if (ticketListView.listener != null) {
            ticketListView.listener.onCountChanged(count);
        }

        // The count variable is reused here and now holds the tooltip status, which is handed over
        // as the holder's position; it is 0 when absent.
        count = optHomeInfo.map(MainHomeInfo::getMainToolTipStatus).orElse(0);

        CartItemHolder cartData = new CartItemHolder();
        cartData.setPosition(count);

        optHomeInfo.map(MainHomeInfo::getNoticeDto).ifPresent(new Consumer<ActionMessage>() {
            @Override
            public void accept(ActionMessage item) {
                cartData.setItem(item);
            }
        });

        if (ticketListView.listener != null) {
            ticketListView.listener.onSelectedItemChanged(cartData);
        }

        optHomeInfo.map(MainHomeInfo::getPopupDto).ifPresent(new Consumer<PopupInfo>() {
            @Override
            public void accept(PopupInfo item) {
                // The popup is forwarded only for the first page. showTickets increments
                // currentPage later in this same method, so at this point it still names the page
                // just received.
                if (ticketListView.currentPage == 1 && ticketListView.listener != null) {
                    ticketListView.listener.onPopupInfo(item);
                }
            }
        });

        // A missing page handle gives 0. Because currentPage starts at 1 and only grows,
        // showTickets then never sets hasMorePages to false.
        ticketListView.totalPages = optHomeInfo.map(MainHomeInfo::getTicketGroupBriefPage)
                                               .map(TicketGroupPage::getPageHandle)
                                               .map(OffsetPaging::getLastOffset)
                                               .orElse(0);

        optHomeInfo.map(MainHomeInfo::getTicketGroupBriefPage)
                   .map(TicketGroupPage::getItems)
                   .ifPresent(new Consumer<List<TicketGroup>>() {
            @Override
            public void accept(List<TicketGroup> ticketGroupBriefs) {
                for (int i = 0; i < ticketGroupBriefs.size(); i++) {
                    Optional<TicketGroup> optTicketGroup = Optional.ofNullable(ticketGroupBriefs.get(i));
                    Optional<ProductInfo> optProductInfo = optTicketGroup.map(TicketGroup::getProduct);
                    Optional<Venue> optVenue = optTicketGroup.map(TicketGroup::getVenue);
                    Optional<Showtime> optShowtime = optTicketGroup.map(TicketGroup::getShowtime);

                    BookingFormState ticketItem = new BookingFormState();
                    ticketItem.tag = "now";
                    ticketItem.listAdapter = ticketListView.adapter;
                    ticketItem.cellType = optTicketGroup.map(TicketGroup::getMainCellType).orElse(0);

                    // Rows of cell type 1 carry only tag, adapter and cell type; all ticket fields
                    // keep their defaults and no image is loaded.
                    if (ticketItem.cellType != 1) {
                        ticketItem.posterImage = optProductInfo.map(ProductInfo::getPosterImageData).orElse("");
                        ticketItem.productName = optProductInfo.map(ProductInfo::getName).orElse("");

                        ticketItem.venueName = optVenue.map(Venue::getName).orElse("");

                        ticketItem.usableCount = optTicketGroup.map(TicketGroup::getUsableCount).orElse(0);
                        ticketItem.giftSendableCount = optTicketGroup.map(TicketGroup::getGiftSendableCount).orElse(0);

                        ticketItem.showtimeName = optShowtime.map(Showtime::getName).orElse("");
                        ticketItem.ticketCount = optTicketGroup.map(TicketGroup::getCount).orElse(0);
                        ticketItem.group = optTicketGroup.orElse(null);
                        ticketItem.showRemainDays = optShowtime.map(Showtime::getShowRemainDays).orElse(-1);

                        // Percent-encode only the last path segment of the poster URL
                        String[] fragments = ticketItem.posterImage.split("/");
                        String lastComponent = fragments[fragments.length - 1];
                        String imageUrl = ticketItem.posterImage.replace(lastComponent, "");

                        try {
                            // If encoding throws, the raw segment is appended unchanged.
                            lastComponent = URLEncoder.encode(lastComponent, "utf-8");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        RemoteImageLoader imageLoader = new RemoteImageLoader();
                        // The row itself is the loader's listener, and the value that load returns
                        // is stored as the thumbnail at once.
                        imageLoader.setListener(ticketItem);
                        ticketItem.thumbnail = imageLoader.load(ticketListView.getContext(), imageUrl + lastComponent);
                    }

                    ticketListView.tickets.add(ticketItem);
                }

                // This runs after all rows are added, even for an empty page, so the empty view
                // and the paging state are still updated.
                ticketListView.showTickets();
            }
        });
    }

    @Override
    public void onError(int code, String message, Response response) {
        super.onError(code, message, response);

        // Only the indicators are reset here; tickets, currentPage and the view's loadingMore flag
        // keep their values.
        ticketListView.hideLoading();
        ticketListView.refreshLayout.setRefreshing(ticketListView.refreshing = false);
    }
}
