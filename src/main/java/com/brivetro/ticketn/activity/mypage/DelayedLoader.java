/*
 * Deferred setup step for a TicketDetailPage, posted by TicketDetailPage.open 500 ms after the
 * ticket is stored. It loads the image for url through the page's sourceLoader, builds the adapter
 * from that image and the ticket, and attaches it to the page's list. With checkStatus set, it
 * then either schedules a DelayedLoaderTask for the given ItemPage or updates the local showtime
 * store and the main activity.
 */
package com.brivetro.ticketn.activity.mypage;

import android.os.Handler;

import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.adapter.TicketAdapter3;
import com.brivetro.ticketn.util.TicketDatabase;

import app.model3.ItemPage;

class DelayedLoader implements Runnable {

	final TicketDetailPage page;
	final String url;
	final boolean checkStatus;
	final ItemPage itemPage;

	DelayedLoader(final TicketDetailPage _detailPage, final String _url, final boolean _checkStatus, final ItemPage _itemPage) {
		page = _detailPage;
		url = _url;
		checkStatus = _checkStatus;
		itemPage = _itemPage;
	}

	@Override
	public void run() {
		// Fills the page fields that the page's image listener later reads, because that listener
		// calls update on ticketAdapter.
		page.ticketSource = page.sourceLoader.load(page.getContext(), url);
		page.ticketAdapter = new TicketAdapter3(page.ticketSource, page.ticket, page);
		page.recyclerView.setAdapter(page.ticketAdapter);

		if (checkStatus) {
			if (itemPage != null) {
				Handler handler = new Handler();
				handler.postDelayed(new DelayedLoaderTask(this), 500);
			} else {
				// type 1 only refreshes the main view; other types drop the local showtime first
				int showtimeId = page.ticket.getDetail().getShowtimeId();

				if (page.ticket.getDetail().getType() == 1) {
					try {
						NewMainActivity mainActivity = (NewMainActivity) page.getContext();
						mainActivity.refreshMainView();
					} catch (Exception ex) {
					}
				} else {
					TicketDatabase tdb = new TicketDatabase(page.getContext());
					try {
						tdb.open();
						tdb.deleteShowtime(showtimeId);
					} catch (Exception ex) {
					} finally {
						tdb.close();
					}

					try {
						NewMainActivity mainActivity = (NewMainActivity) page.getContext();
						mainActivity.updateGuideView();
						mainActivity.refreshMainView();
					} catch (Exception ex) {
					}
				}
			}
		}
	}

}
