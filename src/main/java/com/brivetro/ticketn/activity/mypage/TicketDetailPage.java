/*
 * Shows one ticket's details in a RecyclerView page of the shared ViewFlipper stack and reacts to
 * actions taken on it. open stores the ticket and posts a DelayedLoader, which loads the ticket
 * image and builds the adapter; the image listener set here refreshes that adapter when the image
 * arrives. Actions arrive through onItemChanged, which hands them to handleAction and routes the
 * result to onCommand or to onItemRemoved. After a cancel, onItemRemoved re-reads the ticket; for
 * types other than 1 it deletes the local showtime and runs registerTicket and then commitSync,
 * each of which ends by refreshing the main activity.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.activity.main.TicketListView3;
import com.brivetro.ticketn.adapter.TicketAdapter3;
import com.brivetro.ticketn.diction.ActionType;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.TicketDatabase;

import net.lanvador.android.widget.CachedBitmapDrawable;
import net.lanvador.android.widget.RemoteImageLoader;

import result.ResultCallback;
import app.callback.DataCallback;
import command.CommandListener;
import app.model3.ItemPage;
import app.model3.SyncSettings;
import app.screen.ListScreenData;
import model.TicketInfo;

import java.util.ArrayList;
import java.util.List;

public class TicketDetailPage extends TicketView implements DataCallback, CommandListener {

	/**
	 * These fields are package-private so that DelayedLoader can set the image, the adapter and
	 * the list on this page.
	 */
	RemoteImageLoader sourceLoader;
	RecyclerView recyclerView;

	TicketAdapter3 ticketAdapter;
	CachedBitmapDrawable ticketSource;
	/**
	 * Set by open. Its register code keys the refetch in onItemRemoved.
	 */
	TicketInfo ticket;

	/**
	 * Set only when onItemChanged sees SendCancel. The success path of onItemRemoved consumes it,
	 * and an empty response or an error clears it.
	 */
	private boolean cancelPending = false;
	private ViewFlipper flipper;

	public TicketDetailPage(Context context, ViewFlipper flipper) {
		super(context);

		this.flipper = flipper;

		RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_ticket_detail, null);
		addView(rootView);

		findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_right_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_right_out));
				flipper.showPrevious();
				flipper.removeViewAt(flipper.getChildCount() - 1);
			}
		});

		recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

		sourceLoader = new RemoteImageLoader();
		sourceLoader.setListener(new RemoteImageLoader.LoadListener() {
			@Override
			public void onImageLoaded(RemoteImageLoader loader, CachedBitmapDrawable drawable) {
				if (drawable != null) {
					// Updates the adapter that DelayedLoader.run creates. A null drawable leaves
					// the list unchanged.
					ticketAdapter.update(ticket, drawable);
					ticketAdapter.notifyDataSetChanged();
				}
			}
		});

		TextView titleView = (TextView) findViewById(R.id.textTitle);
		titleView.setText(getLocalizedText("103002001", "티켓 등록 상세"));
		applyTextFont(titleView, "R");
	}

	/**
	 * Saves the showtime's tickets locally. If saveTickets returns true it goes on to
	 * commitSync; otherwise it only refreshes the main activity.
	 */
	private void registerTicket(int showtimeId) {
		showLoading();

		ApiClient.getDefault().getOwnShowtimes(String.valueOf(showtimeId), 1, new ResponseErrorHandler(getContext()) {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);

				ItemPage page = (ItemPage) data;
				ArrayList<app.model3.TicketInfo> list = (ArrayList) page.getItems();

				TicketDatabase tdb = new TicketDatabase(TicketDetailPage.this.getContext());
				try {
					tdb.open();

					if (tdb.saveTickets(list)) {
						commitSync(String.valueOf(showtimeId));
					} else {
						NewMainActivity mainActivity = (NewMainActivity) TicketDetailPage.this.getContext();
						mainActivity.updateGuideView();
						mainActivity.refreshMainView();
					}
				} catch (Exception ex) {
				} finally {
					tdb.close();
				}

				// Runs once the local save is done, without waiting for any commitSync request
				// started above.
				TicketDetailPage.this.hideLoading();
			}

			@Override
			public void onError(int statusCode, String statusMessage, retrofit2.Response response) {
				// On failure nothing is saved locally, but the main activity is still refreshed. A
				// failed cast or any other exception there is ignored.
				TicketDetailPage.this.hideLoading();

				try {
					NewMainActivity mainActivity = (NewMainActivity) TicketDetailPage.this.getContext();
					mainActivity.updateGuideView();
					mainActivity.refreshMainView();
				} catch (Exception ex) {}
			}
		});
	}

	/**
	 * Asks the server to commit the sync for the showtime, then stores the returned time zone in
	 * the local database.
	 */
	private void commitSync(final String showtimeId) {
		ApiClient.getDefault().syncCommit(showtimeId, new ResponseErrorHandler(getContext()) {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);

				SyncSettings syncSettings = (SyncSettings) data;

				TicketDatabase tdb = new TicketDatabase(TicketDetailPage.this.getContext());
				try {
					tdb.open();
					// showtimeId came from String.valueOf of an int, so parsing it back gives the
					// same id.
					tdb.updateShowtimeTimeZone(Integer.parseInt(showtimeId), syncSettings.getSyncTimeZone());
				} catch (Exception ex) {
				} finally {
					tdb.close();
				}

				// Runs whether or not the database update threw, so the main view is refreshed
				// either way.
				try {
					NewMainActivity mainActivity = (NewMainActivity) TicketDetailPage.this.getContext();
					mainActivity.updateGuideView();
					mainActivity.refreshMainView();
				} catch (Exception ex) {}
			}

			// A server failure skips the time-zone update but still refreshes the main activity.
			@Override
			public void onError(int statusCode, String statusMessage, retrofit2.Response response) {
				try {
					NewMainActivity mainActivity = (NewMainActivity) TicketDetailPage.this.getContext();
					mainActivity.updateGuideView();
					mainActivity.refreshMainView();
				} catch (Exception ex) {}
			}
		});
	}

	@Override
	public void onFinished() {

	}

	@Override
	public void onCommand(String command) {
		// Goes back past this page with a fade. For example, with children [list, my page, this],
		// showPrevious shows my page, which is exactly a MyPageView, so it steps back to list and
		// removes this page; the final removal then drops my page, leaving [list]. Without a
		// MyPageView in between, [a, b, this] becomes [a, b] showing b. The main view is refreshed
		// only if the page now shown is exactly TicketListView3.
		if ("goBack".equals(command)) {
			flipper.clearAnimation();
			flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
			flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.fade_in));
			flipper.showPrevious();
			if (flipper.getCurrentView().getClass() == MyPageView.class) {
				flipper.showPrevious();
				flipper.removeViewAt(flipper.getChildCount() - 1);
			}
			flipper.removeViewAt(flipper.getChildCount() - 1);

			if (flipper.getCurrentView().getClass() == TicketListView3.class) {
				NewMainActivity mainActivity = (NewMainActivity) getContext();
				mainActivity.refreshMainView();
			}
		}
	}

	@Override
	public void onItemChanged(int actionCode, Object item) {
		ActionType actionType = ActionType.fromCode(actionCode);
		// Cleared on every action, so a cancel flag from an earlier action cannot carry into this
		// one.
		cancelPending = false;

		if (actionType != null &&
			actionType == ActionType.TicketRegister) {
			// Register actions report back as a command such as goBack. All other actions report a
			// value that is passed to onItemRemoved as the register type.
			handleAction(actionCode, item, (CommandListener) command -> TicketDetailPage.this.onCommand(command));
		} else {
			if (actionType == ActionType.SendCancel)
				cancelPending = true;

			handleAction(actionCode, item, (ResultCallback) realId -> onItemRemoved(realId));
		}
	}

	@Override
	public void onItemRemoved(int registerType) {
		showLoading();
		// Refetches the ticket for the given register type and this ticket's register code. Only
		// the first entry of the response is used.
		ApiClient.getDefault().getTypeRegisterType(registerType, ticket.getRegisterCode(), new ResponseErrorHandler(getContext()) {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);

				List<ListScreenData> response = (List<ListScreenData>) data;
				if (response.isEmpty()) {
					TicketDetailPage.this.hideLoading();
					// Same end state as the normal path: no cancel left pending.
					cancelPending = false;
					return;
				}
				ListScreenData screenData = response.get(0);

				TicketInfo updatedTicket = screenData.getListPanelDto();
				// Keeps the image that is already loaded and swaps in the updated ticket data.
				ticketAdapter.update(updatedTicket, ticketSource);
				ticketAdapter.notifyDataSetChanged();

				if (cancelPending == true) {
					cancelPending = false;

					// after a cancel, type 1 only refreshes the main view; other types drop the local showtime and register it again
					int showtimeId = updatedTicket.getDetail().getShowtimeId();

					if (updatedTicket.getDetail().getType() == 1) {
						try {
							NewMainActivity mainActivity = (NewMainActivity) TicketDetailPage.this.getContext();
							mainActivity.refreshMainView();
						} catch (Exception ex) {
						}
					} else {
						TicketDatabase tdb = new TicketDatabase(TicketDetailPage.this.getContext());
						try {
							tdb.open();
							tdb.deleteShowtime(showtimeId);
						} catch (Exception ex) {
						} finally {
							tdb.close();
						}

						// Fetches and saves the showtime's tickets again after the local rows were
						// deleted just above.
						registerTicket(showtimeId);
					}
				}

				TicketDetailPage.this.hideLoading();
			}

			@Override
			public void onError(int i, String s, retrofit2.Response response) {
				super.onError(i, s, response);

				TicketDetailPage.this.hideLoading();
				cancelPending = false;
			}
		});
	}

	public void open(TicketInfo ticket, String url, boolean useForce, ItemPage itemPage) {
		// Only stores the ticket here. The list is built 500 ms later by DelayedLoader, and
		// useForce becomes its checkStatus.
		this.ticket = ticket;

		Handler handler = new Handler();
		handler.postDelayed(new DelayedLoader(this, url, useForce, itemPage), 500);
	}
}
