/*
 * Handles the response to one page request of the registration list. On success it takes the body
 * as a BannerEntry and stores it as the activity's only header entry. It then turns each response
 * item into a RegistrationItem, adds it to the activity's registrations and starts that row's
 * image load. Finally it records the total page count and hands control back through onPageLoaded
 * and dismissLoading. It works directly on the activity's package-visible fields, so the activity
 * and this callback share the items, registrations, totalPages and pageRequested state.
 */
package com.brivetro.ticketn.activity;

import model.BannerEntry;
import model.ResponseItem;

import android.content.Context;

import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.Optional;

import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

class RegistrationLoadCallback extends ResponseErrorHandler {

    final TicketRegistrationActivity activity;

    RegistrationLoadCallback(final TicketRegistrationActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object body) {
        super.onSuccess(body);

        // The cast runs first and Optional.of then throws on a null body, so a null or
        // non-BannerEntry body fails here before any activity state changes.
        Optional<BannerEntry> opt = Optional.of((BannerEntry) body);

        // 表示
        opt.ifPresent((entry) -> {
            // Clearing first keeps items at exactly one entry, the latest page's, while
            // registrations below keeps growing across pages.
            activity.items.clear();
            activity.items.add(entry);
        });

        opt.map((entry) -> entry.getData())
                .map((entry) -> entry.getItems())
                .ifPresent((items) -> {
                    for (int i = 0; i < items.size(); i++) {
                        TicketRegistrationActivity.RegistrationItem item = activity.new RegistrationItem();

                        // ofNullable lets a null element still produce a row filled with defaults
                        // instead of throwing.
                        Optional<ResponseItem> opt2 = Optional.ofNullable(items.get(i));

                        // Each field walks item, then detail, then the value; a null at any step
                        // falls back to 0 for numbers, "" for strings and null for button and
                        // detail. For example, an item whose detail is null becomes a row with id
                        // 0, title "" and price 0.
                        item.id = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getId())
                                .orElse(0);
                        item.title = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getTitle())
                                .orElse("");
                        item.subtitle = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getSubtitle())
                                .orElse("");
                        item.date = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getDate())
                                .orElse("");
                        item.venue = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getVenue())
                                .orElse("");
                        item.location = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getLocation())
                                .orElse("");
                        item.price = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getPrice())
                                .orElse(0);
                        item.seats = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getSeats())
                                .orElse(0);
                        item.code = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getCode())
                                .orElse("");
                        item.status = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getStatusText())
                                .orElse("");
                        item.count = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getCount())
                                .orElse(0);
                        item.button = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getStatus())
                                .orElse(null);
                        // Unlike the other fields, detail is read from the item itself through
                        // getTicketInfo, not through getDetail.
                        item.detail = opt2
                                .map((entry) -> entry.getTicketInfo())
                                .orElse(null);
                        item.ticketType = opt2
                                .map((entry) -> entry.getDetail())
                                .map((entry) -> entry.getTicketType())
                                .orElse("");

                        // 画像読み込み
                        RemoteImageLoader imageLoader = new RemoteImageLoader();
                        // The row is its own listener, so a later image replaces imageDrawable and
                        // refreshes the adapter; until then the row keeps whatever load returns on
                        // the next line.
                        imageLoader.setListener(item);
                        item.imageDrawable = imageLoader.load(activity.context, item.ticketType);

                        activity.registrations.add(item);
                    }
                });
        // If pagination or its total is missing, totalPages becomes 0; onPageLoaded compares pages
        // only by equality, so hasMorePages then stays true.
        activity.totalPages = opt.map((entry) -> entry.getData())
                .map((entry) -> entry.getPagination())
                .map((entry) -> entry.getTotalPages())
                .orElse(0);
        // This call must follow the loop and the totalPages assignment, because onPageLoaded reads
        // both to decide the empty view and the last page.
        activity.onPageLoaded();

        activity.dismissLoading();
    }

    @Override
    public void onError(int code, String message, Response response) {
        super.onError(code, message, response);

        // On error, the loading indicator is hidden and pageRequested is cleared, so a later
        // scroll asks for the same page again. The rows and the page counter stay as they were.
        activity.dismissLoading();
        activity.pageRequested = false;
    }
}
