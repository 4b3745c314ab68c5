/*
 * Handles the answer to MainActivity's page request and writes its results straight into
 * MainActivity's shared fields. On success it clears the loading and refresh indicators, updates
 * the alert icon, rebuilds the single header section, shows or defers a popup, records totalPages
 * and turns each TicketGroup into a TicketItem with an image request, then calls refreshList. On
 * error it only clears the in-flight flags, so pulling again or reaching the list end can retry
 * the same page. The result is cast to MainHomeInfo, and every nested getter is read through
 * Optional.map with a default.
 */
package com.brivetro.ticketn.activity;

import api.model.MainHomeInfo;
import api.model.OffsetPaging;
import api.model.ProductInfo;
import api.model.Showtime;
import api.model.TicketGroup;
import api.model.TicketGroupPage;
import api.model.Venue;

import android.content.Context;
import android.widget.ImageView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.processclass.ChoiceDialog;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;

import net.lanvador.android.widget.RemoteImageLoader;

import java.net.URLEncoder;
import java.util.Optional;

import retrofit2.Response;

class PageLoadCallback
        extends ResponseErrorHandler {
    final MainActivity mainActivity;

    PageLoadCallback(MainActivity activity, Context context) {
        super(context);
        this.mainActivity = activity;
    }

    @Override
    public void onSuccess(Object result) {
        super.onSuccess(result);
        this.mainActivity.dismissLoading();

        SwipeRefreshLayout swipeRefresh = this.mainActivity.swipeRefresh;
        // Boxed default for the Integer getters, so missing counts become 0.
        Integer zero = 0;
        this.mainActivity.refreshing = false;
        swipeRefresh.setRefreshing(false);

        // True after resetPaging, so page 1 replaces the list; false for end-of-list loads, so the
        // page is appended.
        if (this.mainActivity.clearOnLoad) {
            this.mainActivity.items.clear();
        }

        // Optional.of needs a non-null result; from here on, map turns any null nested value into
        // an empty Optional.
        Optional<MainHomeInfo> info = Optional.of((MainHomeInfo) result);

        //메인 새로운 알림 아이콘 세팅
        if (info.map(MainHomeInfo::getNewNotificationCount).orElse(zero).intValue() > 0)
            ((ImageView) this.mainActivity.findViewById(R.id.button_alert)).setImageResource(R.drawable.icon_alert_on);
        else
            ((ImageView) this.mainActivity.findViewById(R.id.button_alert)).setImageResource(R.drawable.icon_alert);

        //메인 ongoing 노티 갯수 세팅
        int status = info.map(MainHomeInfo::getMainToolTipStatus).orElse(zero);

        // groups always ends up holding exactly one section after a successful load.
        this.mainActivity.groups.clear();

        MainActivity.SectionItem section = this.mainActivity.new SectionItem();

        section.total = status;

        info.map(MainHomeInfo::getNoticeDto).ifPresent(header -> section.header = header);

        this.mainActivity.groups.add(section);

        info.map(MainHomeInfo::getPopupDto).ifPresent(popup -> {
            // pageNumber is still the requested page here because refreshList increments it later,
            // so a popup is only considered on the first page.
            if (mainActivity.pageNumber == 1) {
                // 인트로 가이드가 떠 있으면 가이드가 닫힌 뒤에 보여준다.
                if (AppPreferences.getInstance(mainActivity.context).getBooleanOrDefault("intro_guide_enabled", true)) {
                    mainActivity.pendingPopup = popup;
                    return;
                }
                new ChoiceDialog(mainActivity.context, popup, mainActivity);
            }
        });

        //티켓 페이징
        this.mainActivity.totalPages = info.map(MainHomeInfo::getTicketGroupBriefPage)
                .map(TicketGroupPage::getPageHandle)
                .map(OffsetPaging::getLastOffset)
                .orElse(zero);

        // totalPages above is the page handle's last offset, or 0 when absent; if the response has
        // no item list, refreshList is not called, so pageNumber and loadingMore stay as they
        // were.
        info.map(MainHomeInfo::getTicketGroupBriefPage).map(TicketGroupPage::getItems).ifPresent(list -> {
            for (int i = 0; i < list.size(); i++) {
                Optional<TicketGroup> group = Optional.ofNullable(list.get(i));
                Optional<ProductInfo> product = group.map(TicketGroup::getProduct);
                Optional<Venue> venue = group.map(TicketGroup::getVenue);
                Optional<Showtime> showtime = group.map(TicketGroup::getShowtime);

                MainActivity.TicketItem item = mainActivity.new TicketItem();

                // 셀 타입 1 은 이미지 정보를 채우지 않는다.
                if ((item.itemType = group.map(TicketGroup::getMainCellType).orElse(zero)) != 1) {
                    // Only rows whose cell type is not 1 get these fields and an image; type-1
                    // rows carry just itemType and a null source.
                    item.imageUrl = product.map(ProductInfo::getPosterImage).orElse("");
                    item.productName = product.map(ProductInfo::getName).orElse("");
                    item.venueName = venue.map(Venue::getName).orElse("");
                    item.usableCount = group.map(TicketGroup::getUsableCount).orElse(zero);
                    item.giftSendableCount = group.map(TicketGroup::getGiftSendableCount).orElse(zero);
                    item.showtimeName = showtime.map(Showtime::getName).orElse("");
                    item.ticketCount = group.map(TicketGroup::getCount).orElse(zero);
                    item.source = group.orElse(null);
                    // -1 marks a showtime with no remaining-days value.
                    item.showRemainDays = showtime.map(Showtime::getShowRemainDays).orElse(-1);

                    // 파일 이름 부분만 URL 인코딩한다.
                    String[] parts = item.imageUrl.split("/");
                    // Example: "img/dir/poster 1.jpg" splits to the file name "poster 1.jpg" and
                    // the base "img/dir/", and encoding gives "poster+1.jpg".
                    String fileName = parts[parts.length - 1];
                    String baseUrl = item.imageUrl.replace(fileName, "");

                    try {
                        // If encoding fails, the raw file name is used unchanged.
                        fileName = URLEncoder.encode(fileName, "utf-8");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    RemoteImageLoader loader = new RemoteImageLoader();

                    loader.setListener(item);
                    // The drawable returned here is shown until onImageLoaded delivers a non-null
                    // replacement.
                    item.thumbnail = loader.load(mainActivity, baseUrl + fileName);
                }

                mainActivity.items.add(item);
            }

            mainActivity.refreshList();
        });


    }

    /**
     * pageNumber and clearOnLoad are left unchanged, so the next load requests the same page with
     * the same clearing behavior.
     */
    @Override
    public void onError(int statusCode, String errorMessage, Response response) {
        super.onError(statusCode, errorMessage, response);
        this.mainActivity.dismissLoading();
        this.mainActivity.refreshing = false;
        this.mainActivity.loadingMore = false;
        this.mainActivity.swipeRefresh.setRefreshing(false);
    }
}
