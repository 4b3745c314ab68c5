/*
 * Shows modal bottom sheets for notices, confirmations, two-button choices and ticket selection.
 * Every method inflates its own layout, fills its text views (title, message, button labels),
 * styles them through LocalizationUtil.applyTextStyle, wires its button clicks and then shows the
 * sheet, so the methods share no state and each call builds a fresh dialog. Button handlers
 * dismiss the sheet first and then forward to the caller's View.OnClickListener or ResultCallback.
 * Most sheets are made non-cancelable, so only their buttons can close them; showMessageSheet,
 * showMessageSheetOnDismiss, showConfirmSheet and showConfirmSheetMedium keep the default
 * cancelable behaviour.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.text.HtmlCompat;

import app.callback.ResultCallback;
import app.callback.VisibilityCallback;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.brivetro.ticketn.util.StringUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import model.TicketItem;

import java.util.List;

/**
 * Holds only static factory methods; nothing is cached between calls, so each call needs a live
 * Context able to host a dialog.
 */
public class BottomSheetDialogs {


    /**
     * Single-button notice whose only button just closes the sheet; no result reaches the caller.
     * sTitle may be null or empty, which hides the title row, but sMessage must be non-null
     * because contains() is called on it.
     */
    public static void showMessageSheet(Context context, String sTitle, String sMessage, String sButton) {
        final BottomSheetDialog oNoticeSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        // Inflated with a null parent so the LinearLayout can be handed to setContentView below;
        // the sheet's theme comes from the BottomSheetDialog constructor.
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_base_notice, null);

        // TextUtils.isEmpty treats null and "" alike, so both hide the whole title layout rather
        // than showing an empty line.
        if(TextUtils.isEmpty(sTitle)) {
            sheetView.findViewById(R.id.noticeTitleLayout).setVisibility(View.GONE);
        } else {
            TextView noticeTitleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
            noticeTitleTextView.setText(sTitle);
            LocalizationUtil.applyTextStyle(context, noticeTitleTextView, "B");
        }

        TextView noticeMessageTextView = sheetView.findViewById(R.id.noticeMessageTextView);
        // Any '<' routes the message through the HTML parser, so a message such as "Line
        // one<br>Line two" renders on two lines and markup tags are not shown literally.
        if(sMessage.contains("<")) {
            noticeMessageTextView.setText(Html.fromHtml(sMessage));
        } else {
            // Only in the plain-text branch are encoded "%3C" sequences turned back into '<'; e.g.
            // "a %3C b" displays as "a < b". Since the check above ran on the raw text, this
            // restored '<' is never parsed as HTML.
            noticeMessageTextView.setText(sMessage.replace("%3C", "<"));
        }

        LocalizationUtil.applyTextStyle(context, noticeMessageTextView, "R");
        // The shared notice layout holds both a green and a grey button area; hiding the green one
        // leaves the single grey confirm button.
        sheetView.findViewById(R.id.greenButtonLayout).setVisibility(View.GONE);

        TextView btnConfirm = sheetView.findViewById(R.id.greyButtonTextView);
        btnConfirm.setText(sButton);
        // The click only dismisses; a caller that needs to react to closing should use
        // showMessageSheetOnDismiss instead.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oNoticeSheetDialog.dismiss();
            }
        });
        LocalizationUtil.applyTextStyle(context, btnConfirm, "R");

        // Content must be set before show(); without it the dialog would appear empty.
        oNoticeSheetDialog.setContentView(sheetView);
        oNoticeSheetDialog.show();
    }

    /**
     * Same single-button notice as showMessageSheet, except that oCallback runs whenever the sheet
     * is dismissed, and "%3C" in plain messages is shown as it stands.
     */
    public static void showMessageSheetOnDismiss(Context context, String sTitle, String sMessage, String sButton, final View.OnClickListener oCallback){
        final BottomSheetDialog oNoticeSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_base_notice, null);

        if(TextUtils.isEmpty(sTitle)) {
            sheetView.findViewById(R.id.noticeTitleLayout).setVisibility(View.GONE);
        } else {
            TextView noticeTitleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
            noticeTitleTextView.setText(sTitle);
            LocalizationUtil.applyTextStyle(context, noticeTitleTextView, "B");
        }

        TextView noticeMessageTextView = sheetView.findViewById(R.id.noticeMessageTextView);
        if(sMessage.contains("<")) {
            noticeMessageTextView.setText(Html.fromHtml(sMessage));
        } else {
            noticeMessageTextView.setText(sMessage);
        }

        LocalizationUtil.applyTextStyle(context, noticeMessageTextView, "R");
        sheetView.findViewById(R.id.greenButtonLayout).setVisibility(View.GONE);

        TextView btnConfirm = sheetView.findViewById(R.id.greyButtonTextView);
        btnConfirm.setText(sButton);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oNoticeSheetDialog.dismiss();
            }
        });
        LocalizationUtil.applyTextStyle(context, btnConfirm, "R");

        oNoticeSheetDialog.setContentView(sheetView);
        // A dismiss listener fires on every path that closes the sheet: the button's dismiss()
        // and, because this dialog stays cancelable, a back press or outside touch too. The caller
        // is therefore notified however the user leaves.
        oNoticeSheetDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // The listener receives null for its View argument, so implementations must not
                // dereference it; oCallback itself must be non-null.
                oCallback.onClick(null);
            }
        });
        oNoticeSheetDialog.show();
    }

    /**
     * Two-button choice using the green (positive) and white (negative) buttons; both listeners
     * must be non-null because each handler calls its own unconditionally.
     */
    public static void showTwoButtonSheet(Context context, String sTitle, String sMessage, String sPositive, final View.OnClickListener oPositive, String sNegative, final View.OnClickListener oNegative) {
        final BottomSheetDialog oSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_base_notice, null);

        if(TextUtils.isEmpty(sTitle)) {
            sheetView.findViewById(R.id.noticeTitleLayout).setVisibility(View.GONE);
        } else {
            TextView noticeTitleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
            noticeTitleTextView.setText(sTitle);
            LocalizationUtil.applyTextStyle(context, noticeTitleTextView, "B");
        }

        TextView noticeMessageTextView = sheetView.findViewById(R.id.noticeMessageTextView);
        if(sMessage.contains("<")) {
            noticeMessageTextView.setText(Html.fromHtml(sMessage));
        } else
            noticeMessageTextView.setText(sMessage);

        LocalizationUtil.applyTextStyle(context, noticeMessageTextView, "R");
        // Hiding the grey single-button area leaves the green and white pair visible.
        sheetView.findViewById(R.id.greyButtonLayout).setVisibility(View.GONE);

        TextView btnPositive = sheetView.findViewById(R.id.greenButtonTextView);
        btnPositive.setText(sPositive);
        // Dismissing before forwarding means the listener runs with this sheet already closing, so
        // it can open another sheet or dialog straight away.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oPositive.onClick(v);
            }
        });
        LocalizationUtil.applyTextStyle(context, btnPositive, "R");

        TextView btnNegative = sheetView.findViewById(R.id.whiteButtonTextView);
        btnNegative.setText(sNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oNegative.onClick(v);
            }
        });
        LocalizationUtil.applyTextStyle(context, btnNegative, "R");

        oSheetDialog.setContentView(sheetView);
        // Non-cancelable: back press and outside touch are ignored, so the user must pick one of
        // the two buttons and one listener is always the outcome.
        oSheetDialog.setCancelable(false);
        oSheetDialog.show();
    }

    /**
     * Variant of showTwoButtonSheet that also reports visibility through oVisibilityInterface:
     * true just before the sheet shows, false when either button is pressed.
     */
    public static void showTwoButtonSheetWithBusyFlag(Context context, String sTitle, String sMessage, String sPositive, final View.OnClickListener oPositive, String sNegative, final View.OnClickListener oNegative, final VisibilityCallback oVisibilityInterface) {
        final BottomSheetDialog oSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_base_notice, null);

        if(TextUtils.isEmpty(sTitle)) {
            sheetView.findViewById(R.id.noticeTitleLayout).setVisibility(View.GONE);
        } else {
            TextView noticeTitleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
            noticeTitleTextView.setText(sTitle);
            LocalizationUtil.applyTextStyle(context, noticeTitleTextView, "B");
        }

        TextView noticeMessageTextView = sheetView.findViewById(R.id.noticeMessageTextView);
        if(sMessage.contains("<")) {
            noticeMessageTextView.setText(Html.fromHtml(sMessage));
        } else
            noticeMessageTextView.setText(sMessage);

        LocalizationUtil.applyTextStyle(context, noticeMessageTextView, "R");
        sheetView.findViewById(R.id.greyButtonLayout).setVisibility(View.GONE);

        TextView btnPositive = sheetView.findViewById(R.id.greenButtonTextView);
        btnPositive.setText(sPositive);
        // Visibility is reported false before the positive listener runs, so code in that listener
        // already sees the not-visible state.
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oVisibilityInterface.onVisibilityChanged(false);
                oPositive.onClick(v);
            }
        });
        LocalizationUtil.applyTextStyle(context, btnPositive, "R");

        TextView btnNegative = sheetView.findViewById(R.id.whiteButtonTextView);
        btnNegative.setText(sNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oVisibilityInterface.onVisibilityChanged(false);
                oNegative.onClick(v);
            }
        });
        LocalizationUtil.applyTextStyle(context, btnNegative, "R");

        oSheetDialog.setContentView(sheetView);
        oSheetDialog.setCancelable(false);
        // Reported before show(); since the sheet is non-cancelable, the buttons are the only
        // close paths wired here, and each of them reports false.
        oVisibilityInterface.onVisibilityChanged(true);
        oSheetDialog.show();
    }

    /**
     * Same flow as showTwoButtonSheet on the plain notice layout; no grey button layout is hidden
     * here, and the green and white buttons are wired the same way.
     */
    public static void showTwoButtonSheetPlain(Context context, String sTitle, String sMessage, String sPositive, final View.OnClickListener oPositive, String sNegative, final View.OnClickListener oNegative) {
        final BottomSheetDialog oSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_base_plain_notice, null);

        if(TextUtils.isEmpty(sTitle)) {
            sheetView.findViewById(R.id.noticeTitleLayout).setVisibility(View.GONE);
        } else {
            TextView noticeTitleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
            noticeTitleTextView.setText(sTitle);
            LocalizationUtil.applyTextStyle(context, noticeTitleTextView, "B");
        }

        TextView noticeMessageTextView = sheetView.findViewById(R.id.noticeMessageTextView);
        if(sMessage.contains("<")) {
            noticeMessageTextView.setText(Html.fromHtml(sMessage));
        } else
            noticeMessageTextView.setText(sMessage);

        LocalizationUtil.applyTextStyle(context, noticeMessageTextView, "R");

        TextView btnPositive = sheetView.findViewById(R.id.greenButtonTextView);
        btnPositive.setText(sPositive);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oPositive.onClick(v);
            }
        });
        LocalizationUtil.applyTextStyle(context, btnPositive, "R");

        TextView btnNegative = sheetView.findViewById(R.id.whiteButtonTextView);
        btnNegative.setText(sNegative);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oNegative.onClick(v);
            }
        });
        LocalizationUtil.applyTextStyle(context, btnNegative, "R");

        oSheetDialog.setContentView(sheetView);
        oSheetDialog.setCancelable(false);
        oSheetDialog.show();
    }

    /**
     * Fixed-content sheet with two actions: the settings button forwards to oGoSetting and the
     * grey confirm button forwards to oRegisterCallback, each after dismissing.
     */
    public static void showPushSettingGuideSheet(Context context, final View.OnClickListener oRegisterCallback, final View.OnClickListener oGoSetting) {
        final BottomSheetDialog oDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_push_not_allow, null);

        TextView titleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
        TextView firstInfoTextView = sheetView.findViewById(R.id.firstInfoTextView);
        TextView secondInfoTextView = sheetView.findViewById(R.id.secondInfoTextView);

        TextView btnGoSetting = sheetView.findViewById(R.id.settingButtonTextView);
        btnGoSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
                oGoSetting.onClick(v);
            }
        });

        TextView btnConfirm = sheetView.findViewById(R.id.greyButtonTextView);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
                oRegisterCallback.onClick(v);
            }
        });

        // Every label is fetched with LocalizationUtil.getLocalizedString using a numeric key plus
        // an inline default text; the two info strings carry <br> and <font> markup and are
        // therefore passed through Html.fromHtml.
        titleTextView.setText(LocalizationUtil.getLocalizedString(context, "106001023", "문의가 접수되었습니다."));
        firstInfoTextView.setText(Html.fromHtml(LocalizationUtil.getLocalizedString(context, "106001024", "문의 답변은 순서대로 처리되며<br><font color='#222222'>문의내역</font>에서 답변을 확인하실 수 있습니다.")));
        secondInfoTextView.setText(Html.fromHtml(LocalizationUtil.getLocalizedString(context, "106001025", "답변이 완료될 경우 PUSH 알림으로 알려드리오니<br><font color='#222222'>MY > 알림설정</font>에서 PUSH 알림 동의를 확인해 주세요.")));
        btnGoSetting.setText(LocalizationUtil.getLocalizedString(context, "106001026", "알림 설정하러 가기"));
        btnConfirm.setText(LocalizationUtil.getLocalizedString(context, "100001001", "확인"));

        LocalizationUtil.applyTextStyle(context, titleTextView, "B");
        LocalizationUtil.applyTextStyle(context, firstInfoTextView, "R");
        LocalizationUtil.applyTextStyle(context, secondInfoTextView, "R");
        LocalizationUtil.applyTextStyle(context, btnGoSetting, "R");
        LocalizationUtil.applyTextStyle(context, btnConfirm, "R");

        oDialog.setContentView(sheetView);
        oDialog.setCancelable(false);
        oDialog.show();
    }

    /**
     * Notice with a grey confirm button and an underlined hyperlink-style text in the footer
     * layout, giving the caller two separate callbacks. The title and message follow the same
     * empty-title and '<' detection rules as the other notice sheets.
     */
    public static void showFindByIdentitySheet(Context context, String sTitle, String sMessage, final View.OnClickListener oRegisterCallback, final View.OnClickListener oFindByIdentityCallback) {
        final BottomSheetDialog oDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_base_notice_has_footer, null);

        if(TextUtils.isEmpty(sTitle)) {
            sheetView.findViewById(R.id.noticeTitleLayout).setVisibility(View.GONE);
        } else {
            TextView noticeTitleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
            noticeTitleTextView.setText(sTitle);
            LocalizationUtil.applyTextStyle(context, noticeTitleTextView, "B");
        }

        TextView noticeMessageTextView = sheetView.findViewById(R.id.noticeMessageTextView);
        if(sMessage.contains("<")) {
            noticeMessageTextView.setText(Html.fromHtml(sMessage));
        } else
            noticeMessageTextView.setText(sMessage);

        LocalizationUtil.applyTextStyle(context, noticeMessageTextView, "R");

        TextView btnConfirm = sheetView.findViewById(R.id.greyButtonTextView);
        btnConfirm.setText(LocalizationUtil.getLocalizedString(context, "100001001", "확인"));
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
                oRegisterCallback.onClick(v);
            }
        });

        TextView findByIdentityTextView = sheetView.findViewById(R.id.hyperLinkTextView);
        // The localized label is wrapped in <u> tags and parsed as HTML so that it renders
        // underlined, making it read as a link.
        String sFindByIdentityText = "<u>" + LocalizationUtil.getLocalizedString(context, "105002010", "통신사 본인인증으로 찾기") + "</u>";
        findByIdentityTextView.setText(Html.fromHtml(sFindByIdentityText));
        findByIdentityTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
                oFindByIdentityCallback.onClick(v);
            }
        });

        LocalizationUtil.applyTextStyle(context, btnConfirm, "R");
        LocalizationUtil.applyTextStyle(context, findByIdentityTextView, "R");

        oDialog.setContentView(sheetView);
        oDialog.setCancelable(false);
        oDialog.show();
    }

    /**
     * Confirmation of a recipient's name and phone before a ticket transfer; sName and sPhone are
     * shown exactly as passed, with no formatting.
     */
    public static void showTransferInfoSheet(Context context, String sName, String sPhone, final View.OnClickListener oCallback) {
        final BottomSheetDialog oDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_myticket_confirm_transfer_info, null);

        TextView title = sheetView.findViewById(R.id.noticeTitleTextView);
        TextView nameTitle = sheetView.findViewById(R.id.nameTitleTextView);
        TextView name = sheetView.findViewById(R.id.nameTextView);
        TextView phoneTitle = sheetView.findViewById(R.id.phoneTitleTextView);
        TextView phone = sheetView.findViewById(R.id.phoneTextView);
        TextView notice = sheetView.findViewById(R.id.descriptionTextView);

        title.setText(LocalizationUtil.getLocalizedString(context, "103004012", "전달정보 확인"));

        nameTitle.setText(LocalizationUtil.getLocalizedString(context, "103004013", "받는사람"));
        name.setText(sName);

        phoneTitle.setText(LocalizationUtil.getLocalizedString(context, "103004014", "전화번호"));
        phone.setText(sPhone);

        notice.setText(LocalizationUtil.getLocalizedString(context, "103004015", "위 전화번호로 티켓을 전달합니다.\n받는 사람 이름이 실명인지 다시 한번 확인해주세요"));

        TextView btnConfirm1 = sheetView.findViewById(R.id.whiteButtonTextView);
        // The white button only dismisses, leaving the caller's state untouched so the user can go
        // back and change the entered details; oCallback is not invoked.
        btnConfirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
            }
        });
        btnConfirm1.setText(LocalizationUtil.getLocalizedString(context, "103004016", "전달정보 수정하기"));

        TextView btnConfirm = sheetView.findViewById(R.id.greenButtonTextView);
        // Only the green button proceeds: it dismisses and then calls oCallback.
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
                oCallback.onClick(v);
            }
        });
        btnConfirm.setText(LocalizationUtil.getLocalizedString(context, "103004017", "확인 후 전달하기"));

        LocalizationUtil.applyTextStyle(context, title, "B");
        LocalizationUtil.applyTextStyle(context, nameTitle, "R");
        LocalizationUtil.applyTextStyle(context, phoneTitle, "R");
        LocalizationUtil.applyTextStyle(context, notice, "R");
        LocalizationUtil.applyTextStyle(context, btnConfirm1, "R");
        LocalizationUtil.applyTextStyle(context, btnConfirm, "R");

        oDialog.setContentView(sheetView);
        oDialog.setCancelable(false);
        oDialog.show();
    }

    /**
     * Fixed informational sheet with one confirm button that just closes it; it takes no callback
     * and is non-cancelable, so that button is the only way out.
     */
    public static void showGlobalTicketNoticeSheet(Context context) {
        final BottomSheetDialog oDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_global_phone_number_notice, null);

        TextView title = sheetView.findViewById(R.id.noticeTitleTextView);
        TextView notice = sheetView.findViewById(R.id.noticeMessageTextView);

        // The green button only dismisses; nothing is reported back to the caller.
        TextView btnConfirm = sheetView.findViewById(R.id.greenButtonTextView);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
            }
        });

        title.setText(LocalizationUtil.getLocalizedString(context, "103001034", "글로벌 티켓 등록은\n해외 전화번호 소유자만 가능합니다."));
        String sLocalizedNotice = LocalizationUtil.getLocalizedString(context, "103001035", "국내(대한민국)고객은 글로벌 사이트에서 예매한 티켓을 등록할 수 없으니 <b><font color='#242424'>티켓취소 마감 이전</font></b>에 국내 사이트를 이용하여 재예매 하시기 바랍니다.");
        // The notice is parsed in legacy mode, so its <b> and <font> tags are applied.
        notice.setText(HtmlCompat.fromHtml(sLocalizedNotice, HtmlCompat.FROM_HTML_MODE_LEGACY));

        btnConfirm.setText(LocalizationUtil.getLocalizedString(context, "100001001", "확인"));

        LocalizationUtil.applyTextStyle(context, title, "B");
        LocalizationUtil.applyTextStyle(context, notice, "R");
        LocalizationUtil.applyTextStyle(context, btnConfirm, "M");

        oDialog.setContentView(sheetView);
        oDialog.setCancelable(false);
        oDialog.show();
    }

    /**
     * Same two-button recipient confirmation as showTransferInfoSheet, but the labels come from
     * the layout itself and the phone is passed through StringUtil.formatPhone before display. No
     * text styling is applied here.
     */
    public static void showFormattedInfoSheet(Context context, String sName, String sPhone, final View.OnClickListener oCallback) {
        final BottomSheetDialog oDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_formatted_confirm_info, null);

        ((TextView)sheetView.findViewById(R.id.nameTextView)).setText(sName);
        ((TextView)sheetView.findViewById(R.id.phoneTextView)).setText(StringUtil.formatPhone(sPhone));

        // Kept as a plain View because only a click listener is attached; the white button closes
        // without calling oCallback.
        View btnConfirm1 = sheetView.findViewById(R.id.whiteButtonTextView);
        btnConfirm1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
            }
        });

        View btnConfirm = sheetView.findViewById(R.id.greenButtonTextView);
        btnConfirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
                oCallback.onClick(v);
            }
        });

        oDialog.setContentView(sheetView);
        oDialog.setCancelable(false);
        oDialog.show();
    }

    /**
     * Confirmation on the confirm layout: the green button forwards to oPositive and the white one
     * to oNegative, each after dismissing. This sheet stays cancelable, so a back press or outside
     * touch closes it without calling either listener.
     */
    public static void showConfirmSheet(Context context, String sTitle, String sMessage, String sPositiveButton, final View.OnClickListener oPositive, String sNegativeButton, final View.OnClickListener oNegative) {
        final BottomSheetDialog oSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_base_confirm, null);

        if(TextUtils.isEmpty(sTitle)) {
            sheetView.findViewById(R.id.noticeTitleLayout).setVisibility(View.GONE);
        } else {
            TextView noticeTitleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
            noticeTitleTextView.setText(sTitle);
            LocalizationUtil.applyTextStyle(context, noticeTitleTextView, "B");
        }

        TextView noticeMessageTextView = sheetView.findViewById(R.id.noticeMessageTextView);
        if(sMessage.contains("<")) {
            noticeMessageTextView.setText(Html.fromHtml(sMessage));
        } else
            noticeMessageTextView.setText(sMessage);
        LocalizationUtil.applyTextStyle(context, noticeMessageTextView, "R");

        TextView btnPositive = sheetView.findViewById(R.id.greenButtonTextView);
        btnPositive.setText(sPositiveButton);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oPositive.onClick(v);
            }
        });

        TextView btnNegative = sheetView.findViewById(R.id.whiteButtonTextView);
        btnNegative.setText(sNegativeButton);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oNegative.onClick(v);
            }
        });

        // Button styles are applied after the listeners; the positive and negative buttons get
        // different style codes from the other two-button sheets.
        LocalizationUtil.applyTextStyle(context, btnPositive, "B");
        LocalizationUtil.applyTextStyle(context, btnNegative, "M");

        oSheetDialog.setContentView(sheetView);
        oSheetDialog.show();
    }

    /**
     * Lets the user choose one ticket from up to three fixed rows; a row is shown only when oItems
     * holds an item whose getType() matches that row.
     */
    public static void showTicketSelectionSheet(Context context, List<TicketItem> oItems, final ResultCallback oPositive) {
        final BottomSheetDialog oSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_myticket_select_sell_ticket, null);

        final RelativeLayout layout1 = sheetView.findViewById(R.id.layout1);
        final RelativeLayout layout2 = sheetView.findViewById(R.id.layout2);
        final RelativeLayout layout3 = sheetView.findViewById(R.id.layout3);

        // All rows start hidden so that a type absent from oItems leaves its row gone; an empty
        // list shows no rows and leaves only the close button.
        layout1.setVisibility(View.GONE);
        layout2.setVisibility(View.GONE);
        layout3.setVisibility(View.GONE);

        // Each matching item is stored as the tag of its row's title view. If two items share a
        // type, the later one overwrites the tag, e.g. two items of type 33 leave only the second
        // on title2; items of any other type are skipped.
        for(int i=0; i<oItems.size(); i++) {
            if (oItems.get(i).getType() == 32) {
                View title1 = sheetView.findViewById(R.id.title1);
                title1.setTag(oItems.get(i));
                layout1.setVisibility(View.VISIBLE);
            } else if (oItems.get(i).getType() == 33) {
                View title2 = sheetView.findViewById(R.id.title2);
                title2.setTag(oItems.get(i));
                layout2.setVisibility(View.VISIBLE);
            } else if (oItems.get(i).getType() == 34) {
                View title3 = sheetView.findViewById(R.id.title3);
                title3.setTag(oItems.get(i));
                layout3.setVisibility(View.VISIBLE);
            }
        }

        // Listeners are attached to all three titles regardless of content. The tag read on click
        // is the TicketItem set above, and a hidden row cannot be clicked because its parent
        // layout is GONE.
        sheetView.findViewById(R.id.title1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                TicketItem oSelectedItem = (TicketItem)v.getTag();
                oPositive.onResult(oSelectedItem);
            }
        });

        sheetView.findViewById(R.id.title2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                TicketItem oSelectedItem = (TicketItem)v.getTag();
                oPositive.onResult(oSelectedItem);
            }
        });

        sheetView.findViewById(R.id.title3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                TicketItem oSelectedItem = (TicketItem)v.getTag();
                oPositive.onResult(oSelectedItem);
            }
        });

        // The close button dismisses without calling oPositive, so a selection result is only
        // delivered when a row is tapped.
        TextView btnCancel = sheetView.findViewById(R.id.leftButtonTextView);
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
            }
        });

        btnCancel.setText(LocalizationUtil.getLocalizedString(context, "102003017", "닫기"));
        LocalizationUtil.applyTextStyle(context, btnCancel, "M");

        oSheetDialog.setContentView(sheetView);
        oSheetDialog.setCancelable(false);
        oSheetDialog.show();
    }

    /**
     * Runs the same steps as showConfirmSheet on the same layout, with identical button wiring,
     * style codes and default cancelable behaviour.
     */
    public static void showConfirmSheetMedium(Context context, String sTitle, String sMessage, String sPositiveButton, final View.OnClickListener oPositive, String sNegativeButton, final View.OnClickListener oNegative) {
        final BottomSheetDialog oSheetDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_base_confirm, null);

        if(TextUtils.isEmpty(sTitle)) {
            sheetView.findViewById(R.id.noticeTitleLayout).setVisibility(View.GONE);
        } else {
            TextView noticeTitleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
            noticeTitleTextView.setText(sTitle);
            LocalizationUtil.applyTextStyle(context, noticeTitleTextView, "B");
        }

        TextView noticeMessageTextView = sheetView.findViewById(R.id.noticeMessageTextView);
        if(sMessage.contains("<")) {
            noticeMessageTextView.setText(Html.fromHtml(sMessage));
        } else
            noticeMessageTextView.setText(sMessage);
        LocalizationUtil.applyTextStyle(context, noticeMessageTextView, "R");

        TextView btnPositive = sheetView.findViewById(R.id.greenButtonTextView);
        btnPositive.setText(sPositiveButton);
        btnPositive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oPositive.onClick(v);
            }
        });

        TextView btnNegative = sheetView.findViewById(R.id.whiteButtonTextView);
        btnNegative.setText(sNegativeButton);
        btnNegative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oSheetDialog.dismiss();
                oNegative.onClick(v);
            }
        });

        LocalizationUtil.applyTextStyle(context, btnPositive, "B");
        LocalizationUtil.applyTextStyle(context, btnNegative, "M");

        oSheetDialog.setContentView(sheetView);
        oSheetDialog.show();
    }

    /**
     * Retry sheet: the right button dismisses and calls oCallback, and the left button only
     * dismisses; the title and description come from fixed localization keys.
     */
    public static void showNetworkErrorSheet(Context context, final View.OnClickListener oCallback) {
        final BottomSheetDialog oDialog = new BottomSheetDialog(context, R.style.BottomSheetDialogTheme);
        LinearLayout sheetView = (LinearLayout)LayoutInflater.from(context).inflate(R.layout.layout_network_dialog, null);

        TextView titleTextView = sheetView.findViewById(R.id.noticeTitleTextView);
        TextView noticeTextView = sheetView.findViewById(R.id.descriptionTextView);
        TextView rightTextView = sheetView.findViewById(R.id.rightButtonTextView);

        // oCallback runs after dismiss, so a retry that fails again can open a new error sheet
        // without stacking it on this one.
        rightTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
                oCallback.onClick(v);
            }
        });

        // Closing through the left button gives the caller no signal, so the caller cannot tell a
        // close from the sheet never having been answered.
        TextView leftTextView = sheetView.findViewById(R.id.leftButtonTextView);
        leftTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                oDialog.dismiss();
            }
        });

        titleTextView.setText(LocalizationUtil.getLocalizedString(context, "102001017", "티켓동기화에 실패하였습니다."));
        noticeTextView.setText(LocalizationUtil.getLocalizedString(context, "102001018", "인터넷 환경(Wi-Fi / 5G, LTE) 확인 후\n재시도 해주세요."));
        rightTextView.setText(LocalizationUtil.getLocalizedString(context, "102001019", "재시도"));
        leftTextView.setText(LocalizationUtil.getLocalizedString(context, "102001020", "닫기"));

        LocalizationUtil.applyTextStyle(context, titleTextView, "B");
        LocalizationUtil.applyTextStyle(context, noticeTextView, "R");
        LocalizationUtil.applyTextStyle(context, rightTextView, "R");
        LocalizationUtil.applyTextStyle(context, leftTextView, "R");

        oDialog.setContentView(sheetView);
        // Non-cancelable, so the user must press retry or close; a back press does nothing while
        // the sheet is up.
        oDialog.setCancelable(false);
        oDialog.show();
    }
}
