/*
 * Shows a layout's text view with its web addresses turned into tappable links: Linkify marks the
 * URLs, and LinkMovementMethod lets taps on them open the link.
 */
package com.brivetro.ticketn.activity;

import android.os.Bundle;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.widget.TextView;

import com.brivetro.ticketn.R;

public class LinkTextActivity extends BaseActivity {

    @Override
    protected void onCreate(@androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_link_text);
        bindCloseButton();

        TextView textView = (TextView) findViewById(R.id.link);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(textView, Linkify.WEB_URLS);
    }
}
