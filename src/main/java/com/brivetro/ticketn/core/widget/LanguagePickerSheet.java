/*
 * Bottom sheet that lists four interface languages and saves the one the user taps. languageCodes
 * and languageNames are parallel lists, so the row position picks both the display name and the
 * saved code. The adapter rebuilds each row against the "selectedLanguage" preference to highlight
 * the current choice. A tap stores the new code and notifies the listener only when
 * setLanguageListener has been called; the sheet closes either way.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.google.android.material.bottomsheet.BottomSheetDialog;

import java.util.Arrays;
import java.util.List;

import listener.LanguageSelectListener;

public class LanguagePickerSheet extends BottomSheetDialog {
    private LanguageSelectListener languageListener;
    private ListView listView;
    /**
     * Index i in languageCodes must match index i in languageNames. For example, position 2 shows
     * "简体中文" and saves "zh". Adding a language means adding to both lists at the same index.
     */
    private List<String> languageCodes = Arrays.asList(new String[]{"ko", "en", "zh", "ja"});
    private List<String> languageNames = Arrays.asList(new String[]{"한국어", "English", "简体中文", "日本語"});
    private LanguageAdapter adapter;

    public LanguagePickerSheet(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.language_picker_sheet);
        TextView titleText = findViewById(R.id.tv_title);
        listView = findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // The adapter's row order is the list order, so the clicked position indexes
                // languageCodes directly.
                String languageCode = languageCodes.get(position);
                // The preference is written only when a listener exists. Without one the tap just
                // closes the sheet and the stored language does not change.
                if (languageListener != null) {
                    AppPreferences.getInstance(getContext()).putString("selectedLanguage", languageCode);
                    languageListener.onLanguageSelected(languageCode);
                }
                dismiss();
            }
        });
        adapter = new LanguageAdapter();
        listView.setAdapter(this.adapter);
        titleText.setText(LocalizationUtil.getLocalizedString(getContext(), "105001020", "언어 설정"));
        LocalizationUtil.applyTextStyle(getContext(), titleText, "B");
        adapter.notifyDataSetChanged();
    }

    /**
     * Must be called before the user taps a row, because both the preference write and the
     * callback depend on this field being non-null.
     */
    public void setLanguageListener(LanguageSelectListener languageSelectListener) {
        languageListener = languageSelectListener;
    }

    /**
     * The adapter reads the outer sheet's lists, so getCount, getItem and getView always agree on
     * the same four entries.
     */
    public class LanguageAdapter extends BaseAdapter {
        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public int getCount() {
            return languageNames.size();
        }

        @Override
        public Object getItem(int i) {
            return languageNames.get(i);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A recycled row view is reused as is, so every setting below (text, colour, check
            // icon, font, divider) is assigned on both branches to overwrite the previous row's
            // state.
            if (view == null) {
                view = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.language_cell, viewGroup, false);
            }
            String languageCode = languageCodes.get(i);
            String languageName = languageNames.get(i);
            TextView languageText = view.findViewById(R.id.tv_language);
            ImageView checkIcon = view.findViewById(R.id.img_checked);
            View divider = view.findViewById(R.id.item_divider);
            languageText.setText(languageName);
            // The preference is read for each row, defaulting to "en" when unset, so the
            // highlighted row reflects whatever was stored when the list was last drawn.
            String selectedLanguage = AppPreferences.getInstance(getContext()).getStringOrDefault("selectedLanguage", "en");
            if (selectedLanguage.equals(languageCode)) {
                languageText.setTextColor(Color.parseColor("#3B61E0"));
                checkIcon.setVisibility(View.VISIBLE);
            } else {
                languageText.setTextColor(Color.parseColor("#666666"));
                checkIcon.setVisibility(View.GONE);
            }
            // Japanese and Chinese rows get their own text appearances; every other code uses the
            // shared font style.
            if (languageCode.equals("ja")) {
                languageText.setTextAppearance(R.style.Theme_Tm_Font_ja);
            } else if (languageCode.equals("zh")) {
                languageText.setTextAppearance(R.style.Theme_Tm_Font_zh);
            } else {
                languageText.setTextAppearance(R.style.Theme_Tm_Font);
            }
            // The last row's divider is INVISIBLE, which hides the line but keeps its height.
            // Other rows show it.
            if (i == languageNames.size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }
            return view;
        }
    }
}
