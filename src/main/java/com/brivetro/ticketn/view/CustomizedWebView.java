/*
 * A WebView that, on every touch it receives, first asks its ancestor views not to intercept the
 * gesture and then passes the event to normal WebView handling.
 */
package com.brivetro.ticketn.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.webkit.WebView;

public class CustomizedWebView extends WebView {

	public CustomizedWebView(Context context){
		super(context);
	}

	public CustomizedWebView(Context context, AttributeSet attrs){
		super(context, attrs);
	}
	
	public CustomizedWebView(Context context, AttributeSet attrs, int defStyle){
		super(context, attrs, defStyle);
	}

	// Stop parent views from intercepting this view's touch events
	@Override
    	public boolean onTouchEvent(MotionEvent event) {
        	requestDisallowInterceptTouchEvent(true);
        	// Whether the standard handling consumed the event is returned unchanged.
        	return super.onTouchEvent(event);
    	}
}
