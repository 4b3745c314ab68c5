/*
 * Measures with width and height specs swapped, then draws the text layout itself, rotated,
 * instead of letting the text view draw.
 */
package com.brivetro.ticketn.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Text view that shows its text turned 90 degrees counter-clockwise, reading bottom to top. Width
 * and height are swapped when measuring, so the layout gives it the rotated size.
 */
public class RotationTextView extends AppCompatTextView {

    public RotationTextView(Context context) {
        super(context);
    }

    //this runs when inflating from layout:
    public RotationTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Example: given a 40 by 200 slot, text is laid out as if 200 wide and 40 high, and the
        // next line swaps the result back.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // super.onDraw is skipped, so paint color and drawable state are copied here by hand, and
        // compound drawables are not drawn.
        getPaint().setColor(getCurrentTextColor());
        getPaint().drawableState = getDrawableState();
        canvas.save();
        // Moving to the bottom-left corner before turning -90 degrees makes the text run upward
        // from there.
        canvas.translate(0, getHeight());
        canvas.rotate(-90);
        canvas.translate(getCompoundPaddingLeft(), getExtendedPaddingTop());
        getLayout().draw(canvas);
        canvas.restore();
    }
}
