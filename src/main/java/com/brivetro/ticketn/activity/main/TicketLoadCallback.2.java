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
import com.brivetro.ticketn.processclass.TitledChoiceDialog;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import net.lanvador.android.widget.RemoteImageLoader;

import java.net.URLEncoder;
import java.util.Optional;

import retrofit2.r_2;

// 티켓 목록 로딩
class TicketLoadCallback extends ResponseErrorHandler {

    /**
     * The list view whose rows, sections, paging fields and popup state this callback updates
     * directly.
     */
    final TicketListView3 listView;

    TicketLoadCallback(TicketListView3 listView, Context context) {
        super(context);
        this.listView = listView;
    }

    /**
     * The response must be a MainHomeInfo; a null response makes Optional.of throw
     * NullPointerException.
     */
    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);
        listView.hideLoading();

        // 새로고침 끝
        listView.isRefreshing = false;
        listView.refreshLayout.setRefreshing(listView.isRefreshing);

        // needReload decides whether this page replaces the rows or appends to them.
        if (listView.needReload) {
            listView.ticketItems.clear();
        }

        Optional<MainHomeInfo> homeInfo = Optional.of((MainHomeInfo) response);

        // 새 알림 여부에 따라 알림 아이콘 설정
        if (homeInfo.map(MainHomeInfo::getNewNotificationCount).orElse(0) > 0) {
            ((ImageView) listView.findViewById(R.id.btnAlarmBtn)).setImageResource(R.drawable.ic_notification_new);
        } else {
            ((ImageView) listView.findViewById(R.id.btnAlarmBtn)).setImageResource(R.drawable.ic_notification);
        }

        // 상단 툴팁 상태 및 공지 설정
        int mainToolTipStatus = Optional.of((MainHomeInfo) response).map(MainHomeInfo::getMainToolTipStatus).orElse(0);

        // The header section is rebuilt on every page, including appended ones.
        listView.ticketSections.clear();

        TicketListView3.TicketSection sectionGroup = listView.new TicketSection();
        sectionGroup.mainToolTipStatus = mainToolTipStatus;

        homeInfo.map(MainHomeInfo::getNoticeDto).ifPresent(item -> sectionGroup.actionMessage = item);

        listView.ticketSections.add(sectionGroup);

        // 팝업 메시지 표시 (가이드 표시 중이면 보류)
        homeInfo.map(MainHomeInfo::getPopupDto).ifPresent(item -> {
            // A popup is handled only on page 1, so loading later pages does not repeat it. While
            // the guide is showing it is kept for later.
            if (listView.pageNo == 1) {
                if (listView.isShowingGuide) {
                    listView.pendingPushPayload = item;
                } else {
                    TitledChoiceDialog adMessageDialog = new TitledChoiceDialog(listView.getContext(), item, listView, new PushActionCallback(this));
                }
            }
        });

        // 전체 페이지 수 설정
        listView.totalCount = Optional.of((MainHomeInfo) response).map(MainHomeInfo::getTicketGroupBriefPage).map(TicketGroupPage::getPageHandle).map(OffsetPaging::getLastOffset).orElse(0);

        // 티켓 그룹 데이터를 TicketItem 에 추가

        Optional<TicketGroupPage> ticketGroupPage = homeInfo.map(MainHomeInfo::getTicketGroupBriefPage);

        // Without an item list, updateTicketList is not called, so pageNo does not advance and
        // isLoadingMore stays set.
        ticketGroupPage.map(TicketGroupPage::getItems).ifPresent(grouplist -> {

            for (int i = 0; i < grouplist.size(); i++) {
                Optional<TicketGroup> optionalItem = Optional.ofNullable(grouplist.get(i));
                Optional<ProductInfo> productInfo = optionalItem.map(TicketGroup::getProduct);
                Optional<Venue> venue = optionalItem.map(TicketGroup::getVenue);
                Optional<Showtime> showtime = optionalItem.map(TicketGroup::getShowtime);

                TicketListView3.TicketItem item = listView.new TicketItem();

                int cellType = optionalItem.map(TicketGroup::getMainCellType).orElse(0);

                item.cellType = cellType;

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
                    // Only the last path segment is URL-encoded. For "p/a b.jpg" the folder is
                    // "p/" and the name becomes "a+b.jpg".
                    String img = imgs[imgs.length - 1];
                    String folder = item.posterImage.replace(img, "");

                    try {
                        img = URLEncoder.encode(img, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    RemoteImageLoader imageLoader = new RemoteImageLoader();
                    imageLoader.setListener(item);
                    // The returned drawable may be null until the loader calls back through
                    // onImageLoaded.
                    item.thumbnail = imageLoader.load(listView.getContext(), folder + img);

                }

                listView.ticketItems.add(item);

            }

            listView.updateTicketList();

        });

    }

    /**
     * Only the loading indicator is hidden. The refresh flag and the spinner are left as they are.
     */
    @Override
    public void onError(int statusCode, String message, r_2 response) {
        super.onError(statusCode, message, response);
        listView.hideLoading();
    }

}
