/*
 * A text view that, when inflated with attributes, copies binding metadata from the DataBindText
 * styleable and the android maxLength into fields. That metadata covers data type, format, money
 * type, attribute key, colour, date patterns, decimal format, math and byte length. Other code
 * reads and replaces these fields through getters and setters. Values to display go through
 * setBindText, which parses them as HTML only when the htmlEnabled attribute was true. Built
 * without attributes, every field keeps its default.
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

public class DataBindTextView extends AppCompatTextView {

	private String dataMoneyType;
	private String nextFocusLength;
	private String math;
	private String decimalFormat;
	private String dataSetKey;
	private String dataAttribKey;
	private String dataColor;
	private String dataFormat;
	private String dataType;
	private boolean htmlEnabled = false;
	/**
	 * These hold -1, and mathCount holds 0, when the layout supplies no value for them.
	 */
	private int maxLength = -1;
	private int byteLength = -1;
	private int mathCount = 0;
	/**
	 * Fallback date patterns, replaced only by non-empty attribute values.
	 */
	private String dateInFormat = "yyyyMMdd";
	private String dateOutFormat = "yyyy-MM-dd";

	public DataBindTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initFromAttributes(context, attrs);
	}

	public DataBindTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initFromAttributes(context, attrs);
	}

	/**
	 * No AttributeSet, so initFromAttributes is not run and htmlEnabled stays false, since no
	 * setter changes it.
	 */
	public DataBindTextView(Context context) {
      super(context);
  }

	/**
	 * Runs after the superclass constructor, so the layout's android:text is already in place when
	 * the HTML step re-reads it. An exception anywhere in the try skips the remaining styleable
	 * reads and leaves those fields at their defaults. maxLength is still read because it sits
	 * outside the try.
	 */
	protected void initFromAttributes(Context context, AttributeSet attrs) {
		if (null != attrs) {
			try {
				TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
						R.styleable.DataBindText, 0, 0);
				// this just loads the attribute string from wherever the id
				// tells it to:
				dataType = a.getString(R.styleable.DataBindText_dataType);
				dataFormat = a.getString(R.styleable.DataBindText_dataFormat);
				dataMoneyType = a.getString(R.styleable.DataBindText_dataMoneyType);
				dataAttribKey = a.getString(R.styleable.DataBindText_dataAttribKey);
				dataColor = a.getString(R.styleable.DataBindText_dataColor);
				nextFocusLength = a.getString(R.styleable.DataBindText_nextFocusLength);

				String dateIn = a.getString(R.styleable.DataBindText_dateInFormat);
				String dateOut = a.getString(R.styleable.DataBindText_dateOutFormat);
				// An empty or missing pattern keeps the default, e.g. an absent dateInFormat
				// leaves yyyyMMdd.
				if (!StringUtil.isNullOrEmpty(dateIn)) {
					dateInFormat = dateIn;
				}
				if (!StringUtil.isNullOrEmpty(dateOut)) {
					dateOutFormat = dateOut;
				}
				String isHtmlEnabled = a.getString(R.styleable.DataBindText_htmlEnabled);
				decimalFormat = a.getString(R.styleable.DataBindText_decimalFormat);
				math = a.getString(R.styleable.DataBindText_math);
				mathCount = a.getInt(R.styleable.DataBindText_mathCount, 0);
				// Only the text true in any letter case enables HTML, e.g. TRUE or True; yes, 1 or
				// a missing value leave it off.
				if (!StringUtil.isNullOrEmpty(isHtmlEnabled)
						&& "true".equals(isHtmlEnabled.toLowerCase())) {
					// The flag must be set before setBindText so the existing layout text is
					// re-applied as parsed HTML rather than plain text.
					htmlEnabled = true;
					setBindText(getText().toString());
				} else {
					htmlEnabled = false;
				}
				byteLength = a.getInt(R.styleable.DataBindText_byteLength, -1);
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Read straight from the android namespace because maxLength is not part of
			// DataBindText; -1 when the layout does not set it.
			this.maxLength = attrs.getAttributeIntValue("http://schemas.android.com/apk/res/android",
					"maxLength", -1);
		}
	}

    public boolean isHtmlEnabled() {
        return htmlEnabled;
    }

	public int getByteLength() {
		return this.byteLength;
	}

	public String getDataAttribKey() {
		return dataAttribKey;
	}

	public String getDataColor() {
		return this.dataColor;
	}

	public String getDataFormat() {
		return this.dataFormat;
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
		return this.decimalFormat;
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

    /** Set this field's text, as Html text when Html is enabled*/
    public void setBindText(CharSequence htmlText) {
        if (htmlEnabled) {
            setHtmlText(htmlText);
        } else {
            setText(htmlText);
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
     * Null goes straight to setText. Otherwise the string is parsed with Html.fromHtml, and if
     * parsing throws, the raw markup is set instead, so the view still receives the new value.
     */
    public void setHtmlText(CharSequence htmlText) {
        if (htmlText != null) {
            try {
                Spanned spanned = Html.fromHtml(htmlText.toString());
                setText(spanned);
            } catch (Exception e) {
                setText(htmlText.toString());
                e.printStackTrace();
            }
        } else {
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
}
