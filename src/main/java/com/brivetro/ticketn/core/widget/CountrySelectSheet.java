/*
 * Presents a searchable bottom-sheet list of country dialing codes and reports the picked
 * CountryCode to a listener before closing. The full list comes from the constructor or, when that
 * is null or empty, from a network fetch. Either way the adapter's filter builds
 * filteredCountries, and only that list is indexed by the adapter and the click handler. Typing in
 * the search box reruns the filter, and excludeKorea is applied inside every filtering pass rather
 * than to the source list. One specific server error during the fetch sends the user to the app's
 * store page instead of the default error handling.
 */
package com.brivetro.ticketn.core.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import country.CountryCode;
import listeners.CountryCodeListener;
import response.SimpleResponse;
import retrofit2.Response;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectSheet extends BottomSheetDialog {
    /**
     * Source list, replaced by the constructor argument and, after a fetch, by the server
     * response. It may end up null, which the filter treats as empty.
     */
    private List<CountryCode> countries = new ArrayList<>();
    /**
     * Rows currently displayed. Only publishResults replaces it, so positions from the ListView
     * map directly to indexes here.
     */
    private List<CountryCode> filteredCountries = new ArrayList<>();
    /**
     * Code of the row to highlight; an empty string highlights nothing. It must be non-null
     * because getView calls length() on it.
     */
    private String selectedCode = "";

    private EditText searchInput;
    private LinearLayout searchLayout;
    private ListView countryList;
    private TextView emptyMessage;
    private CountryCodeListener countrySelectListener;
    private CountryAdapter adapter;
    /**
     * Kept because the store-redirect path casts it to Activity to close the task.
     */
    private Context activityContext;
    private boolean excludeKorea = false;

    public void setCountrySelectListener(CountryCodeListener listener) {
        countrySelectListener = listener;
    }

    public CountrySelectSheet(@NonNull Context context, String selectedCode, List<CountryCode> countries, boolean excludeKorea) {
        super(context, R.style.ListDialogStyle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlayout_country_list);
        this.activityContext = context;
        this.selectedCode = selectedCode;
        this.excludeKorea = excludeKorea;
        this.countries = countries;

        TextView titleTextView = findViewById(R.id.title_textview);
        searchInput = findViewById(R.id.search_edittext);
        // searchLayout is assigned further down, but this listener only fires on later focus
        // changes, so the field is set by then.
        searchInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    searchLayout.setVisibility(View.VISIBLE);
                } else {
                    searchLayout.setVisibility(View.GONE);
                }
            }
        });
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Each keystroke reruns the shared filter with the full current text. The filter
                // works asynchronously and publishes its result into filteredCountries.
                CountryAdapter adapter = (CountryAdapter) countryList.getAdapter();
                adapter.getFilter().filter(searchInput.getText().toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchLayout = findViewById(R.id.search_linearlayout);
        View searchClearView = findViewById(R.id.search_clear_textview);
        searchClearView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                searchInput.setText("");
            }
        });
        countryList = findViewById(R.id.country_listview);
        countryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (countrySelectListener != null) {
                    countrySelectListener.onCountrySelected(filteredCountries.get(position));
                }
                dismiss();
            }
        });
        emptyMessage = findViewById(R.id.empty_textview);
        adapter = new CountryAdapter();
        countryList.setAdapter(adapter);
        searchLayout.setVisibility(View.GONE);
        emptyMessage.setVisibility(View.GONE);


        titleTextView.setText(LocalizationUtil.getLocalizedString(getContext(), "104004007", "국가코드 선택"));
        searchInput.setHint(LocalizationUtil.getLocalizedString(getContext(), "104004008", "국가코드 또는 국가명 검색"));
        emptyMessage.setText(LocalizationUtil.getLocalizedString(getContext(), "104004009", "검색 결과가 없습니다."));

        LocalizationUtil.applyTextStyle(getContext(), titleTextView, "B");
        LocalizationUtil.applyEditTextStyle(getContext(), searchInput, "R");
        LocalizationUtil.applyTextStyle(getContext(), emptyMessage, "R");

        // A supplied non-empty list is shown at once through an empty-constraint filter pass;
        // otherwise the list stays empty until loadCountries returns.
        if(countries != null && countries.size() > 0) {
            CountryAdapter adapter = (CountryAdapter) countryList.getAdapter();
            adapter.getFilter().filter("");
        } else
            loadCountries();

    }

    /**
     * Fetches the country list from the server. On success the result replaces countries and an
     * empty-constraint pass runs, so text already typed in the search box is not applied to the
     * fresh list until the next keystroke.
     */
    private void loadCountries() {
        ApiClient.getDefault().getMobileCountry(new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object response) {
                super.onSuccess(response);
                countries = (List<CountryCode>) response;
                CountryAdapter adapter = (CountryAdapter) countryList.getAdapter();
                adapter.getFilter().filter("");
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response retrofitResponse) {
                // flag records whether the special case was handled. If the body is null, lacks a
                // message, has another code, or the cast throws, the exception is swallowed and
                // super.onError runs the default handling.
                boolean flag = false;
                if (retrofitResponse != null) {
                    try {
                        SimpleResponse response = (SimpleResponse) retrofitResponse.body();
                        // code 10201: the user is sent to the store page and the app is closed
                        if (response != null && response.getMessage() != null && response.getCodeDetail() == 10201) {
                            BottomSheetDialogs.showMessageSheetOnDismiss(
                                    CountrySelectSheet.this.getContext(),
                                    response.getTitle(),
                                    response.getMessage(),
                                    LocalizationUtil.getLocalizedString(CountrySelectSheet.this.getContext(), "100001001", "확인"),
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            // The sheet is closed before leaving. The context
                                            // passed to the constructor must be an Activity, since
                                            // it is cast to call finishAffinity after the store
                                            // page is opened.
                                            CountrySelectSheet.this.dismiss();
                                            final String appPackageName = CountrySelectSheet.this.getContext().getPackageName();
                                            try {
                                                // The market scheme needs a store app to handle it;
                                                // if none can, ActivityNotFoundException triggers
                                                // the web URL for the same package instead.
                                                CountrySelectSheet.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageName)));
                                            } catch (ActivityNotFoundException anfe) {
                                                CountrySelectSheet.this.getContext().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                                            }
                                            ((Activity) activityContext).finishAffinity();
                                        }
                                    }
                            );
                            flag = true;
                        }
                    } catch (Exception e) {

                    }
                }
                if (!flag)
                    super.onError(errorCode, errorMessage, retrofitResponse);
            }
        });
    }

    /**
     * Adapter over filteredCountries only; it never reads countries directly, so the list changes
     * only when the filter publishes.
     */
    public class CountryAdapter extends BaseAdapter implements Filterable {
        Filter filter;

        @Override
        public int getCount() {
            return filteredCountries.size();
        }

        @Override
        public Object getItem(int position) {
            return filteredCountries.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = convertView;
            if (view == null) {
                LayoutInflater vi = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                view = vi.inflate(R.layout.list_country, parent, false);
            }

            CountryCode item = filteredCountries.get(position);

            TextView nameTextView = view.findViewById(R.id.country_name_textview);

            // Row text has the form "+code (korName, name)", with a null korName left blank; for
            // example code "1", korName null, name "Canada" gives "+1 (, Canada)".
            String name = "+" + item.getCode();
            name += " (";
            name += item.getKorName() == null ? "" : item.getKorName();
            name += ", ";
            name += item.getName();
            name += ")";
            nameTextView.setText(name);

            // The row matching selectedCode gets the accent color, and with an empty selectedCode
            // every row is grey. The color is set on every call because convertView rows are
            // reused and would otherwise keep an old color.
            if (selectedCode.length() > 0) {
                if (selectedCode.equals(item.getCode()))
                    nameTextView.setTextColor(Color.parseColor("#3B61E0"));
                else
                    nameTextView.setTextColor(Color.parseColor("#666666"));
            } else
                nameTextView.setTextColor(Color.parseColor("#666666"));

            return view;
        }

        @Override
        public Filter getFilter() {
            // One filter instance is created lazily and reused for every search.
            if (filter == null) {
                filter = new CountryFilter();
            }
            return filter;
        }

        private class CountryFilter extends Filter {

            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                FilterResults filterResults = new FilterResults();
                // A null source yields an empty result with count 0, which publishResults turns
                // into the empty message.
                if (countries == null) {
                    filterResults.values = new ArrayList<CountryCode>();
                    return filterResults;
                }
                // Matching is a case-insensitive substring test on code, name and korName, and a
                // null korName is skipped. For example constraint "8" matches code "82", but with
                // excludeKorea set that entry is still dropped.
                if ((constraint != null) && (constraint.length() != 0)) {
                    ArrayList<CountryCode> tempList = new ArrayList<>();
                    if (excludeKorea) {
                        for (CountryCode country : countries) {
                            if (country.getCode().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                    country.getName().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                    (country.getKorName() != null && country.getKorName().toLowerCase().contains(constraint.toString().toLowerCase()))) {
                                if (!country.getCode().equals("82"))
                                    tempList.add(country);
                            }
                        }
                    } else {
                        for (CountryCode country : countries) {
                            if (country.getCode().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                    country.getName().toLowerCase().contains(constraint.toString().toLowerCase()) ||
                                    (country.getKorName() != null && country.getKorName().toLowerCase().contains(constraint.toString().toLowerCase())))
                                tempList.add(country);
                        }
                    }
                    filterResults.values = tempList;
                    filterResults.count = tempList.size();
                } else {
                    // With no constraint, excludeKorea produces a new list without code "82".
                    // Otherwise the source list itself is published, so filteredCountries and
                    // countries then refer to the same list object.
                    if (excludeKorea) {
                        ArrayList<CountryCode> tempList = new ArrayList<>();
                        for (CountryCode country : countries) {
                            if (!country.getCode().equals("82"))
                                tempList.add(country);
                        }
                        filterResults.values = tempList;
                        filterResults.count = tempList.size();
                    } else {
                        filterResults.values = countries;
                        filterResults.count = countries.size();
                    }
                }
                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                // Runs on the UI thread after performFiltering. A zero count invalidates the list
                // and shows the empty message instead of rows.
                filteredCountries = (ArrayList<CountryCode>) results.values;
                if (results.count > 0) {
                    notifyDataSetChanged();
                    emptyMessage.setVisibility(View.GONE);
                } else {
                    notifyDataSetInvalidated();
                    emptyMessage.setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
