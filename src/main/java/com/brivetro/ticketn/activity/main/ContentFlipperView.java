/*
 * Hosts a stack of pages on a ViewFlipper whose child 0 is a TicketMainView. That root view is
 * handed the same flipper, so it can push further pages on top. The public methods either forward
 * to that root view or pop pages off the flipper. The child count is treated as the stack depth:
 * one child means only the root is shown.
 */
package com.brivetro.ticketn.activity.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;

public class ContentFlipperView extends TicketView {
    public ViewFlipper flipper;
    public TicketMainView navigator;
    private RelativeLayout container;

    public ContentFlipperView(Context context) {
        super(context);

        View view = LayoutInflater.from(getContext()).inflate(R.layout.content_flipper, null);
        addView(view);

        container = (RelativeLayout) findViewById(R.id.container);
        flipper = new ViewFlipper(getContext());
        container.addView(flipper);

        // The root page gets the flipper so it can add its own child pages; it is always index 0,
        // which popToRoot and popOne rely on.
        navigator = new TicketMainView(getContext(), flipper);
        flipper.addView(navigator);
    }

    public void refresh() {
        navigator.refresh();
    }

    /**
     * Reset reuses the root's onResume instead of a separate reset path.
     */
    public void reset() {
        navigator.onResume();
    }
    public void openFirstTicket() {
        navigator.openFirstTicket();
    }

    public void openPage(int showtimeId) {
        navigator.openTicketAt(showtimeId);
    }

    /**
     * True only with exactly one child, the root page.
     */
    public boolean isAtRoot() {
        return flipper.getChildCount() == 1;
    }

    public void popToRoot() {
        if(flipper.getChildCount() > 1) {
            flipper.clearAnimation();
            // Loading no_anim for both directions makes the jump back to the root instant rather
            // than sliding through each page.
            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.no_anim));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.no_anim));

            flipper.setDisplayedChild(0);
            // Removes from the top index down to 1, so the root at index 0 stays and lower indices
            // do not shift during the loop; with 3 children it removes index 2 and then index 1.
            for (int i = flipper.getChildCount() - 1; i > 0; i--) {
                flipper.removeViewAt(i);
            }
        }

        // Runs even when already at the root, so callers always get a refreshed root list.
        navigator.refresh();
    }

    public void popOne() {
        if(flipper.getChildCount() == 1)
            return;

        flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.d_slide_from_left));
        flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.d_to_right));
        // The page below is shown before the last child is removed, so the slide animation runs
        // between the two pages; with 3 children it shows index 1, then removes index 2.
        flipper.showPrevious();
        flipper.removeViewAt(flipper.getChildCount() - 1);
    }
}
