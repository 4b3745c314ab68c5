/*
 * Handles the reply to a showtime ticket download: saves the returned tickets in TicketDatabase
 * and, once saving works, calls registerTicketAndOpen. With local true the showtime's old rows are
 * deleted before saving; with local false the tickets are saved on top of them. A failed delete, a
 * failed save or a failed request shows a network error sheet whose listener re-requests the
 * group, and storage exceptions are reported through ValidationRequester.
 */
package com.brivetro.ticketn.activity.main;

import android.content.Context;

import api.model.TicketGroup;

import app.model3.ItemPage;
import app.model3.TicketInfo;

import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.TicketDatabase;
import com.brivetro.ticketn.util.ValidationRequester;

import java.util.ArrayList;

import retrofit2.Response;

// 갱신된 전체 티켓 정보
class TicketSaveCallback extends ResponseErrorHandler {

    final TicketListView3 listView;
    /**
     * True means replace: the showtime's rows are deleted before saving; the retry listeners pass
     * it back to requestTicketData.
     */
    final boolean local;
    final TicketGroup group;

    TicketSaveCallback(TicketListView3 listView, Context context, boolean local, TicketGroup group) {
        super(context);
        this.listView = listView;
        this.local = local;
        this.group = group;
    }

    @Override
    public void onSuccess(Object response) {
        super.onSuccess(response);
        // Loading is hidden before saving; registerTicketAndOpen shows it again for its commit
        // request.
        listView.hideLoading();

        try {

            // The reply must be an ItemPage whose items are TicketInfo; anything else throws into
            // the outer catch, which reports the error and offers a retry with local false.
            ArrayList<TicketInfo> items = (ArrayList<TicketInfo>) ((ItemPage) response).getItems();

            // 로컬 DB 에 저장한 뒤 회차 등록 처리
            // items 데이터 내부 DB 로 저장

            TicketDatabase db = new TicketDatabase(listView.getContext());

            // Replace path: the delete has to succeed before any save is tried.
            if (local) {

                // 기존내용 지우고 리스트 추가
                try {
                    db.open();
                    // A false result from the delete skips saving and offers
                    // RetryWithDataListener, which repeats the delete-and-save request.
                    boolean isDelete = db.deleteShowtime(group.getShowtime().getIdShowtime()); // 기존 내용 삭제
                    if (isDelete) {
                        boolean isAdd = db.saveTickets(items);
                        if (isAdd) {
                            listView.registerTicketAndOpen(String.valueOf(group.getShowtime().getIdShowtime())); // 다시 연동 처리
                        } else {
                            // The old rows are already gone at this point, so the retry requests
                            // with local false.
                            BottomSheetDialogs.showNetworkErrorSheet(listView.getContext(), new RetryPurchaseListener(this));
                        }
                    } else {
                        BottomSheetDialogs.showNetworkErrorSheet(listView.getContext(), new RetryWithDataListener(this));
                    }
                } catch (Exception e) {
                    // An exception in this branch is only reported; no sheet is shown and nothing
                    // opens.
                    String content = e.getMessage();
                    ValidationRequester requester = new ValidationRequester(listView.getContext());
                    requester.validate("티켓저장실패", "", "", content);
                } finally {
                    db.close();
                }

            } else {

                // Stays false when opening or saving throws, which leads to the retry sheet below.
                boolean isAdd = false;

                // 기존내용에 이어서 추가

                try {
                    db.open();
                    isAdd = db.saveTickets(items);
                } catch (Exception e) {
                    String content = e.getMessage();
                    ValidationRequester requester = new ValidationRequester(listView.getContext());
                    requester.validate("티켓저장실패", "", "", content);
                } finally {
                    db.close();
                }

                // Append path: the showtime is registered and opened only after saveTickets
                // returns true.
                if (isAdd) {
                    listView.registerTicketAndOpen(String.valueOf(group.getShowtime().getIdShowtime()));
                } else {
                    // 실패하면 재시도 여부
                    RetryDialogListener dialog = new RetryDialogListener(this);
                    BottomSheetDialogs.showNetworkErrorSheet(listView.getContext(), dialog);
                }

            }

        } catch (Exception e) {

            String content = e.getMessage();
            ValidationRequester requester = new ValidationRequester(listView.getContext());
            requester.validate("티켓저장실패", "", "", content);

            // After an unexpected error the dismiss listener re-requests with local false.
            BottomSheetDialogs.showNetworkErrorSheet(listView.getContext(), new ErrorDismissListener(this));

        }

    }

    /**
     * Request failures skip super.onError and offer a retry with the original local flag through
     * ErrorRetryListener.
     */
    @Override
    public void onError(int statusCode, String message, Response response) {
        listView.hideLoading();
        BottomSheetDialogs.showNetworkErrorSheet(listView.getContext(), new ErrorRetryListener(this));
    }
}
