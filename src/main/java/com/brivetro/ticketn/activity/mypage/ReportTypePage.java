/*
 * Lists report types fetched from the API and opens a ReportTypeView for the one tapped, inside
 * the shared ViewFlipper stack. The caller calls show, which calls showLoading and starts the
 * fetch 500 ms later. The fetch clears the list, refills it from the response and calls
 * hideLoading on success or on error. The inner adapter reads the same reportTypes list that the
 * click handler indexes, so list positions and adapter positions stay in step.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;

import java.util.ArrayList;
import java.util.List;

import report.ReportType;

public class ReportTypePage extends TicketView {

	/**
	 * Backing list for both the adapter and the click handler. Only loadReportTypes changes it.
	 */
	private ArrayList<ReportType> reportTypes = new ArrayList<>();
	private ReportTypeAdapter adapter;
	private ListView listView;

	public ReportTypePage(Context context, ViewFlipper flipper) {
		super(context);

		RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.view_report_type, null);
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

		listView = (ListView) findViewById(R.id.listView);
		adapter = new ReportTypeAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// position indexes reportTypes directly, which holds because the adapter maps each
				// position to the same list.
				ReportType reportType = reportTypes.get(position);

				ReportTypeView reportTypeView = new ReportTypeView(getContext(), flipper, reportType.getTitle(), reportType.getCode());
				flipper.addView(reportTypeView);

				flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_left_in));
				flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.push_to_left_out));
				flipper.showNext();

				// reload is called after showNext, so the new page is already sliding in when it
				// starts loading.
				reportTypeView.reload();
			}
		});
	}

	private void loadReportTypes() {
		// Emptying the list and notifying first keeps the ListView from showing stale rows while
		// the request runs.
		reportTypes.clear();
		adapter.notifyDataSetChanged();

		ApiClient.getDefault().getReportType(new ResponseErrorHandler(getContext()) {
			@Override
			public void onSuccess(Object data) {
				super.onSuccess(data);

				// This local list shadows the field, hence the ReportTypePage.this qualifier
				// below. Each entry is copied into a new ReportType that holds only the title and
				// the code.
				List<ReportType> reportTypes = (List<ReportType>) data;
				for (int i = 0; i < reportTypes.size(); i++) {
					ReportType reportType = new ReportType();
					reportType.setTitle(reportTypes.get(i).getTitle());
					reportType.setCode(reportTypes.get(i).getCode());

					ReportTypePage.this.reportTypes.add(reportType);
				}

				adapter.notifyDataSetChanged();
				ReportTypePage.this.hideLoading();
			}

			@Override
			public void onError(int statusCode, String statusMessage, retrofit2.Response response) {
				super.onError(statusCode, statusMessage, response);

				ReportTypePage.this.hideLoading();
			}
		});
	}

	public void show() {
		showLoading();

		// The Handler binds to the calling thread's Looper, and the fetch starts 500 ms later.
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				loadReportTypes();
			}
		}, 500);
	}

	public class ReportTypeAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return reportTypes.size();
		}

		@Override
		public Object getItem(int position) {
			return reportTypes.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup viewGroup) {
			// Reuses the recycled row when one is given and inflates a new one otherwise.
			// attachToRoot is false because the ListView adds the row itself.
			View v = view;
			if (v == null) {
				LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflater.inflate(R.layout.list_item_report_type, viewGroup, false);
			}

			ReportType reportType = reportTypes.get(position);

			TextView titleView = v.findViewById(R.id.itemRtpReportTypeTitle);
			titleView.setText(reportType.getTitle());

			return v;
		}
	}
}
