/*
 * A text view with the same binding metadata and HTML handling as DataBindTextView, except that
 * initFromAttributes also reads dataSetKey from the layout. Inflation copies the DataBindText
 * styleable values and the android maxLength into fields, which callers then read or replace
 * through getters and setters. Displayed values go through setBindText, which parses HTML only
 * when the htmlEnabled attribute was true. The two- and three-argument constructors read
 * attributes; the Context-only one leaves every field at its default.
 */
package com.brivetro.ticketn.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Html;
import android.text.Spanned;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.util.StringUtil;

public class HTextView extends AppCompatTextView {
    /**
     * String fields stay null when the matching attribute is absent, since TypedArray.getString
     * returns null then.
     */
    private String decimalFormat;
    private String nextFocusLength;
    private String dataMoneyType;
    private String dataSetKey;
    private String dataType;
    private String dataAttribKey;
    private String dataFormat;
    private String math;
    private String dataColor;
    private boolean htmlEnabled = false;
    /**
     * These are what maxLength, byteLength and mathCount hold when the layout gives no value.
     */
    private int maxLength = -1;
    private int byteLength = -1;
    private int mathCount = 0;
    private String dateInFormat = "yyyyMMdd";
    private String dateOutFormat = "yyyy-MM-dd";

    //this runs when inflating from layout:
    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initFromAttributes(context, attrs);
    }
    public HTextView(Context context) {

        // No AttributeSet here, so initFromAttributes is skipped and htmlEnabled stays false, as
        // no setter changes it.
        super(context);
    }

    /**
     * defStyleAttr reaches only the superclass; the styleable lookup in initFromAttributes uses 0
     * for both style arguments.
     */
    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initFromAttributes(context, attrs);
    }

    public int getByteLength() {
        return byteLength;
    }

    public String getDataAttribKey() {
        return dataAttribKey;
    }

    public String getDataColor() {
        return dataColor;
    }

    public String getDataFormat() {
        return dataFormat;
    }

    public String getDataMoneyType() {
        return dataMoneyType;
    }

    public String getDataSetKey() {
        return dataSetKey;
    }

    public String getDataType() {
        return dataType;
    }

    public String getDateInFormat() {
        return dateInFormat;
    }

    public String getDateOutFormat() {
        return dateOutFormat;
    }

    public String getDecimalFormat() {
        return decimalFormat;
    }

    public String getMath() {
        return math;
    }

    public int getMathCount() {
        return mathCount;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public String getNextFocusLength() {
        return nextFocusLength;
    }

    /**
     * The choice depends on htmlEnabled, which is fixed at inflation; e.g. with htmlEnabled false,
     * the text <b>5</b> is shown with its tags.
     */
    public void setBindText(CharSequence charSequence) {
        if(htmlEnabled ){
            setHtmlText(charSequence);
        }
        else{
            setText(charSequence);
        }
    }

    public void setByteLength(int byteLength) {
        this.byteLength = byteLength;
    }

    public void setDataAttribKey(String dataAttribKey) {
        this.dataAttribKey = dataAttribKey;
    }

    public void setDataColor(String dataColor) {
        this.dataColor = dataColor;
    }

    public void setDataFormat(String dataFormat) {
        this.dataFormat = dataFormat;
    }

    public void setDataMoneyType(String dataMoneyType) {
        this.dataMoneyType = dataMoneyType;
    }

    public void setDataSetKey(String dataSetKey) {
        this.dataSetKey = dataSetKey;
    }

    public void setDataType(String dataType) {
        this.dataType = dataType;
    }

    public void setDateInFormat(String dateInFormat) {
        this.dateInFormat = dateInFormat;
    }

    public void setDateOutFormat(String dateOutFormat) {
        this.dateOutFormat = dateOutFormat;
    }

    public void setDecimalFormat(String decimalFormat) {
        this.decimalFormat = decimalFormat;
    }

    /**
     * Null goes to setText as is; any exception from Html.fromHtml makes it fall back to the raw
     * string, with the stack trace printed.
     */
    public void setHtmlText(CharSequence htmlText) {
        if(htmlText != null){
            try {
                Spanned spanned = Html.fromHtml(htmlText.toString());
                setText( spanned);
            }
            catch(Exception e){
                setText( htmlText.toString());
                e.printStackTrace();
            }

        }
        else{
            setText(htmlText);
        }
    }

    public void setMath(String math) {
        this.math = math;
    }

    public void setMathCount(int mathCount) {
        this.mathCount = mathCount;
    }

    public void setNextFocusLength(String nextFocusLength) {
        this.nextFocusLength = nextFocusLength;
    }

    /**
     * Called after super in the attribute-taking constructors, so the layout's android:text is
     * already set when the HTML step re-reads it. A failure inside the try skips the remaining
     * styleable reads but not the maxLength read after it.
     */
    protected void initFromAttributes(Context context, AttributeSet attrs) {
            if (null != attrs) {
            try {
                TypedArray a = context.getTheme().obtainStyledAttributes(attrs, R.styleable.DataBindText , 0, 0);
                //this just loads the attribute string from wherever the id tells it to:
                dataSetKey = a.getString(R.styleable.DataBindText_dataSetKey);
                dataType = a.getString(R.styleable.DataBindText_dataType);
                dataFormat =  a.getString(R.styleable.DataBindText_dataFormat);
                dataMoneyType =  a.getString(R.styleable.DataBindText_dataMoneyType);
                dataAttribKey =  a.getString(R.styleable.DataBindText_dataAttribKey);
                dataColor =  a.getString(R.styleable.DataBindText_dataColor);
                nextFocusLength = a.getString(R.styleable.DataBindText_nextFocusLength);

                String dateIn = a.getString(R.styleable.DataBindText_dateInFormat);
                String dateOut = a.getString(R.styleable.DataBindText_dateOutFormat);
                // Only non-empty patterns override the defaults, e.g. an empty dateInFormat leaves
                // yyyyMMdd.
                if(!StringUtil.isNullOrEmpty(dateIn) ){
                    dateInFormat = dateIn;
                }
                if(!StringUtil.isNullOrEmpty(dateOut) ){
                    dateOutFormat = dateOut;
                }
                String isHtmlEnabled = a.getString(R.styleable.DataBindText_htmlEnabled);
                decimalFormat = a.getString(R.styleable.DataBindText_decimalFormat);
                math = a.getString(R.styleable.DataBindText_math);
                mathCount = a.getInt(R.styleable.DataBindText_mathCount, 0);
                // A case-insensitive match on true only; e.g. TRUE enables HTML, while false, yes
                // or no value leave it off.
                if(!StringUtil.isNullOrEmpty(isHtmlEnabled) && "true".equals(isHtmlEnabled.toLowerCase() ) ){
                    // Set before setBindText so the current layout text is re-applied through
                    // setHtmlText.
                    htmlEnabled = true;
                    setBindText(getText().toString() );
                }
                else{
                    htmlEnabled = false;
                }
                // Read last inside the try, so any earlier exception leaves byteLength at -1.
                byteLength = a.getInt(R.styleable.DataBindText_byteLength, -1);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Taken from the android namespace rather than the styleable, and -1 when absent.
            this.maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android", "maxLength", -1);

        }
    }

    public boolean isHtmlEnabled() {
        return htmlEnabled;
    }

}
