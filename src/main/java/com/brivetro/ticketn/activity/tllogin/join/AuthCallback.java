/*
 * Turns the server's answer to the account check that runs after identity verification outside
 * sign-up into the next step for JoinStep2IpinActivity. It holds the verified identity (parent
 * flag, auth log id, name, birth, gender), so handleIpinResult can be called either at once or
 * later from a dialog's dismiss listener. A phone mismatch shows ConfirmUpdateDialog, and
 * ProceedOnDismissListener handles its dismissal. A member mismatch shows AccountInfoDialog, and
 * FinishOnDismissListener turns its dismissal into a logout. Errors reset the timer text and the
 * typed code.
 */
package com.brivetro.ticketn.activity.tllogin.join;

import android.content.Context;

import com.brivetro.ticketn.core.widget.AccountInfoDialog;
import com.brivetro.ticketn.core.widget.ConfirmUpdateDialog;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import member.MemberCheckResult;
import retrofit2.Response;

class AuthCallback extends ResponseErrorHandler {
    /**
     * Fields are package-visible because the dismiss listeners read the identity back from this
     * object when their dialog closes.
     */
    final JoinStep2IpinActivity activity;
    final boolean isParent;
    final int authLogId;
    final String userName;
    final String birth;
    final String gender;

    AuthCallback(final JoinStep2IpinActivity activity, Context context, final boolean isParent, final int authLogId, final String userName, final String birth, final String gender) {
        super(context);
        this.activity = activity;
        this.isParent = isParent;
        this.authLogId = authLogId;
        this.userName = userName;
        this.birth = birth;
        this.gender = gender;
    }

    @Override
    public void onSuccess(Object resultObject) {
        super.onSuccess(resultObject);
        activity.dismissLoading();
        MemberCheckResult result = (MemberCheckResult) resultObject;
        // Code 0 continues with the verified identity and 1 offers a phone update. Codes 2 and 3
        // end in logout, and any other code only hides the loading indicator and leaves the screen
        // as it is.
        if (result.getResultCode() == 0) {
            // 일치
            activity.handleIpinResult(isParent, authLogId, userName, birth, gender);
        } else if (result.getResultCode() == 1) {
            // 전화번호 불일치
            String title = activity.getLocalizedText("104006039", "인증 완료 후 회원정보를\n업데이트하시겠습니까?");
            String message = activity.getLocalizedText("104006040", "현재 회원정보의 전화번호와 본인인증을 위해 입력한 전화번호가 다릅니다.<br><font color='#3B61E0'>인증을 완료하면 회원정보가 업데이트됩니다</font>");
            // The dialog gets the member's stored name and birth from the result, the newly
            // verified name, and the number currently shown on screen.
            ConfirmUpdateDialog updateDialog = new ConfirmUpdateDialog(activity, title, message, result.getMemberName(), result.getBirth(), this.userName, activity.mobileNumberText.getText().toString());
            updateDialog.setOnDismissListener(new ProceedOnDismissListener(this));
            updateDialog.setCancelable(true);
            updateDialog.show();
        } else if (result.getResultCode() == 2 || result.getResultCode() == 3) {
            String title = "";
            String message = "";
            if (result.getResultCode() == 2) {
                title = activity.getLocalizedText("104006032", "회원 본인 확인 실패");
                message = activity.getLocalizedText("104006033", "예시앱 계정의 회원정보와 인증한 정보가 다릅니다.\n계정 본인만 인증 및 사용 가능하니\n다시한번 확인해주세요.");
            } else if (result.getResultCode() == 3) {
                title = activity.getLocalizedText("104006032", "회원 본인 확인 실패");
                message = activity.getLocalizedText("104006033", "예시앱 계정의 회원정보와 인증한 정보가 다릅니다.\n계정 본인만 인증 및 사용 가능하니\n다시한번 확인해주세요.");
            }
            // Codes 2 and 3 build the same title and message from the same keys before the dialog
            // is shown.
            AccountInfoDialog infoDialog = new AccountInfoDialog(activity, title, message, result.getMemberName(), this.userName);
            infoDialog.setOnDismissListener(new FinishOnDismissListener(this));
            infoDialog.setCancelable(true);
            infoDialog.show();
        }
    }

    @Override
    public void onError(int statusCode, String message, Response response) {
        // The default handler runs first, and then the countdown display and the typed code are
        // cleared so the user starts over.
        super.onError(statusCode, message, response);
        activity.dismissLoading();
        activity.timerText.setText("0:00");
        activity.authNumberInput.setText("");
    }
}
