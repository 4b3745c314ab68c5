/*
 * Lets the user pick one of four fixed app languages and sends the choice to the server.
 * selectedCode holds the on-screen choice, starting from the stored selectedLanguage preference
 * (en when unset). Each tap updates it, redraws the list and re-evaluates the apply button, which
 * is enabled only while the choice differs from the stored value. Applying writes the new code to
 * preferences before the server call. A response code of 0 restarts the main activity, while a
 * non-zero code or an error writes the previous code back.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.NewMainActivity;
import com.brivetro.ticketn.activity.TicketView;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.retrofit.ApiClient;
import com.brivetro.ticketn.retrofit.ResponseErrorHandler;
import com.brivetro.ticketn.util.AppPreferences;

import response.SingleResponse;

import java.util.Arrays;
import java.util.List;

import retrofit2.Response;

public class LanguagePage extends TicketView {

    private TextView titleView;
    private ListView languageList;
    private TextView applyButton;
    private LanguageAdapter languageAdapter;
    /**
     * Index-aligned with languageNames: position i maps to code i, so both lists must keep the
     * same order and length.
     */
    private List<String> languageCodes = Arrays.asList("ko", "en", "zh", "ja");
    private List<String> languageNames = Arrays.asList("한국어", "English", "简体中文", "日本語");
    private String selectedCode = "";

    public LanguagePage(Context context, final ViewFlipper flipper) {
        super(context);

        RelativeLayout root = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.page_language, null);
        addView(root);

        findViewById(R.id.btn_back).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Disabled on the first tap so repeated taps during the slide cannot pop and
                // remove more than one page.
                findViewById(R.id.btn_back).setEnabled(false);

                flipper.setInAnimation(AnimationUtils.loadAnimation(LanguagePage.this.getContext(), R.anim.vf_slide_in_left));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(LanguagePage.this.getContext(), R.anim.vf_slide_out_left));

                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        titleView = (TextView)findViewById(R.id.tv_title);

        languageList = (ListView)findViewById(R.id.lv_language_list);
        languageList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only the on-screen choice changes here; nothing is stored until the apply button
                // is used.
                selectedCode = languageCodes.get(position);
                languageAdapter.notifyDataSetChanged();
                updateApplyButton();
            }
        });

        applyButton = (TextView)findViewById(R.id.tv_apply);
        applyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                applyLanguage();
            }
        });

        languageAdapter = new LanguageAdapter();
        languageList.setAdapter(languageAdapter);

        titleView.setText(getLocalizedText("106007001", "언어 설정"));
        applyButton.setText(getLocalizedText("106007002", "적용하기"));

        applyTextFont(titleView, "R");
        applyTextFont(applyButton, "M");

        // Uses the same key and default as updateApplyButton and applyLanguage, so a freshly
        // opened page starts with the apply button disabled.
        selectedCode = AppPreferences.getInstance(getContext()).getStringOrDefault("selectedLanguage", "en");
        languageAdapter.notifyDataSetChanged();
        updateApplyButton();
    }

    /**
     * Compares against the stored preference each time. For example, stored en with ja selected
     * enables the button, while selecting en again disables it.
     */
    private void updateApplyButton() {
        String currentCode = AppPreferences.getInstance(getContext()).getStringOrDefault("selectedLanguage", "en");

        if (currentCode.equals(selectedCode)) {
            applyButton.setEnabled(false);
            applyButton.setTextColor(Color.parseColor("#AAAAAA"));
            applyButton.setBackgroundResource(R.drawable.style_button_style20_d_bg);
        } else {
            applyButton.setEnabled(true);
            applyButton.setTextColor(Color.parseColor("#FFFFFF"));
            applyButton.setBackgroundResource(R.drawable.style_button_style20_a_bg);
        }
    }

    private void applyLanguage() {
        showLoading();

        // Read before the new code is written so both failure paths can restore it.
        String originalCode = AppPreferences.getInstance(getContext()).getStringOrDefault("selectedLanguage", "en");
        AppPreferences.getInstance(getContext()).putString("selectedLanguage", selectedCode);

        ApiClient.getDefault().getMembersLang(selectedCode, new ResponseErrorHandler(getContext()) {
            @Override
            public void onSuccess(Object obj) {
                super.onSuccess(obj);

                hideLoading();

                SingleResponse response = (SingleResponse) obj;
                // Code 0 is the only success case; any other code restores the previous language
                // and shows the response's title and message in a bottom sheet.
                if (response.getCode() == 0) {
                    restartMainActivity((NewMainActivity) getContext());
                } else {
                    AppPreferences.getInstance(getContext()).putString("selectedLanguage", originalCode);
                    BottomSheetDialogs.showMessageSheet(getContext(), response.getTitle(), response.getMessage(), getLocalizedText("100001001", "확인"));
                }
            }

            @Override
            public void onError(int errorCode, String errorMessage, Response response) {
                super.onError(errorCode, errorMessage, response);

                hideLoading();

                // On error only the stored preference is restored; selectedCode and the list keep
                // the new choice.
                AppPreferences.getInstance(getContext()).putString("selectedLanguage", originalCode);
            }
        });
    }

    public class LanguageAdapter extends BaseAdapter {
        public int getCount() {
            return languageNames.size();
        }

        public Object getItem(int position) { return languageNames.get(position); }
        public long getItemId(int position) {
            return position;
        }

        /**
         * Highlights the row whose code matches selectedCode with a check mark and its own text
         * colour; ja and zh rows get their own text appearance, and the rest share one.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.item_language_setting_list, parent, false);
            }

            String code = languageCodes.get(position);
            String name = languageNames.get(position);

            TextView label = (TextView)convertView.findViewById(R.id.tv_label);
            ImageView check = (ImageView)convertView.findViewById(R.id.iv_check);
            View divider = convertView.findViewById(R.id.divider);

            label.setText(name);

            if (selectedCode.equals(code)) {
                label.setTextColor(Color.parseColor("#3B61E0"));
                check.setVisibility(View.VISIBLE);
            } else {
                label.setTextColor(Color.parseColor("#666666"));
                check.setVisibility(View.GONE);
            }

            if (code.equals("ja")) {
                label.setTextAppearance(R.style.TextAppearance_Style144_b);
            } else if (code.equals("zh")) {
                label.setTextAppearance(R.style.TextAppearance_Style144_c);
            } else {
                label.setTextAppearance(R.style.TextAppearance_Style144_a);
            }

            // INVISIBLE rather than GONE hides the last row's divider while keeping its space in
            // the layout.
            if (position == languageNames.size() - 1) {
                divider.setVisibility(View.INVISIBLE);
            } else {
                divider.setVisibility(View.VISIBLE);
            }

            return convertView;
        }
    }
}
