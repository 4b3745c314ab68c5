/*
 * Base view for the ticket app's pages. It holds the host context and a full-screen loading
 * dialog, and gives subclasses shared helpers for localized text, fonts, keyboard visibility,
 * activity restarts and the store-update prompt. handleAction maps an action code to one of three
 * server calls: register a ticket, resend a gift or cancel a gift. Each call is answered through a
 * ResponseErrorHandler subclass. A successful registration stores the returned tickets in
 * TicketDatabase, calls syncCommit to store the showtime's time zone, and refreshes the main
 * screen when the context is a NewMainActivity. handleGiftResult runs the same storage path for a
 * page of tickets that the caller already holds.
 */
package com.brivetro.ticketn.activity;

import model.CardItem;
import dto.RegisterButtonDto;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.callback.VisibilityCallback;
import app.model3.ItemPage;
import app.model3.SyncSettings;
import app.model3.TicketInfo;

import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.core.widget.FullScreenDialog;
import com.brivetro.ticketn.diction.ActionType;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.brivetro.ticketn.util.TicketDatabase;

import result.ResultCallback;

import command.CommandListener;

import response.SingleResponse;

import retrofit2.Response;

import java.util.ArrayList;

public class TicketView extends RelativeLayout {

	/**
	 * The same object is passed to the superclass. The network handlers and the NewMainActivity
	 * casts treat it as the hosting activity.
	 */
	Context context;
	/**
	 * Created once in the constructor and reused by every showLoading and hideLoading call on this
	 * view.
	 */
	private FullScreenDialog loadingDialog = null;
	public TicketView(Context context) {
		super(context);
		this.context = context;
		loadingDialog = new FullScreenDialog(context);
	}

	/**
	 * ActionType.fromCode resolves the code; an unknown code returns with nothing done, and a type
	 * with no case below is ignored. param1 and param2 are cast by type. Registration needs a
	 * RegisterButtonDto and a CommandListener, while resend and cancel need a CardItem and a
	 * ResultCallback. Any other pair throws ClassCastException.
	 */
	public void handleAction(int actionCode, Object param1, Object param2) {
		ActionType type = ActionType.fromCode(actionCode);
		if (type == null) {
			return;
		}
		switch (type) {
			case TicketRegister:
				RegisterButtonDto registerParam = (RegisterButtonDto) param1;
				CommandListener commandListener = (CommandListener) param2;
				// The DTO's input value is passed as the phone number argument of registerTicket.
				registerTicket(registerParam.getProductId(), registerParam.getInputValue(), registerParam.getGcmToken(), commandListener);
				break;
			case ReSendMessage:
				CardItem item = (CardItem) param1;
				ResultCallback callback = (ResultCallback) param2;
				resendGift(item.getId(), item.getGiftCode(), callback);
				break;
			case SendCancel:
				item = (CardItem) param1;
				callback = (ResultCallback) param2;
				cancelGift(item.getId(), item.getGiftCode(), callback);
				break;
		}
	}


	/**
	 * Cancels the gift on the server by its gift code. The callback receives the card id only when
	 * the response code is 0. Any other code, and any error, gives the caller no result beyond the
	 * base handler's own handling.
	 */
	public void cancelGift(final int id, String giftCode, final ResultCallback callback) {
		ApiClient.getDefault().giftCancel(giftCode, new ResponseErrorHandler(context) {
			@Override
			public void onSuccess(Object param) {
				super.onSuccess(param);
				SingleResponse result = (SingleResponse) param;
				if (result.getCode() == 0) {
					callback.onResult(id);
				}
			}

			@Override
			public void onError(int statusCode, String failedReason, Response errorResponse) {
				super.onError(statusCode, failedReason, errorResponse);
			}
		});
	}

	/**
	 * Unlike cancelGift, the callback fires only after the user taps the confirmation sheet that
	 * ResendCallback shows.
	 */
	public void resendGift(int id, String giftCode, ResultCallback callback) {
		ApiClient.getDefault().giftSendNotify(giftCode, new ResendCallback(this, context, callback, id));
	}

	/**
	 * The confirm button opens this app's store listing through the market URI. If no activity
	 * handles that URI, the ActivityNotFoundException branch opens the web listing instead.
	 * finishAffinity then closes this activity and those below it with the same affinity, so the
	 * context must be an Activity or the cast throws.
	 */
	public void showUpdateDialog(String message, String description) {
		BottomSheetDialogs.showMessageSheetOnDismiss(getContext(), message, description, LocalizationUtil.getLocalizedString(getContext(), "100001001", "확인"), new OnClickListener() {
			@Override
			public void onClick(View v) {
				final String appPackageName = TicketView.this.getContext().getPackageName();
				try {
					TicketView.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
				} catch (ActivityNotFoundException anfe) {
					TicketView.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
				}
				((Activity) TicketView.this.getContext()).finishAffinity();
			}
		});
	}

	/**
	 * Response handler for giftSendNotify. It keeps the view, callback and card id so the success
	 * path can build the localized confirmation sheet and report the id later.
	 */
	class ResendCallback extends ResponseErrorHandler {
		final TicketView ticketView;
		final ResultCallback callback;
		final int id;

		ResendCallback(TicketView ticketView, Context context, ResultCallback callback, int id) {
			super(context);
			this.ticketView = ticketView;
			this.callback = callback;
			this.id = id;
		}

		@Override
		public void onSuccess(Object param) {
			super.onSuccess(param);
			SingleResponse result = (SingleResponse) param;
			// Code 0 is the only case handled here; any other code shows nothing and never calls
			// back.
			if (result.getCode() == 0) {
				BottomSheetDialogs.showMessageSheetOnDismiss(ticketView.context, null, ticketView.getLocalizedText("103004036", "선물을 다시 전송하였습니다"), ticketView.getLocalizedText("100001001", "확인"), new OnClickListener() {
					@Override
					public void onClick(View v) {
						callback.onResult(id);
					}
				});
			}
		}

		@Override
		public void onError(int statusCode, String failedReason, Response errorResponse) {
			super.onError(statusCode, failedReason, errorResponse);
		}
	}

	/**
	 * The current activity and those below it with the same affinity are finished first.
	 * NewMainActivity then starts with NEW_TASK and CLEAR_TOP.
	 */
	protected void restartMainActivity(FragmentActivity activity) {
		Intent intent = new Intent(activity, NewMainActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.finishAffinity();
		activity.startActivity(intent);
	}

	/**
	 * Preferences are reset before the intro activity is started, so the intro runs against the
	 * cleared values.
	 */
	protected void logoutToIntro(FragmentActivity activity) {
		AppPreferences.getInstance(this.getContext()).resetPreferences();
		Intent intent = new Intent(activity, IntroActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		activity.finishAffinity();
		activity.startActivity(intent);
	}

	/**
	 * On success the first returned item decides the path. Product type 1 sends goBack, refreshes
	 * the main view and stores nothing. Any other type replaces that showtime's stored tickets
	 * with the returned items, then starts fetchGiftDetail, which sends goBack once syncCommit
	 * answers.
	 */
	public void registerTicket(int productId, String phoneNumber, String gcmToken, CommandListener commandListener) {
		ApiClient.getDefault().registerOwnTicket(productId, phoneNumber, gcmToken, new ResponseErrorHandler(this.context) {
			@Override
			public void onSuccess(Object param) {
				super.onSuccess(param);
				ItemPage page = (ItemPage) param;
				ArrayList<TicketInfo> items = (ArrayList<TicketInfo>) page.getItems();
				// Only the first item is inspected; its product type and showtime id stand for the
				// whole page.
				if (items.get(0).getProduct().getType() == 1) {
					commandListener.onCommand("goBack");
					try {
						// The cast throws if the context is not a NewMainActivity, and the catch
						// then skips the refresh.
						NewMainActivity mainActivity = (NewMainActivity) TicketView.this.context;
						mainActivity.refreshMainView();
					} catch (Exception exception) {

					}
					return;
				}
				TicketDatabase ticketDatabase = new TicketDatabase(TicketView.this.getContext());

				// The showtime's existing rows are deleted before the new items are saved. Any
				// exception in open, delete or save is discarded, close still runs in finally, and
				// the sync step follows regardless.
				try {
					ticketDatabase.open();
					ticketDatabase.deleteShowtime(items.get(0).getShowtime().getId());
					ticketDatabase.saveTickets(items);
				} catch (Exception e) {

				} finally {
					ticketDatabase.close();
				}
				// The showtime id travels as a string and is parsed back with Integer.parseInt
				// when the time zone is written.
				fetchGiftDetail(String.valueOf(items.get(0).getShowtime().getId()), commandListener);
				// This runs right after the sync request is sent and before it answers, so the
				// main view refreshes before the time zone is stored.
				try {
					NewMainActivity mainActivity = (NewMainActivity) TicketView.this.context;
					mainActivity.updateGuideView();
					mainActivity.refreshMainView();
				} catch (Exception exception) {

				}
			}

			@Override
			public void onError(int statusCode, String failedReason, Response errorResponse) {
				super.onError(statusCode, failedReason, errorResponse);
			}
		});
	}

	/**
	 * Calls syncCommit for the showtime and writes the returned sync time zone onto its stored
	 * row. The listener gets goBack on success and on error alike. The error path does not call
	 * the base handler's onError.
	 */
	private void fetchGiftDetail(String showtimeId, CommandListener listener) {
		ApiClient.getDefault().syncCommit(showtimeId, new ResponseErrorHandler(this.getContext()) {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				SyncSettings settings = (SyncSettings) o;
				TicketDatabase ticketDatabase = new TicketDatabase(TicketView.this.getContext());
				try {
					ticketDatabase.open();
					ticketDatabase.updateShowtimeTimeZone(Integer.parseInt(showtimeId), settings.getSyncTimeZone());
				} catch (Exception e) {

				} finally {
					ticketDatabase.close();
				}
				listener.onCommand("goBack");
			}

			@Override
			public void onError(int statusCode, String failedReason, Response errorResponse) {
				listener.onCommand("goBack");
			}
		});
	}

	/**
	 * Same storage path as registerTicket's success, but with no command listener. Sync uses
	 * fetchAndShowGift.
	 */
	public void handleGiftResult(ItemPage page) {
		ArrayList<TicketInfo> items = (ArrayList<TicketInfo>) page.getItems();

		if (items.get(0).getProduct().getType() == 1) {
			try {
				NewMainActivity mainActivity = (NewMainActivity) this.getContext();
				mainActivity.refreshMainView();
			} catch (Exception exception) {

			}
			return;
		}

		TicketDatabase ticketDatabase = new TicketDatabase(this.getContext());

		try {
			ticketDatabase.open();
			ticketDatabase.deleteShowtime(items.get(0).getShowtime().getId());
			ticketDatabase.saveTickets(items);
		} catch (Exception e) {

		} finally {
			ticketDatabase.close();
		}
		// On success, fetchAndShowGift refreshes the main view a second time, after the time zone
		// is stored.
		fetchAndShowGift(String.valueOf(items.get(0).getShowtime().getId()));
		try {
			NewMainActivity mainActivity = (NewMainActivity) context;
			mainActivity.updateGuideView();
			mainActivity.refreshMainView();
		} catch (Exception exception) {

		}
	}


	/**
	 * On success it stores the time zone and refreshes the main view. onError is empty and skips
	 * the base handler, so a failed sync produces no message.
	 */
	private void fetchAndShowGift(String showtimeId) {
		ApiClient.getDefault().syncCommit(showtimeId, new ResponseErrorHandler(this.getContext()) {
			@Override
			public void onSuccess(Object o) {
				super.onSuccess(o);
				SyncSettings settings = (SyncSettings) o;
				TicketDatabase ticketDatabase = new TicketDatabase(TicketView.this.getContext());
				try {
					ticketDatabase.open();
					ticketDatabase.updateShowtimeTimeZone(Integer.parseInt(showtimeId), settings.getSyncTimeZone());
				} catch (Exception e) {

				} finally {
					ticketDatabase.close();
				}
				try {
					NewMainActivity mainActivity = (NewMainActivity) TicketView.this.getContext();
					mainActivity.refreshMainView();
				} catch (Exception exception) {

				}

			}

			@Override
			public void onError(int statusCode, String failedReason, Response errorResponse) {

			}
		});
	}

	public void showLoading() {
		this.loadingDialog.show();
	}

	/**
	 * Any exception from dismiss is caught and ignored.
	 */
	public void hideLoading() {
		try {
			this.loadingDialog.dismiss();
		} catch (Exception e) {

		}
	}

	/**
	 * Watches global layouts of the root view and reports the keyboard as shown or hidden when the
	 * covered part of the window crosses 148 dp. Each call registers one more listener on the
	 * root's observer.
	 */
	protected void setKeyboardVisibilityListener(final VisibilityCallback keyboardVisibilityListener) {
		final View parentView = getRootView();
		parentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			private final Rect visibleFrame = new Rect();
			private final int baseDp = 100;
			private final int thresholdDp = baseDp + 48;

			// Starts false, so the first report goes out only when the keyboard first appears;
			// later reports alternate between true and false.
			private boolean keyboardVisible;

			@Override
			public void onGlobalLayout() {
				float thresholdValue = thresholdDp;
				// The threshold is converted to pixels on every pass. Example: at density 2.0, 148
				// dp gives a delta of 296 px. With a root height of 2000 px and a visible frame
				// 1600 px tall, the covered 400 px is at least 296, so the keyboard counts as
				// visible.
				int delta = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, thresholdValue, parentView.getResources().getDisplayMetrics());

				// Get the current visible frame
				parentView.getWindowVisibleDisplayFrame(visibleFrame);

				// Determine if the keyboard is visible
				boolean visible = (parentView.getRootView().getHeight() - (visibleFrame.bottom - visibleFrame.top)) >= delta;
				if (visible == keyboardVisible) {
					// If the calculated visibility is the same as our old state, ignore the event
					return;
				}

				// The calculated keyboard visibility is different, store the state locally
				keyboardVisible = visible;

				// Inform the callback listener
				keyboardVisibilityListener.onVisibilityChanged(visible);
			}
		});
	}

	public void setEditHint(EditText target, String code) {
		LocalizationUtil.applyEditTextStyle(getContext(), target, code);
	}

	/**
	 * Delegates to LocalizationUtil with this view's context; the code picks the style to apply.
	 */
	public void applyTextFont(TextView textView, String code) {
		LocalizationUtil.applyTextStyle(getContext(), textView, code);
	}

	/**
	 * Looks up the localized string for code through LocalizationUtil and passes defaultValue
	 * along. The pages in this document label all their views through it.
	 */
	public String getLocalizedText(String code, String defaultValue) {
		return LocalizationUtil.getLocalizedString(getContext(), code, defaultValue);
	}
}
