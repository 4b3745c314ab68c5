/*
 * Shows a bottom-sheet list of two gender options and passes the chosen code and its displayed
 * label to a listener before closing. Codes and labels live in two parallel lists addressed by the
 * same row position, and the labels are localized in place once the adapter is attached.
 */
package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import listeners.GenderSelectListener;

import java.util.Arrays;
import java.util.List;

public class GenderSelectSheet extends BottomSheetDialog {
    private GenderSelectListener genderSelectListener;
    /**
     * genderCodes and genderLabels are parallel: index 0 is code "1" and index 1 is code "2".
     * Arrays.asList gives fixed-size lists, so set works but add or remove would throw.
     */
    private List<String> genderCodes = Arrays.asList("1", "2");
    private List<String> genderLabels = Arrays.asList("남성", "여성");
    /**
     * Code of the row to highlight. It must be non-null because getView calls equals on it.
     */
    private String selectedGender = "";
    private ListView genderList;
    private GenderAdapter adapter;

    public void setGenderSelectListener(GenderSelectListener listener) {
        this.genderSelectListener = listener;
    }

    public GenderSelectSheet(@NonNull Context context, String selectedGender) {
        super(context, R.style.ListDialogStyle);

        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dlayout_gender_select);
        this.selectedGender = selectedGender;

        TextView titleTextView = findViewById(R.id.title_textview);
        genderList = findViewById(R.id.gender_listview);
        genderList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(genderSelectListener != null) {
                    // The code and the label come from the same index, so the label passed on is
                    // the localized text shown in that row.
                    genderSelectListener.onGenderSelected(genderCodes.get(position), genderLabels.get(position));
                }
                dismiss();
            }
        });
        adapter = new GenderAdapter();
        genderList.setAdapter(adapter);

        titleTextView.setText(LocalizationUtil.getLocalizedString(getContext(), "104007020", "성별 선택"));
        // Labels are replaced after setAdapter, so the notifyDataSetChanged call below is needed
        // for the rows to show the localized text.
        genderLabels.set(0, LocalizationUtil.getLocalizedString(getContext(), "104007021", "남성"));
        genderLabels.set(1, LocalizationUtil.getLocalizedString(getContext(), "104007022", "여성"));

        LocalizationUtil.applyTextStyle(getContext(), titleTextView, "B");

        adapter.notifyDataSetChanged();
    }

    public class GenderAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return genderLabels.size();
        }

        @Override
        public Object getItem(int position) {
            return genderLabels.get(position);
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
                view = vi.inflate(R.layout.list_gender, parent, false);
            }

            String code = genderCodes.get(position);
            String label = genderLabels.get(position);

            TextView nameTextView = view.findViewById(R.id.gender_name_textview);
            nameTextView.setText(label);

            // The row whose code equals selectedGender gets the accent color, and an empty
            // selection leaves both rows grey. For example selectedGender "2" highlights the
            // second row only.
            if(!selectedGender.equals("")) {
                if(selectedGender.equals(code))
                    nameTextView.setTextColor(Color.parseColor("#3B61E0"));
                else
                    nameTextView.setTextColor(Color.parseColor("#666666"));
            }
            else
                nameTextView.setTextColor(Color.parseColor("#666666"));
            LocalizationUtil.applyTextStyle(getContext(), nameTextView, "R");
            return view;
        }
    }
}
