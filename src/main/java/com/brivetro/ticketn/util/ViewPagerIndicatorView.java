/*
 * Horizontal row of ImageView dots for a pager. setIndicators rebuilds one dot per page and
 * selects the first. setSelection then swaps each dot's image between the selected and unselected
 * resources it stored.
 */
package com.brivetro.ticketn.util;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;

public class ViewPagerIndicatorView extends LinearLayout {

    /**
     * Null until setIndicators runs, so setSelection must not be called before it.
     */
    private ImageView[] indicators;

    private Context context;

    private int unselectedResId;
    private int selectedResId;

    public ViewPagerIndicatorView(Context context) {
        super(context);
        this.context = context;
    }

    public ViewPagerIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    /**
     * 페이지수만큼 인디케이터 생성
     */
    public void setIndicators(int count, int resUnselected, int resSelected, int padding) {
        // Existing dots are removed first, so calling again with a new count replaces the row
        // rather than adding to it.
        this.removeAllViews();

        indicators = new ImageView[count];

        this.unselectedResId = resUnselected;
        this.selectedResId = resSelected;

        int paddingHorizontal = padding; // 인디케이터 가로 간격


        for (int i = 0; i < count; ++i) {

            indicators[i] = new ImageView(context);

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );

            layoutParams.topMargin = 0;
            layoutParams.bottomMargin = 0;
            layoutParams.leftMargin = 0;
            // Every dot except the last gets padding as its right margin: count 3 with padding 8
            // gives margins 8, 8 and 0, leaving no trailing gap.
            if (i == count - 1) {
                layoutParams.rightMargin = 0;
            } else {
                layoutParams.rightMargin = paddingHorizontal;
            }
            layoutParams.gravity = Gravity.CENTER;

            indicators[i].setLayoutParams(layoutParams);
            indicators[i].setImageResource(resUnselected);
            indicators[i].setTag(indicators[i].getId(), false);

            this.addView(indicators[i]);
        }

        this.setSelection(0);
    }

    /**
     * 현재 선택 페이지
     */
    public void setSelection(int position) {
        // A position outside 0 to count-1 matches no dot, which leaves all of them unselected;
        // with count 0 the loop does nothing.
        for (int i = 0; i < indicators.length; ++i) {
            if (i == position) {
                indicators[i].setImageResource(selectedResId);
            } else {
                indicators[i].setImageResource(unselectedResId);
            }
        }
    }

}
