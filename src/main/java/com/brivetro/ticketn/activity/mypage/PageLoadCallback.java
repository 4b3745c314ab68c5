/*
 * Turns one page of the registration response into MyPageView rows, then hands control back to
 * that view. On success it stores the response in owner.responses and builds a ListItem for each
 * entry, using "" or 0 for any missing field. It starts an image load for each row, records
 * totalPages, and then calls onPageLoaded and hideLoading. On error it only resets the loading
 * state. It writes the owner's package-visible fields directly, so the owner must be the view that
 * issued the request.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;

import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import model.BannerEntry;
import model.ItemDetail;
import model.Pagination;
import model.ResponseData;
import model.ResponseItem;

import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

import java.util.Optional;

class PageLoadCallback extends ResponseErrorHandler {
    /**
     * The view whose lists and paging fields this callback fills.
     */
    final MyPageView owner;

    PageLoadCallback(final MyPageView owner, Context context) {
        super(context);
        this.owner = owner;
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);

        // Optional.of throws on a null response and the cast throws on any other type, so the
        // response is never empty past this line.
        Optional<BannerEntry> optional = Optional.of((BannerEntry) response);
        optional.ifPresent(it -> {
                    owner.responses.clear();
                    owner.responses.add(it);
                });
        // If the data or its items are missing, no rows are added. onPageLoaded still runs
        // afterwards and still advances pageNo.
        optional.map(BannerEntry::getData)
                .map(ResponseData::getItems)
                .ifPresent(list -> {

                    for (int i = 0, size = list.size(); i < size; i++) {
                        MyPageView.ListItem item = owner.new ListItem();

                        // A null entry still produces a row, with every field at its default and
                        // null dto and detailDto.
                        Optional<ResponseItem> dto = Optional.ofNullable(list.get(i));
                        item.index = dto.map(ResponseItem::getDetail).map(ItemDetail::getIndex).orElse(0);
                        item.title = dto.map(ResponseItem::getDetail).map(ItemDetail::getTitle).orElse("");
                        item.subtitle = dto.map(ResponseItem::getDetail).map(ItemDetail::getSubtitle).orElse("");
                        item.imageUrl = dto.map(ResponseItem::getDetail).map(ItemDetail::getImageUrl).orElse("");
                        item.date = dto.map(ResponseItem::getDetail).map(ItemDetail::getDate).orElse("");
                        item.statusText = dto.map(ResponseItem::getDetail).map(ItemDetail::getStatusText).orElse("");
                        item.count = dto.map(ResponseItem::getDetail).map(ItemDetail::getCount).orElse(0);
                        item.price = dto.map(ResponseItem::getDetail).map(ItemDetail::getPrice).orElse(0);
                        item.type = dto.map(ResponseItem::getDetail).map(ItemDetail::getType).orElse(0);
                        item.link = dto.map(ResponseItem::getDetail).map(ItemDetail::getLink).orElse("");
                        item.label = dto.map(ResponseItem::getDetail).map(ItemDetail::getLabel).orElse("");
                        item.amount = dto.map(ResponseItem::getDetail).map(ItemDetail::getAmount).orElse(0);
                        item.dto = dto.map(ResponseItem::getDetail).map(ItemDetail::getStatus).orElse(null);
                        item.detailDto = dto.map(ResponseItem::getTicketInfo).orElse(null);
                        item.detailUrl = dto.map(ResponseItem::getDetail).map(ItemDetail::getDetailUrl).orElse("");

                        // Each row gets its own loader with the row as listener, and the load is
                        // started from detailUrl. Whatever load returns is stored at once;
                        // onImageLoaded replaces it when a non-null image arrives.
                        RemoteImageLoader loader = new RemoteImageLoader();
                        loader.setListener(item);
                        item.widget = loader.load(owner.getContext(), item.detailUrl);

                        owner.items.add(item);
                    }
                });
        // Missing pagination gives 0, which in onPageLoaded never matches pageNo and so leaves
        // hasMorePages set.
        owner.totalPages = Optional.of((BannerEntry) response)
                .map(BannerEntry::getData)
                .map(ResponseData::getPagination)
                .map(Pagination::getTotalPages)
                .orElse(0);

        // onPageLoaded runs before the indicator is hidden, so the rows are in place when it
        // disappears.
        owner.onPageLoaded();

        owner.hideLoading();
    }

    @Override
    public void onError(int code, String message, Response response) {
        super.onError(code, message, response);
        // The indicator and the loading flag are cleared. onPageLoaded is not called, so pageNo
        // stays as it was and the next scroll asks for the same page.
        owner.hideLoading();
        owner.isLoadingMore = false;
    }
}
