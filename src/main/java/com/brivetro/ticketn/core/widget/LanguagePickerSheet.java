package com.brivetro.ticketn.core.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
     * languageCodes and languageNames are parallel lists. Index i in each must describe the same
     * language, and both must have the same length, because row count comes from names while
     * clicks read codes.
     */
    private List<String> languageCodes = Arrays.asList(new String[]{"ko", "en", "zh", "ja"});
    private List<String> languageNames = Arrays.asList(new String[]{"한국어", "English", "简体中文", "日本語"});
    private LanguageAdapter adapter;

    public LanguagePickerSheet(@NonNull Context context) {
        super(context, R.style.BottomSheetDialog);
        requestWindowFeature(1);
        setContentView((int) R.layout.language_picker_sheet);
        TextView textView = (TextView) findViewById(R.id.tv_title);
        listView = (ListView) findViewById(R.id.list_view);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
                String str = (String) languageCodes.get(i);
                // Without a listener the choice is not saved at all. The sheet is dismissed either
                // way.
                if (languageListener != null) {
                    AppPreferences.getInstance(getContext()).putString("selectedLanguage", str);
                    languageListener.onLanguageSelected(str);
                }
                dismiss();
            }
        });
        adapter = new LanguageAdapter();
        listView.setAdapter(this.adapter);
        textView.setText(LocalizationUtil.getLocalizedString(getContext(), "105001020", "언어 설정"));
        LocalizationUtil.applyTextStyle(getContext(), textView, "B");
        adapter.notifyDataSetChanged();
    }

    public void setLanguageListener(LanguageSelectListener languageSelectListener) {
        languageListener = languageSelectListener;
    }

    public class LanguageAdapter extends BaseAdapter {
        @Override
        public long getItemId(int i) {
            return (long) i;
        }

        @Override
        public int getCount() {
            return languageNames.size();
        }

        @Override
        public Object getItem(int i) {
            return languageNames.get(i);
        }

        /**
         * Rows are recycled, so every branch sets colour, check visibility, font and divider
         * explicitly to clear state left by a previous row.
         */
        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            if (view == null) {
                view = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.language_cell, viewGroup, false);
            }
            String str = (String) languageCodes.get(i);
            String str2 = (String) languageNames.get(i);
            TextView textView = (TextView) view.findViewById(R.id.tv_language);
            ImageView imageView = (ImageView) view.findViewById(R.id.img_checked);
            View findViewById = view.findViewById(R.id.item_divider);
            textView.setText(str2);
            // The selection is reread from preferences on each bind and defaults to "en", so
            // English is checked when nothing has been saved.
            String stringOrDefault = AppPreferences.getInstance(getContext()).getStringOrDefault("selectedLanguage", "en");
            if (stringOrDefault.equals(str)) {
                textView.setTextColor(Color.parseColor("#3B61E0"));
                imageView.setVisibility(0);
            } else {
                textView.setTextColor(Color.parseColor("#666666"));
                imageView.setVisibility(8);
            }
            // "ko" and "en" both fall through to the default font style.
            if (str.equals("ja")) {
                textView.setTextAppearance(R.style.Theme_Tm_Font_ja);
            } else if (str.equals("zh")) {
                textView.setTextAppearance(R.style.Theme_Tm_Font_zh);
            } else {
                textView.setTextAppearance(R.style.Theme_Tm_Font);
            }
            // The last row's divider is INVISIBLE (4), which hides the line but keeps its height.
            // Other rows show it (0).
            if (i == languageNames.size() - 1) {
                findViewById.setVisibility(4);
            } else {
                findViewById.setVisibility(0);
            }
            return view;
        }
    }
}
