/*
 * Shows a full-screen, three-page swipe guide and records whether it should appear again. The
 * constructor inflates the dialog layout, wires a ViewPager to GuidePagerAdapter and attaches a
 * page listener that moves the active dot and shows the dot row only on the last page. The two
 * bottom buttons and the back key each write the "intro_guide_enabled" preference, dismiss the
 * dialog and then call finishListener. The "do not show again" button writes false; the start
 * button and back write true. finishListener is set only by the static show method, which assigns
 * it after construction and before the dialog is shown.
 */
package com.brivetro.ticketn.core.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;

import java.util.ArrayList;

public class IntroGuideDialog extends Dialog {
    /**
     * Callback run after every exit path (either button or back), once the dialog has been
     * dismissed. The exit handlers call it without a null check, so the dialog must be created
     * through show(context, listener) or have this field set before the user can leave it.
     */
    private View.OnClickListener finishListener;
    private LinearLayout dotContainer;
    private ImageView dotFirst;
    private ImageView dotSecond;
    private ImageView dotThird;
    private ViewPager pager;

    public IntroGuideDialog(Context context) {
        super(context, R.style.WideDialog);
        // The status bar is made translucent with colour 0 (fully transparent), so the guide can
        // draw behind it.
        if (getWindow().getDecorView() != null) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().setStatusBarColor(0);
        }
        // The no-title feature is requested before setContentView because Android rejects window
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.guide_dialog);
        // The window is stretched to match the parent in both directions after the content is set,
        // so the style's default dialog size does not shrink the guide.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        this.dotFirst = findViewById(R.id.dot_first);
        this.dotSecond = findViewById(R.id.dot_second);
        this.dotThird = findViewById(R.id.dot_third);
        this.pager = findViewById(R.id.pager);
        // Keeps the dot indicators in step with the page. Only onPageSelected does any work;
        // scroll progress and scroll state are ignored.
        this.pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }

            @Override
            public void onPageSelected(int position) {
                // Positions 0 to 2 each give exactly one dot the active drawable. For example,
                // selecting position 1 makes the second dot active and the first and third
                // inactive. Any other position leaves the dots as they were.
                if (position == 0) {
                    IntroGuideDialog.this.dotFirst.setBackgroundResource(R.drawable.default_point);
                    IntroGuideDialog.this.dotSecond.setBackgroundResource(R.drawable.default_point_inactive);
                    IntroGuideDialog.this.dotThird.setBackgroundResource(R.drawable.default_point_inactive);
                } else if (position == 1) {
                    IntroGuideDialog.this.dotFirst.setBackgroundResource(R.drawable.default_point_inactive);
                    IntroGuideDialog.this.dotSecond.setBackgroundResource(R.drawable.default_point);
                    IntroGuideDialog.this.dotThird.setBackgroundResource(R.drawable.default_point_inactive);
                } else if (position == 2) {
                    IntroGuideDialog.this.dotFirst.setBackgroundResource(R.drawable.default_point_inactive);
                    IntroGuideDialog.this.dotSecond.setBackgroundResource(R.drawable.default_point_inactive);
                    IntroGuideDialog.this.dotThird.setBackgroundResource(R.drawable.default_point);
                }
                // The dot row is visible only on the last page. On every other page it is gone
                // and takes no space.
                if (position == 2) {
                    IntroGuideDialog.this.dotContainer.setVisibility(View.VISIBLE);
                } else {
                    IntroGuideDialog.this.dotContainer.setVisibility(View.GONE);
                }
            }
        });
        // The page listener reads dotContainer when it runs, not when it is registered, so this
        // lookup only has to happen before the first page change is dispatched.
        this.dotContainer = findViewById(R.id.dot_container);
        TextView dontShowAgainButton = findViewById(R.id.tv_guide_bottom_left);
        dontShowAgainButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Writes false so that code reading "intro_guide_enabled" can skip the guide next
                // time. It dismisses before notifying the caller, so the listener runs with the
                // dialog already closed.
                AppPreferences.getInstance(IntroGuideDialog.this.getContext()).putBoolean("intro_guide_enabled", false);
                IntroGuideDialog.this.dismiss();
                IntroGuideDialog.this.finishListener.onClick(view);
            }
        });
        // Each button label is looked up by a numeric text key, with the Korean text passed along
        // as the default.
        dontShowAgainButton.setText(LocalizationUtil.getLocalizedString(getContext(), "101003005", "다시 보지 않기"));
        TextView startButton = findViewById(R.id.tv_guide_bottom_right);
        startButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The start button writes true, which is the same value the back key writes, so
                // only the other button turns the guide off.
                AppPreferences.getInstance(IntroGuideDialog.this.getContext()).putBoolean("intro_guide_enabled", true);
                IntroGuideDialog.this.dismiss();
                IntroGuideDialog.this.finishListener.onClick(view);
            }
        });
        startButton.setText(LocalizationUtil.getLocalizedString(getContext(), "101003006", "시작하기"));
        LocalizationUtil.applyTextStyle(getContext(), dontShowAgainButton, "M");
        LocalizationUtil.applyTextStyle(getContext(), startButton, "M");
        // The three drawable ids only fix the list size, and that size is the page count the
        // adapter reports. The page content itself comes from the per-position layouts in
        // instantiateItem.
        ArrayList<Integer> guidePages = new ArrayList<>();
        guidePages.add(R.drawable.g1);
        guidePages.add(R.drawable.g2);
        guidePages.add(R.drawable.g3);
        this.pager.setAdapter(new GuidePagerAdapter(getContext(), guidePages));
    }

    /**
     * Creates the dialog, attaches the finish callback and shows it. The callback is assigned
     * before show(), so no exit path can run while it is still unset.
     */
    public static void show(Context context, View.OnClickListener onClickListener) {
        IntroGuideDialog introGuideDialog = new IntroGuideDialog(context);
        introGuideDialog.finishListener = onClickListener;
        introGuideDialog.show();
    }

    /**
     * Back counts as finishing the guide normally: it keeps "intro_guide_enabled" true, dismisses,
     * and calls finishListener with a null view because no button was clicked.
     */
    @Override
    public void onBackPressed() {
        AppPreferences.getInstance(getContext()).putBoolean("intro_guide_enabled", true);
        dismiss();
        this.finishListener.onClick(null);
    }

    /**
     * Pager adapter that builds each guide page from its own layout and uses the page view itself
     * as the key object. It implements the older View-based PagerAdapter callbacks, so container
     * is cast to ViewPager.
     */
    public class GuidePagerAdapter extends PagerAdapter {
        private Context context;
        private LayoutInflater inflater;
        private ArrayList pages;

        @Override
        public void finishUpdate(View view) {
        }

        @Override
        public void restoreState(Parcelable parcelable, ClassLoader classLoader) {
        }

        /**
         * Returning null means the adapter keeps no page state, and restoreState ignores whatever
         * it is given.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }

        @Override
        public void startUpdate(View view) {
        }

        /**
         * Only the list's size is used, through getCount. The inflater is created once here and
         * reused for every page.
         */
        public GuidePagerAdapter(Context context, ArrayList arrayList) {
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            this.pages = arrayList;
        }

        /**
         * The object is the page view that instantiateItem returned, so removing it from the pager
         * is all the cleanup needed.
         */
        @Override
        public void destroyItem(View view, int i, Object obj) {
            ((ViewPager) view).removeView((View) obj);
        }

        @Override
        public int getCount() {
            return this.pages.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object obj) {
            // The key returned by instantiateItem is the page view itself, so identity comparison
            // is enough to match a view to its item.
            return view == obj;
        }

        @Override
        public Object instantiateItem(View container, int position) {
            View page;
            if (position == 0) {
                // The page is inflated without a parent, so its root layout parameters are not
                // resolved against the pager; the pager applies its own when the view is added.
                View inflate = this.inflater.inflate(R.layout.guide_page1, null);
                TextView textView = inflate.findViewById(R.id.tv_title);
                TextView textView2 = inflate.findViewById(R.id.tv_title_sub);
                TextView textView3 = inflate.findViewById(R.id.tv_subtitle);
                TextView textView4 = inflate.findViewById(R.id.tv_next);
                TextView textView5 = inflate.findViewById(R.id.tv_step);
                textView.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101001001", "매표소 기다림 No! 티켓 배송 기다림 No!"));
                textView2.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101001002", "스마트티켓 등록하고 바로 사용"));
                textView3.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101001003", "예매를 완료하시면 스마트티켓을 보내드려요.\n예메자명을 입력하여 티켓을 등록하세요"));
                textView4.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101001004", "티켓등록"));
                textView5.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101001005", "티켓 등록하기"));
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView, "R");
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView2, "B");
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView3, "R");
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView4, "R");
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView5, "R");
                page = inflate;
            } else if (position == 1) {
                View inflate2 = this.inflater.inflate(R.layout.guide_page2, null);
                TextView textView6 = inflate2.findViewById(R.id.tv_title);
                TextView textView7 = inflate2.findViewById(R.id.tv_title_sub);
                TextView textView8 = inflate2.findViewById(R.id.tv_subtitle);
                ImageView imageView = inflate2.findViewById(R.id.img_e10);
                textView6.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101002001", "언제 입장할 수 있어요?"));
                textView7.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101002002", "공연장 입장이 시작되면 바로 알림"));
                textView8.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101002003", "입장 가능시 입장시작 버튼이 반짝이고\n버튼을 누르면 스마트티켓이 바로 열립니다."));
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView6, "R");
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView7, "B");
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView8, "R");
                // The second page's image depends on the saved language code. "ko", "ja" and "zh"
                // get their own drawables; any other value, including the "en" default when
                // nothing is saved, falls back to guide_e10.
                AppPreferences instance = AppPreferences.getInstance(IntroGuideDialog.this.getContext());
                String selectedLanguage = instance.getStringOrDefault("selectedLanguage", "en");
                if (selectedLanguage.equals("ko")) {
                    imageView.setBackgroundResource(R.drawable.guide_e10_ko);
                } else if (selectedLanguage.equals("ja")) {
                    imageView.setBackgroundResource(R.drawable.guide_e10_ja);
                } else if (selectedLanguage.equals("zh")) {
                    imageView.setBackgroundResource(R.drawable.guide_e10_zh);
                } else {
                    imageView.setBackgroundResource(R.drawable.guide_e10);
                }
                page = inflate2;
            } else if (position == 2) {
                View inflate3 = this.inflater.inflate(R.layout.guide_page3, null);
                TextView textView9 = inflate3.findViewById(R.id.tv_title);
                TextView textView10 = inflate3.findViewById(R.id.tv_title_sub);
                TextView textView11 = inflate3.findViewById(R.id.tv_subtitle);
                textView9.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101003001", "종이티켓은 필요없어요~"));
                textView10.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101003002", "휴대폰으로 빠르고 스마트하게 입장"));
                textView11.setText(LocalizationUtil.getLocalizedString(IntroGuideDialog.this.getContext(), "101003003", "스마트티켓을 태그(Tag)하여\\n간편하고 빠르게 입장 가능합니다."));
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView9, "R");
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView10, "B");
                LocalizationUtil.applyTextStyle(IntroGuideDialog.this.getContext(), textView11, "R");
                page = inflate3;
            } else {
                // Pages beyond the third are inflated but not attached to the pager
                return this.inflater.inflate(R.layout.guide_page4, null);
            }
            ((ViewPager) container).addView(page, 0);
            return page;
        }
    }
}
