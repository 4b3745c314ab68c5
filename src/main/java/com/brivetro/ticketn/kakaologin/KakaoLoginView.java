/*
 * A FrameLayout that provides the three standard view constructors, used for code creation, XML
 * inflation and XML with a style attribute. It also keeps a CallbackListener set through
 * setActivityEventListener.
 */
package com.brivetro.ticketn.kakaologin;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import app.callback.CallbackListener;

public class KakaoLoginView extends FrameLayout {
    private Fragment fragment;
    /**
     * Package-private, so classes in this package can read the listener directly.
     */
    CallbackListener eventListener;

    public KakaoLoginView(Context context) {
        super(context);
    }

    public KakaoLoginView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public KakaoLoginView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivityEventListener(CallbackListener callbackListener) {
        eventListener = callbackListener;
    }
}
