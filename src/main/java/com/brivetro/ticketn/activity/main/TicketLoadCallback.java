/*
 * Handles the ticket home response for either TicketListView2 or TicketListView3. Each constructor
 * sets exactly one of the two view fields, and the other is null. On success the MainHomeInfo is
 * turned into cell models (BookingFormState or TicketItem) and written into that view's shared
 * fields, and then the view is told to redraw. Missing nested values fall back to empty strings,
 * 0, or -1 for remaining days. Errors hide the loading indicator and stop the refresh spinner.
 */
package com.brivetro.ticketn.activity.main;

import api.model.MainHomeInfo;
import api.model.OffsetPaging;
import api.model.ProductInfo;
import api.model.Showtime;
import api.model.TicketGroup;
import api.model.TicketGroupPage;
import api.model.Venue;

import android.content.Context;
import android.widget.ImageView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.dataclass.BookingFormState;
import com.brivetro.ticketn.dataclass.CartItemHolder;
import com.brivetro.ticketn.processclass.TitledChoiceDialog;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.net.URLEncoder;
import java.util.Optional;

import net.lanvador.android.widget.RemoteImageLoader;

import retrofit2.Response;

/**
 * Only one of listView and listView3 is non-null, and that decides which handling path runs in
 * onSuccess and onError.
 */
class TicketLoadCallback extends ResponseErrorHandler {
    final TicketListView2 listView;

    final TicketListView3 listView3;

    TicketLoadCallback(final TicketListView2 listView, Context context) {
        super(context);
        this.listView = listView;
        this.listView3 = null;
    }

    TicketLoadCallback(TicketListView3 listView, Context context) {
        super(context);
        this.listView = null;
        this.listView3 = listView;
    }

    /**
     * A non-null listView3 routes to onCurrentListLoaded; otherwise the TicketListView2 path below
     * runs.
     */
    @Override
    public void onSuccess(Object value) {
        super.onSuccess(value);
        if (listView3 != null) {
            onCurrentListLoaded(value);
            return;
        }
        listView.hideLoading();

        // Clears the view's refreshing flag and stops the swipe spinner in one step, which allows
        // the next swipe refresh.
        listView.swipeRefresh.setRefreshing(listView.refreshing = false);

        // clearOnLoad is true after resetPaging, so a refresh replaces the list and a load-more
        // appends to it.
        if(listView.clearOnLoad)
            listView.tickets.clear();

        // Optional.of throws NullPointerException if the response value is null; later maps only
        // guard the nested fields.
        Optional<MainHomeInfo> homeInfo = Optional.of((MainHomeInfo)value);
        int newNotificationCount = homeInfo.map(MainHomeInfo::getNewNotificationCount).orElse(0);

        if(listView.listener != null) {
            listView.listener.onCountChanged(newNotificationCount);
        }

        // The tooltip status becomes the item's position, and the notice becomes its item; both go
        // to the listener together.
        int position = homeInfo.map(MainHomeInfo::getMainToolTipStatus).orElse(0);
        CartItemHolder item = new CartItemHolder();
        item.setPosition(position);

        homeInfo.map(MainHomeInfo::getNoticeDto)
                .ifPresent(a -> item.setItem(a));

        if(listView.listener != null) {
            listView.listener.onSelectedItemChanged(item);
        }

        homeInfo.map(MainHomeInfo::getPopupDto)
                .ifPresent(a -> {
                    // A popup is passed on only for the first page, so loading more pages does not
                    // repeat it.
                    if (listView.page == 1 && listView.listener != null)
                        listView.listener.onPopupInfo(a);
                });

        // The last offset of the page handle is used as the page count; it is 0 when any link is
        // missing, and then onTicketsLoaded never matches it.
        listView.totalPages = homeInfo.map(MainHomeInfo::getTicketGroupBriefPage)
                .map(TicketGroupPage::getPageHandle)
                .map(OffsetPaging::getLastOffset)
                .orElse(0);


        homeInfo.map(MainHomeInfo::getTicketGroupBriefPage)
                .map(TicketGroupPage::getItems)
                .ifPresent(a -> {
                    for (int i = 0; i < a.size(); i++) {
                        // Null entries in the items list do not throw; they become cells with type
                        // 0 and all the default values.
                        Optional<TicketGroup> group = Optional.ofNullable(a.get(i));
                        Optional<ProductInfo> product = group.map(TicketGroup::getProduct);
                        Optional<Venue> venue = group.map(TicketGroup::getVenue);
                        Optional<Showtime> showtime = group.map(TicketGroup::getShowtime);

                        BookingFormState state = new BookingFormState();
                        state.tag = "old";

                        state.listAdapter = listView.adapter;
                        // Cells of type 1 get only tag, adapter and cellType. All other types
                        // carry the full ticket data.
                        state.cellType = group.map(TicketGroup::getMainCellType).orElse(0);

                        // The URL-encoding step below needs the poster path, so it runs only for
                        // these full cells.
                        if (state.cellType != 1) {
                            state.posterImage = product.map(ProductInfo::getPosterImage).orElse("");
                            state.productName = product.map(ProductInfo::getName).orElse("");
                            state.venueName = venue.map(Venue::getName).orElse("");
                            state.usableCount = group.map(TicketGroup::getUsableCount).orElse(0);
                            state.giftSendableCount = group.map(TicketGroup::getGiftSendableCount).orElse(0);
                            state.showtimeName = showtime.map(Showtime::getName).orElse("");
                            state.ticketCount = group.map(TicketGroup::getCount).orElse(0);
                            state.group = group.orElse(null);
                            state.showRemainDays = showtime.map(Showtime::getShowRemainDays).orElse(-1);

                            // Only the file name part of the image URL is URL-encoded
                            String filename = state.posterImage.split("/")[state.posterImage.split("/").length - 1];
                            String urlPath = state.posterImage.replace(filename, "");
                            try {
                                filename = URLEncoder.encode(filename, "utf-8");
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            RemoteImageLoader loader = new RemoteImageLoader();
                            // The state is the loader's listener. thumbnail keeps whatever
                            // load returns.
                            loader.setListener(state);
                            state.thumbnail = loader.load(listView.getContext(), urlPath + filename);
                        }
                        // Appends to the adapter's list in place; the adapter sees the new rows
                        // only after onTicketsLoaded notifies it.
                        listView.tickets.add(state);
                    }

                        // Runs only when the page carries an items list; otherwise the view is not
                        // notified and the page is not advanced.
                        listView.onTicketsLoaded();
                });
    }

    /**
     * The TicketListView3 path. Unlike the TicketListView2 path, it sets the alarm icon and shows
     * the popup dialog itself, without a listener.
     */
    private void onCurrentListLoaded(Object response) {
        listView3.hideLoading();

        // 새로고침 끝
        listView3.isRefreshing = false;
        listView3.refreshLayout.setRefreshing(listView3.isRefreshing);

        // needReload plays the part of clearOnLoad here: it decides whether this result replaces
        // the list or extends it.
        if (listView3.needReload) {
            listView3.ticketItems.clear();
        }

        Optional<MainHomeInfo> homeInfo = Optional.of((MainHomeInfo) response);

        // 새 알림 여부에 따라 알림 아이콘 설정
        if (homeInfo.map(MainHomeInfo::getNewNotificationCount).orElse(0) > 0) {
            ((ImageView) listView3.findViewById(R.id.btnAlarmBtn)).setImageResource(R.drawable.ic_notification_new);
        } else {
            ((ImageView) listView3.findViewById(R.id.btnAlarmBtn)).setImageResource(R.drawable.ic_notification);
        }

        // 상단 툴팁 상태 및 공지 설정
        int mainToolTipStatus = homeInfo.map(MainHomeInfo::getMainToolTipStatus).orElse(0);

        // The header section is rebuilt on every response, so there is only one at a time even
        // when pages are appended.
        listView3.ticketSections.clear();

        // TicketSection is an inner class, so it is created through the listView3 instance.
        TicketListView3.TicketSection sectionGroup = listView3.new TicketSection();
        sectionGroup.mainToolTipStatus = mainToolTipStatus;

        homeInfo.map(MainHomeInfo::getNoticeDto).ifPresent(item -> sectionGroup.actionMessage = item);

        listView3.ticketSections.add(sectionGroup);

        // 팝업 메시지 표시 (가이드 표시 중이면 보류)
        homeInfo.map(MainHomeInfo::getPopupDto).ifPresent(item -> {
            // The popup is considered only on the first page. While a guide is showing it is
            // stored in pendingPopup instead of being shown over the guide.
            if (listView3.pageNo == 1) {
                if (listView3.isShowingGuide) {
                    listView3.pendingPopup = item;
                } else {
                    new TitledChoiceDialog(listView3.getContext(), item, listView3, new PushActionCallback(this));
                }
            }
        });

        // 전체 페이지 수 설정
        listView3.totalPages = homeInfo.map(MainHomeInfo::getTicketGroupBriefPage).map(TicketGroupPage::getPageHandle).map(OffsetPaging::getLastOffset).orElse(0);

        // 티켓 그룹 데이터를 TicketItem 에 추가

        Optional<TicketGroupPage> ticketGroupPage = homeInfo.map(MainHomeInfo::getTicketGroupBriefPage);

        ticketGroupPage.map(TicketGroupPage::getItems).ifPresent(grouplist -> {

            for (int i = 0; i < grouplist.size(); i++) {
                Optional<TicketGroup> optionalItem = Optional.ofNullable(grouplist.get(i));
                Optional<ProductInfo> productInfo = optionalItem.map(TicketGroup::getProduct);
                Optional<Venue> venue = optionalItem.map(TicketGroup::getVenue);
                Optional<Showtime> showtime = optionalItem.map(TicketGroup::getShowtime);

                // Each item is filled the same way as the BookingFormState cells above, including
                // the same defaults and image loading.
                TicketListView3.TicketItem item = listView3.new TicketItem();

                item.cellType = optionalItem.map(TicketGroup::getMainCellType).orElse(0);

                if (item.cellType != 1) {

                    item.posterImage = productInfo.map(ProductInfo::getPosterImage).orElse("");
                    item.productName = productInfo.map(ProductInfo::getName).orElse("");
                    item.venueName = venue.map(Venue::getName).orElse("");
                    item.usableCount = optionalItem.map(TicketGroup::getUsableCount).orElse(0);
                    item.giftSendableCount = optionalItem.map(TicketGroup::getGiftSendableCount).orElse(0);
                    item.showtimeName = showtime.map(Showtime::getName).orElse("");
                    item.count = optionalItem.map(TicketGroup::getCount).orElse(0);
                    item.group = optionalItem.orElse(null);
                    item.showRemainDays = showtime.map(Showtime::getShowRemainDays).orElse(-1);

                    // 이미지 로딩
                    String[] imgs = item.posterImage.split("/");
                    String img = imgs[imgs.length - 1];
                    String folder = item.posterImage.replace(img, "");

                    try {
                        img = URLEncoder.encode(img, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RemoteImageLoader imageLoader = new RemoteImageLoader();
                    imageLoader.setListener(item);
                    // The item is the loader's listener, and thumbnail keeps whatever load
                    // returns.
                    item.thumbnail = imageLoader.load(listView3.getContext(), folder + img);

                }

                listView3.ticketItems.add(item);

            }

            // Called only when an items list exists, after all items are added.
            listView3.updateTicketList();

        });

    }

    /**
     * For TicketListView3 the loading indicator is hidden, and the refresh flag and the spinner
     * are reset.
     */
    @Override
    public void onError(int code, String message, Response response) {
        super.onError(code, message, response);
        if (listView3 != null) {
            listView3.hideLoading();
            listView3.isRefreshing = false;
            listView3.refreshLayout.setRefreshing(listView3.isRefreshing);
            return;
        }
        // The TicketListView2 path only hides loading and resets the refresh flag; its tickets and
        // paging are left unchanged.
        listView.hideLoading();
        listView.swipeRefresh.setRefreshing(listView.refreshing = false);
    }
}
