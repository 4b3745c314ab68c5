/*
 * Feeds a RecyclerView with a header row at position 0, built from the first BannerEntry's banner
 * and notice, followed by one row for each MyPageView.ListItem. The header shows a banner styled
 * by its type, a collapsible notice, and a button that either opens a bottom sheet or pushes a
 * guide page, depending on the stored country code. Each ticket row fills its texts, picks a
 * status background by item type, and colours its action area by whether the ticket has refund
 * info. Pages opened from the adapter are added to the shared ViewFlipper and shown with slide
 * animations. The context captured in onCreateViewHolder is used by every bind.
 */
package com.brivetro.ticketn.adapter;

import model.BannerEntry;
import model.BannerInfo;
import model.NoticeInfo;
import model.TicketInfo;
import dto.TicketStatus;

import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.mypage.GlobalTicketGuideView;
import com.brivetro.ticketn.activity.mypage.MyPageView;
import com.brivetro.ticketn.activity.mypage.TicketDetailPage;
import com.brivetro.ticketn.core.widget.BottomSheetDialogs;
import com.brivetro.ticketn.processclass.ActionDispatcher2;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;

import java.util.ArrayList;
import java.util.Optional;

import listener.ActionListener;

public class TicketListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Only the entry at index 0 is read; a null entry is treated like an entry with no banner and
     * no notice.
     */
    private ArrayList<BannerEntry> headerItems;
    /**
     * Row data; a position p of 1 or more shows ticketItems.get(p - 1).
     */
    private ArrayList<MyPageView.ListItem> ticketItems;
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    /**
     * Passed to ActionDispatcher2 when the banner is tapped; it may be null.
     */
    private ActionListener listener;
    /**
     * Set in onCreateViewHolder; it stays null until a holder has been created.
     */
    private Context context;
    /**
     * Supplied by the caller and shared with every detail and guide page the adapter opens; new
     * pages are appended as its children.
     */
    private ViewFlipper viewFlipper;

    public TicketListAdapter(ArrayList<BannerEntry> headerItems, ArrayList<MyPageView.ListItem> ticketItems, ViewFlipper viewFlipper) {
        this.headerItems = headerItems;
        this.ticketItems = ticketItems;
        this.viewFlipper = viewFlipper;
    }

    private Drawable toGrayscale(Drawable drawable) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);
        ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
        drawable.setColorFilter(filter);
        return drawable;
    }

    public void setListener(ActionListener listener) {
        this.listener = listener;
    }

    /**
     * Header holder; noticeBody is the collapsible part toggled by toggleLayout, and toggleIcon
     * shows its state.
     */
    public class TicketHeaderHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        ImageView icon;
        TextView titleText;
        LinearLayout globalButton;
        TextView globalText;
        LinearLayout noticeLayout;
        LinearLayout toggleLayout;
        TextView noticeTitle;
        ImageView toggleIcon;
        TextView noticeBody;



        TicketHeaderHolder(View view) {
            super(view);

            container=view.findViewById(R.id.container);
            icon=view.findViewById(R.id.icon);
            titleText=view.findViewById(R.id.title);
            globalButton=view.findViewById(R.id.global_button);
            globalText=view.findViewById((R.id.global_text));
            noticeLayout=view.findViewById(R.id.notice_layout);
            toggleLayout=view.findViewById(R.id.touch_layout);
            noticeTitle=view.findViewById(R.id.notice_title);
            toggleIcon=view.findViewById(R.id.touch_icon);
            noticeBody=view.findViewById(R.id.notice_body);
        }
    }

    /**
     * Holder for one ticket row; detailLayout is the tappable action area whose colours follow the
     * refund state.
     */
    public class TicketItemHolder extends RecyclerView.ViewHolder {
        LinearLayout container;
        TextView nameText;
        TextView subtitleText;
        TextView venueText;
        TextView timeText;
        ImageView badgeImage;
        TextView countText;
        TextView priceText;
        ImageView statusIcon;
        TextView dateText;
        TextView memoText;
        LinearLayout detailLayout;
        TextView actionText;
        ImageView actionIcon;

        TicketItemHolder(View view) {
            super(view);

            container=view.findViewById(R.id.ticket_item_container);
            nameText=view.findViewById(R.id.name);
            subtitleText=view.findViewById((R.id.subtitle));
            venueText=view.findViewById(R.id.venue);
            timeText=view.findViewById(R.id.time);
            badgeImage=view.findViewById(R.id.badge_image);
            countText=view.findViewById(R.id.count);
            priceText=view.findViewById(R.id.price);
            statusIcon=view.findViewById(R.id.status_icon);
            dateText=view.findViewById(R.id.date_text);
            memoText=view.findViewById(R.id.memo_text);

            detailLayout=view.findViewById(R.id.detail_button);
            actionText=view.findViewById(R.id.action_text);
            actionIcon = view.findViewById(R.id.action_icon);
        }
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header: with 2 tickets the count is 3.
        return ticketItems.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        if(position==0) return viewTypeHeader;
        else return viewTypeItem;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if(holder instanceof TicketListAdapter.TicketHeaderHolder) {
            TicketListAdapter.TicketHeaderHolder header = (TicketListAdapter.TicketHeaderHolder) holder;

            // With no entries, the header views keep whatever they showed before.
            if(headerItems.size() > 0) {
                // Optional guards against a null element, so a null entry falls through to the
                // hidden-banner and hidden-notice paths.
                Optional<BannerEntry> optBanner = Optional.ofNullable(headerItems.get(0));
                BannerInfo banner = optBanner.map(BannerEntry::getBanner).orElse(null);

                if(banner == null) {
                    header.container.setVisibility(View.GONE);
                } else {
                    // Type 99 is drawn as a plain-text banner on a light background with blue
                    // text, and gets no click handler. Every other type renders its message as
                    // HTML on a blue background and dispatches its type as an action when tapped.
                    if (banner.getType() == 99) {
                        header.container.setVisibility(View.VISIBLE);
                        header.container.setBackgroundColor(Color.parseColor(("#f7f7f7")));
                        header.icon.setImageResource(R.drawable.icon_market_blue_small);

                        String notice = banner.getMessage();
                        header.titleText.setText(notice);
                        header.titleText.setTextColor(Color.parseColor("#3a61e0"));

                    } else {
                        header.container.setVisibility(View.VISIBLE);
                        header.container.setBackgroundColor(Color.parseColor("#3a61e0"));
                        header.icon.setImageResource(R.drawable.guide);

                        String notice = banner.getMessage();
                        header.titleText.setText(Html.fromHtml(notice, Html.FROM_HTML_MODE_LEGACY));
                        header.titleText.setTextColor(Color.parseColor("#ffffff"));

                        header.container.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                ActionDispatcher2 dispatcher = new ActionDispatcher2(context, banner.getType(), null, null, listener);
                                dispatcher.perform();
                            }
                        });
                    }

                    // Applied after either styling branch, so both banner variants get the same
                    // text style.
                    LocalizationUtil.applyTextStyle(context, header.titleText, "R");
                }

                // A banner and a notice are independent: a missing banner hides only the banner
                // container, and a missing notice hides only the notice layout.
                Optional<NoticeInfo> optNotice = Optional.ofNullable(optBanner.map(BannerEntry::getNotice).orElse(null));
                NoticeInfo noticeInfo = optNotice.orElse(null);

                if(noticeInfo == null) {
                    header.noticeLayout.setVisibility(View.GONE);
                } else {
                    header.noticeLayout.setVisibility(View.VISIBLE);
                    // The body starts collapsed on every bind; the toggle below opens it.
                    header.noticeBody.setVisibility(View.GONE);

                    String title = noticeInfo.getTitle();
                    String body = noticeInfo.getContent();

                    // Turns each literal backslash followed by n in the content into a real line
                    // break, so text written as a\nb shows on two lines.
                    body = body.replace("\\n","\n");

                    header.noticeTitle.setText(title);
                    LocalizationUtil.applyTextStyle(context, header.noticeTitle, "R");

                    header.noticeBody.setText(body);
                    LocalizationUtil.applyTextStyle(context, header.noticeBody, "R");
                }

                header.globalButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Read through the application context rather than the adapter's context.
                        String countryCode = AppPreferences.getInstance(TLApplication.getAppContext()).getStringOrEmpty("countryCode");

                        // A stored code of "82" opens the notice bottom sheet; any other value
                        // opens the guide page inside the flipper.
                        if(countryCode.equals("82")) {
                            BottomSheetDialogs.showGlobalTicketNoticeSheet(context);

                        } else {
                            // The guide page is added as the flipper's last child. The animations
                            // are set before showNext, so the change slides to the left.
                            GlobalTicketGuideView guide = new GlobalTicketGuideView(context, viewFlipper);
                            viewFlipper.addView(guide);

                            Animation slide_in_left = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
                            Animation slide_out_left = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
                            viewFlipper.setInAnimation(slide_in_left);
                            viewFlipper.setOutAnimation(slide_out_left);
                            viewFlipper.showNext();
                        }
                    }
                });

                header.globalText.setText(LocalizationUtil.getLocalizedString(context, "103001002", "Did you book on Global website?"));
                LocalizationUtil.applyTextStyle(context, header.globalText, "R");

                header.toggleLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Collapsing sets the bottom arrow and expanding sets the right arrow; any
                        // other visibility, such as INVISIBLE, is left alone.
                        if(header.noticeBody.getVisibility() == View.VISIBLE) {
                            header.toggleIcon.setImageResource(R.drawable.arrow_bottom_blue);
                            header.noticeBody.setVisibility(View.GONE);
                        } else if(header.noticeBody.getVisibility() == View.GONE){
                            header.toggleIcon.setImageResource(R.drawable.arrow_right_blue);
                            header.noticeBody.setVisibility(View.VISIBLE);
                        }
                    }
                });

            }
        } else {

            // Position 0 is the header, so ticket rows are shifted down by one.
            MyPageView.ListItem item = ticketItems.get(position-1);
            // Must be non-null and hold a ticket, since getTicket() is dereferenced below for the
            // refund check.
            TicketInfo ticketInfo = item.detailDto;

            TicketListAdapter.TicketItemHolder h = (TicketListAdapter.TicketItemHolder) holder;

            String name = item.title;
            h.nameText.setText(name);
            LocalizationUtil.applyTextStyle(context, h.nameText, "R");

            String subtitle = item.subtitle;
            h.subtitleText.setText(subtitle);
            LocalizationUtil.applyTextStyle(context, h.subtitleText, "R");

            String venue = item.imageUrl;
            h.venueText.setText(venue);
            LocalizationUtil.applyTextStyle(context, h.venueText, "R");

            String time = item.date;
            h.timeText.setText(time);
            LocalizationUtil.applyTextStyle(context, h.timeText, "R");

            String badge = item.statusText;
            h.countText.setText(badge);
            LocalizationUtil.applyTextStyle(context, h.countText, "R");

            int amount = item.count;
            // The localized template's {0} placeholder is replaced with the count; for example, a
            // count of 2 with the fallback "{0}매" gives "2매".
            String countText = LocalizationUtil.getLocalizedString(context, "103002010", "{0}매");
            countText = countText.replace("{0}", String.valueOf(amount));

            h.priceText.setText(countText);
            LocalizationUtil.applyTextStyle(context, h.priceText, "R");

            // Types 1 to 8 each pick a rounded background; any other type uses the same background
            // as type 7.
            switch (item.type) {
                case 1:
                    h.statusIcon.setBackgroundResource(R.drawable.btn_rounded_r8_e4e4e5);
                    break;
                case 2:
                    h.statusIcon.setBackgroundResource(R.drawable.btn_rounded_r8_ff1e2e);
                    break;
                case 3:
                    h.statusIcon.setBackgroundResource(R.drawable.btn_rounded_r8_e95171);
                    break;
                case 4:
                    h.statusIcon.setBackgroundResource(R.drawable.btn_rounded_r8_f97b61);
                    break;
                case 5:
                    h.statusIcon.setBackgroundResource(R.drawable.btn_rounded_r8_00c9a2);
                    break;
                case 6:
                    h.statusIcon.setBackgroundResource(R.drawable.btn_rounded_r8_00974f);
                    break;
                case 7:
                    h.statusIcon.setBackgroundResource(R.drawable.btn_rounded_r8_f8d61d);
                    break;
                case 8:
                    h.statusIcon.setBackgroundResource(R.drawable.btn_rounded_r8_fe1e2d);
                    break;
                default:
                    h.statusIcon.setBackgroundResource(R.drawable.btn_rounded_r8_f8d61d);
                    break;
            }

            String cost = item.link;
            h.dateText.setText(cost);
            LocalizationUtil.applyTextStyle(context, h.dateText, "R");

            String memo = item.label;
            h.memoText.setText(memo);
            LocalizationUtil.applyTextStyle(context, h.memoText, "R");

            // A row without a status dto shows an empty action label instead of failing.
            String summit = Optional.ofNullable(item.dto).map(TicketStatus::getLabel).orElse("");
            h.actionText.setText(summit);
            LocalizationUtil.applyTextStyle(context, h.actionText, "R");

            // Without refund info, the action area is white with dark text and a black arrow; with
            // refund info it is blue with white text and a white arrow.
            if(ticketInfo.getTicket().getRefundInfo() == null) {
                h.detailLayout.setBackgroundColor(Color.parseColor("#ffffff"));
                h.actionText.setTextColor(Color.parseColor(("#222222")));
                h.actionIcon.setImageResource(R.drawable.arrow_right_black);

            } else {
                h.detailLayout.setBackgroundColor(Color.parseColor("#3a61e0"));
                h.actionText.setTextColor(Color.parseColor(("#ffffff")));
                h.actionIcon.setImageResource(R.drawable.arrow_right_white);
            }

            // Set on every bind, so a recycled holder opens the ticket it now shows.
            h.detailLayout.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Uses the same flipper push as the guide page; open is called after showNext
                    // with the row's ticket and detail URL.
                    TicketDetailPage detailPage = new TicketDetailPage(context, viewFlipper);
                    viewFlipper.addView(detailPage);

                    Animation slide_in_left = AnimationUtils.loadAnimation(context, R.anim.slide_in_left);
                    Animation slide_out_left = AnimationUtils.loadAnimation(context, R.anim.slide_out_left);
                    viewFlipper.setInAnimation(slide_in_left);
                    viewFlipper.setOutAnimation(slide_out_left);
                    viewFlipper.showNext();
                    detailPage.open(ticketInfo, item.detailUrl, false, null);
                }
            });
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Refreshed on each holder creation; binds and click handlers use the latest value.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Only viewType 0, which is position 0, inflates the header layout.
        if (viewType == viewTypeHeader) {

            View view = inflater.inflate(R.layout.list_ticket_header, parent, false);

            return new TicketListAdapter.TicketHeaderHolder(view);

        } else {
            View view = inflater.inflate(R.layout.list_ticket_item, parent, false);

            return new TicketListAdapter.TicketItemHolder(view);
        }
    }
}
