/*
 * Hosts the my-page section as a stack of views in one ViewFlipper whose first child is the
 * MyPageView3 menu. Menu selections arrive as link flag strings. openScreen builds the matching
 * page, appends it, sets slide-right animations and advances the flipper, then for some pages
 * starts their first load. Pages and popScreen go back by showing the previous child and removing
 * the last one, and resetToRoot drops everything above the menu at once, so the flipper's children
 * work as a stack with the menu at index 0.
 */
package com.brivetro.ticketn.activity.mypage;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketView;

import listener.OnAccountChangedListener;
import listener.OnMyPageMenuSelectListener;

public class MyPageHost extends TicketView {

    private RelativeLayout layout;

    /**
     * Each page is given this flipper and pushes or pops itself on it; child 0 is the menu.
     */
    public ViewFlipper flipper;
    public MyPageView3 menuView;


    public MyPageHost(Context context) {
        super(context);

        RelativeLayout root = (RelativeLayout)LayoutInflater.from(getContext()).inflate(R.layout.page_mypage_host, null);
        addView(root);

        this.layout = (RelativeLayout)findViewById(R.id.layout_mypage);

        this.flipper = new ViewFlipper(getContext());
        this.layout.addView(this.flipper);

        this.menuView = new MyPageView3(getContext(), this.flipper);
        this.menuView.setOnMyPageMenuSelectListener(new OnMyPageMenuSelectListener() {

            @Override
            public void onMenuSelected(String linkFlag) {
                openScreen(linkFlag);
            }

        });

        // Added as the flipper's first child, so the menu is index 0 and the displayed child.
        this.flipper.addView(this.menuView);

    }


    /**
     * Flags that match no branch, including null, push nothing, because each check calls equals on
     * the constant.
     */
    private void openScreen(String linkFlag) {
        if("ticketRegistration".equals(linkFlag)) {

            MyPageView myPage = new MyPageView(getContext(), flipper);
            flipper.addView(myPage);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            // showNext moves one child forward, which is the page just appended when the displayed
            // child was the last one.
            flipper.showNext();

            myPage.refresh();
            
        } else if("history".equals(linkFlag)) {

            HistoryPage historyPage = new HistoryPage(getContext(), flipper);
            flipper.addView(historyPage);
            
            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            flipper.showNext();

            // History starts loading only after loadPageDelayed's delay, unlike notice and faq,
            // whose refresh runs right after showNext.
            historyPage.loadPageDelayed();

        } else if("notice".equals(linkFlag)) {

            NoticePage noticePage = new NoticePage(getContext(), flipper);
            flipper.addView(noticePage);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            flipper.showNext();

            noticePage.refresh();

        } else if("faq".equals(linkFlag)) {

            FaqPage faqPage = new FaqPage(getContext(), flipper);
            flipper.addView(faqPage);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            flipper.showNext();

            faqPage.refresh();
            
        } else if("customerCenter".equals(linkFlag)) {

            InquiryView inquiryPage = new InquiryView(getContext(), flipper);
            flipper.addView(inquiryPage);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            flipper.showNext();

            inquiryPage.showWriteTabDelayed();

        } else if("event".equals(linkFlag)) {

            EventWebPage eventPage = new EventWebPage(getContext(), flipper);
            flipper.addView(eventPage);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            flipper.showNext();

            eventPage.loadEventPage();

        } else if("report".equals(linkFlag)) {

            ReportTypePage reportPage = new ReportTypePage(getContext(), flipper);
            flipper.addView(reportPage);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            flipper.showNext();

            reportPage.show();
            
        } else if("accountManage".equals(linkFlag)) {

            // The listener refreshes the menu's greeting when the account page reports a change;
            // the nickname argument is not used here.
            MyPageView2 accountManage = new MyPageView2(getContext(), flipper, new OnAccountChangedListener() {

                @Override
                public void onAccountChanged(String nickname) {
                    if(menuView != null) {
                        menuView.refreshGreeting();
                    }
                }

            });
            flipper.addView(accountManage);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            // No follow-up call is made for this page, nor for the alarm, language and policy
            // pages.
            flipper.showNext();

        } else if("alarm".equals(linkFlag)) {

            NotificationSettingView notificationSetting = new NotificationSettingView(getContext(), flipper);
            flipper.addView(notificationSetting);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            flipper.showNext();

        } else if("language".equals(linkFlag)) {

            LanguagePage languagePage = new LanguagePage(getContext(), flipper);
            flipper.addView(languagePage);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            flipper.showNext();

        } else if("termInfo".equals(linkFlag)) {

            PolicyListPage policyListPage = new PolicyListPage(getContext(), flipper);
            flipper.addView(policyListPage);

            flipper.setInAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_in_right));
            flipper.setOutAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.vf_slide_out_right));

            flipper.showNext();

        }

    }


    /**
     * True when only the menu is left in the flipper.
     */
    public boolean isAtRoot() {
        return this.flipper.getChildCount()==1;
    }


    /**
     * Swaps in the vf_util_null animations before jumping to child 0, then removes children from
     * the end down to index 1 so the remaining indices stay valid. The menu is scrolled to its top
     * even when already at root.
     */
    public void resetToRoot() {
        if(this.flipper.getChildCount() > 1) {
            this.flipper.clearAnimation();
            this.flipper.setInAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.vf_util_null));
            this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.vf_util_null));
            this.flipper.setDisplayedChild(0);

            for(int i=this.flipper.getChildCount()-1; i>0; i--) {
                this.flipper.removeViewAt(i);
            }
        }
        this.menuView.scrollToTop();
    }


    public void popScreen() {

        // At root there is nothing to pop, and the menu itself must not be removed.
        if(this.flipper.getChildCount()==1) {
            return;
        }

        this.flipper.setInAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.vf_slide_in_left));
        this.flipper.setOutAnimation(AnimationUtils.loadAnimation(this.getContext(), R.anim.vf_slide_out_left));

        // Same order as the pages' back buttons: show the previous child first, then remove the
        // last one.
        this.flipper.showPrevious();
        this.flipper.removeViewAt(this.flipper.getChildCount()-1);

    }


}
