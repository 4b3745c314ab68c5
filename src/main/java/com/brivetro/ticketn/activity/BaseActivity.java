/*
 * Shared behaviour for the app's activities. Localized text and font helpers delegate to
 * LocalizationUtil, and one lazily created FullScreenDialog backs every loading call. The dialog
 * helpers build bottom sheets whose listeners restart the app, open the store or leave the screen,
 * while logoutToLogin wipes preferences before starting login. handleRequestResult maps an action
 * code to an ApiClient call and reports back through a ResultCallback. setUpWebView, WebPageClient
 * and openIntentLink together run a web screen whose loading indicator opens in setUpWebView and
 * closes when the page finishes.
 */
package com.brivetro.ticketn.activity;

import model.CardItem;
import dto.RegisterButtonDto;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.VisibilityCallback;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.tllogin.NewLoginActivity;
import com.brivetro.ticketn.core.SessionState;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.FullScreenDialog;
import com.brivetro.ticketn.diction.ActionType;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;

import result.ResultCallback;

import response.SingleResponse;

import retrofit2.Response;

import java.net.URISyntaxException;

/**
 * Base of every activity. The activity-side twin of TicketView: localized text and fonts, the
 * loading dialog, the keyboard listener, the update sheet, logout, and the ticket action codes.
 */
public class BaseActivity extends AppCompatActivity {

	/**
	 * One loading dialog per activity, created on first use and shared by showLoading,
	 * showProgress, dismissLoading and hideProgress.
	 */
	private FullScreenDialog loadingDialog = null;

	/**
	 * getLocalizedText and getLocalizedString are the same call under two names: both pass code
	 * and defaultValue unchanged to LocalizationUtil.getLocalizedString, with this activity as the
	 * context.
	 */
	public String getLocalizedText(String code, String defaultValue) {
		return LocalizationUtil.getLocalizedString(this, code, defaultValue);
	}

	public String getLocalizedString(String code, String defaultValue) {
		return LocalizationUtil.getLocalizedString(this, code, defaultValue);
	}

	/**
	 * Here code is a style code such as "B", "R" or "M", as the callers pass it, handed to
	 * LocalizationUtil.applyTextStyle; it is not a text key.
	 */
	public void setTextViewText(TextView textView, String code) {
		LocalizationUtil.applyTextStyle(this, textView, code);
	}

	/**
	 * setEditText and setEditTextFont make the identical applyEditTextStyle call, so either name
	 * gives the same result.
	 */
	public void setEditText(EditText target, String code) {
		LocalizationUtil.applyEditTextStyle(this, target, code);
	}

	public void setEditTextFont(EditText target, String code) {
		LocalizationUtil.applyEditTextStyle(this, target, code);
	}

	/**
	 * The dialog is built once and reused, so repeated calls never create a second one, and a
	 * single dismissLoading closes it whatever the number of shows.
	 */
	public void showLoading() {
		if (loadingDialog == null) {
			loadingDialog = new FullScreenDialog(this);
		}
		loadingDialog.show();
	}

	/**
	 * Any exception from dismiss is ignored, and so is a dialog that was never shown.
	 */
	public void dismissLoading() {
		try {
			// With no earlier showLoading the field is still null, and the call throws; the empty
			// catch absorbs it.
			loadingDialog.dismiss();
		} catch (Exception e) {

		}
	}

	/**
	 * showProgress and hideProgress are only aliases of showLoading and dismissLoading, so both
	 * pairs drive the same dialog.
	 */
	public void showProgress() {
		showLoading();
	}

	public void hideProgress() {
		dismissLoading();
	}

	/**
	 * Hook run before the activity closes its task. Nothing to do by default.
	 */
	protected void onInitLayout() {
	}

	/**
	 * Layouts with a closeButton get it wired to finish; layouts without one are left alone.
	 */
	protected void bindCloseButton() {
		View closeButton = findViewById(R.id.closeButton);
		// findViewById returns null when the layout has no view with this id, hence the check.
		if (closeButton != null) {
			closeButton.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					finish();
				}
			});
		}
	}

	public void showUpdateDialog(String message, String description) {
		// The listener given here opens the store listing of this app's own package
		// (getPackageName) and then closes the task's activities. Its button label is looked up
		// under code 100001001, with a Korean default.
		BottomSheetDialogs.showMessageSheetOnDismiss(this, message, description, getLocalizedText("100001001", "확인"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Tries the store app's market scheme first and falls back to the web store page
				// when no activity handles it.
				final String appPackageName = getPackageName();
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
				// Runs after either store intent has started, ending this activity and those below
				// it in the task that share its affinity.
				finishAffinity();
			}
		});
	}

	/**
	 * Shows the network error message; confirming starts the app over from the intro in a new,
	 * cleared task.
	 */
	protected void showErrorAndRestart() {
		// The title is null, so only SessionState.networkErrorMessage is shown.
		BottomSheetDialogs.showMessageSheetOnDismiss(this, null, SessionState.networkErrorMessage, getLocalizedText("100001001", "확인"), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(BaseActivity.this, IntroActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent);
				finishAffinity();
			}
		});
	}

	/**
	 * Preferences are reset before the login screen starts, so it never sees the old session. The
	 * login screen starts in a new, cleared task.
	 */
	public void logoutToLogin() {
		AppPreferences.getInstance(this).resetPreferences();
		Intent intent = new Intent(this, NewLoginActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		startActivity(intent);
		finish();
	}

	/**
	 * Same threshold as TicketView: 148 dp between the root height and the visible frame counts as
	 * a shown keyboard. The first callback comes when the keyboard first appears.
	 */
	protected void setKeyboardListener(final VisibilityCallback keyboardVisibilityListener) {
		final View parentView = findViewById(android.R.id.content);
		parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private final Rect visibleFrame = new Rect();
			private final int thresholdDp = 100 + 48;

			private boolean keyboardVisible;

			@Override
			public void onGlobalLayout() {
				// The dp threshold is turned into pixels on every layout pass, from the view's
				// current display metrics. At a density of 3.0, 148 dp is 444 px.
				int delta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdDp, parentView.getResources().getDisplayMetrics());

				parentView.getWindowVisibleDisplayFrame(visibleFrame);

				// Root height minus the visible frame height is the height the keyboard covers.
				// Example: root 2400 px with frame top 80 and bottom 1480 gives 2400 - 1400 = 1000
				// ≥ 444, so the keyboard counts as shown; with bottom 2300 the difference is 180
				// and falls short.
				boolean visible = (parentView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top)) >= delta;
				// Layout passes come often; only a change from the last reported state gets
				// through, so the callback never receives the same value twice in a row.
				if (visible == keyboardVisible) {
					return;
				}

				keyboardVisible = visible;

				keyboardVisibilityListener.onVisibilityChanged(visible);
			}
		});
	}

	/**
	 * Activity-side TicketView.handleAction. Unknown codes return silently. TicketRegister needs a
	 * RegisterButtonDto and reports the action code back; ReSendMessage and SendCancel need a
	 * CardItem and report its id, only when the server code is 0.
	 */
	public void handleRequestResult(final int actionCode, Object param, final ResultCallback callback) {
		// fromCode gives null for an unknown code. It is checked before the switch because
		// switching on a null enum throws NullPointerException.
		ActionType type = ActionType.fromCode(actionCode);
		if (type == null) {
			return;
		}
		switch (type) {
			case TicketRegister:
				// For this code param must be a RegisterButtonDto, or the cast fails. Its product
				// id, input value and getGcmToken value go to registerOwnTicket.
				RegisterButtonDto registerParam = (RegisterButtonDto) param;
				// The dialog covers only this request. It is closed on both success and error,
				// after the base handler's own handling has run.
				showLoading();
				ApiClient.getDefault().registerOwnTicket(registerParam.getProductId(), registerParam.getInputValue(), registerParam.getGcmToken(), new ResponseErrorHandler(this) {
					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						dismissLoading();
						// The callback receives actionCode itself, not any value from the reply.
						callback.onResult(actionCode);
					}

					@Override
					public void onError(int statusCode, String failedReason, Response errorResponse) {
						super.onError(statusCode, failedReason, errorResponse);
						dismissLoading();
					}
				});
				break;
			case ReSendMessage:
			case SendCancel:
				// Both codes share one handler and differ only in the ApiClient call chosen below,
				// each keyed by the item's gift code. No loading dialog is shown for them.
				final CardItem item = (CardItem) param;
				ResponseErrorHandler handler = new ResponseErrorHandler(this) {
					@Override
					public void onSuccess(Object o) {
						super.onSuccess(o);
						SingleResponse result = (SingleResponse) o;
						// A successful reply whose code is not 0 reaches no callback, so the
						// caller hears nothing for it.
						if (result.getCode() == 0) {
							callback.onResult(item.getId());
						}
					}

					@Override
					public void onError(int statusCode, String failedReason, Response errorResponse) {
						super.onError(statusCode, failedReason, errorResponse);
					}
				};
				if (type == ActionType.ReSendMessage) {
					ApiClient.getDefault().giftSendNotify(item.getGiftCode(), handler);
				} else {
					ApiClient.getDefault().giftCancel(item.getGiftCode(), handler);
				}
				break;
		}
	}

    /**
     * The web screens' page: JavaScript, DOM storage, no cache and the page's bridge as "Android";
     * the loading indicator shows until the page ends (see WebPageClient).
     */
    protected void setUpWebView(WebView webView, Object bridge, WebViewClient client) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Lets page scripts call window.open without a user gesture.
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes every load go to the network instead of reading the HTTP cache.
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        // Page scripts reach the bridge's @JavascriptInterface methods as window.Android.
        webView.addJavascriptInterface(bridge, "Android");

        // The indicator opens before the client is set and closes only when that client calls
        // dismissLoading. A client that does not do so leaves it open.
        showLoading();
        webView.setWebViewClient(client);
    }

    /** Back on a web screen's first page: asks before leaving; "no" only closes the sheet. */
    protected void confirmLeaving() {
        // The message and both labels are fixed Korean strings, not looked up through
        // getLocalizedText as in the other sheets.
        BottomSheetDialogs.showTwoButtonSheet(this, null, "진행중인 작업을 종료하시겠습니까?", "예", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        }, "아니오", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /** Ends the loading indicator with the page; intent:// links go to their app, or its store page. */
    public class WebPageClient extends WebViewClient {
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            dismissLoading();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest webRequest) {
            // Only the WebResourceRequest form is overridden, and the WebView calls that form on
            // API 24 and later.
            String url = webRequest.getUrl().toString();
            if (url.startsWith("intent://")) {
                openIntentLink(url);
                return true;
            }
            // Every other URL loads in place in the WebView.
            return false;
        }
    }

    /** A web page's intent:// link: opens its app, or the app's store page when the app is missing; a malformed link, or a missing app with no store app to open, does nothing. */
    protected void openIntentLink(String url) {
        Intent intent = null;
        try {
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            // BROWSABLE limits the match to activities that accept links from a browser.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            // Clearing component and selector leaves only action, data, categories and package for
            // resolution, so a link cannot name a particular class to start.
            intent.setComponent(null);
            intent.setSelector(null);
            startActivity(intent);
        } catch (URISyntaxException e) {
        } catch (ActivityNotFoundException e) {
            // intent is non-null here because ActivityNotFoundException can only come from
            // startActivity, after parseUri succeeded.
            String packageName = intent.getPackage();
            // A link without a package has no store page to look for, so nothing further happens.
            if (packageName != null && !packageName.equals("")) {
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + packageName)));
                } catch (ActivityNotFoundException ignored) {
                }
            }
        }
    }
}
