/*
 * Shows the open-source license text as one page inside a ViewFlipper. It inflates the license
 * layout, makes web URLs in the license text tappable and sets the localized title. The back
 * button slides to the previous page and drops this one.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;

public class LicensePage extends TicketView
{
	public LicensePage(Context context, final ViewFlipper flipper) {
		super(context);
		
        RelativeLayout layout = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.page_license, null);
        addView(layout);
        
        TextView license = (TextView)findViewById(R.id.txLicense);
        // The movement method is what lets taps on the spans that Linkify adds below open their
        // links; without it the URLs would be styled but not clickable.
        license.setMovementMethod(LinkMovementMethod.getInstance());
        Linkify.addLinks(license, Linkify.WEB_URLS);
        
        findViewById(R.id.btnBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_in));
                flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.slide_left_out));
                flipper.showPrevious();
                flipper.removeViewAt(flipper.getChildCount() - 1);
            }
        });

        TextView title = (TextView)findViewById(R.id.title);
        title.setText(getLocalizedText("106004005","오픈소스 라이선스"));
        applyTextFont(title, "R");
	}
}
