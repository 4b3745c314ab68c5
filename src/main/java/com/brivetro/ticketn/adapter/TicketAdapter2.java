/*
 * Shows each ticket of a NewTicketActivity as a page in a RecyclerView, filling a card from the
 * ticket's images, layout attributes and stamp message. onCreateViewHolder records the parent's
 * context, which the layout sizing and the clock timer later use, then builds a TicketHolder whose
 * constructor starts a repeating clock for that row. onBindViewHolder splits on whether the
 * ticket's use is finished: a usable ticket gets an upright full-color card with the plain info
 * shown, a finished one gets a grayscale, tilted card and a clock panel showing the last admission
 * time. Both branches share the activity's needs-refresh flag so the message entrance animation
 * plays once per refresh.
 */
package com.brivetro.ticketn.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.activity.NewTicketActivity;
import com.brivetro.ticketn.anim.UiHelper;
import com.brivetro.ticketn.diction.TicketInfoField;

import de.hdodenhof.circleimageview.CircleImageView;

import app.model3.Stamp;
import app.model3.TicketAttribute;
import app.model3.TicketInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.Timer;
import java.util.TimerTask;

public class TicketAdapter2 extends RecyclerView.Adapter<TicketAdapter2.TicketHolder> {
    /**
     * Set on each onCreateViewHolder from the parent; it must be an Activity because startClock
     * casts it to post onto the UI thread, and the dp sizing in onBindViewHolder reads it.
     */
    private Context context;
    /**
     * Starts empty so getItemCount is 0 until setTickets supplies pages.
     */
    private ArrayList<NewTicketActivity.TicketPage> tickets = new ArrayList<>();

    /**
     * Caches every view the card needs; its constructor also starts a clock timer, so each created
     * holder runs its own 500 ms timer for as long as the activity stays available.
     */
    public class TicketHolder extends RecyclerView.ViewHolder {
        RelativeLayout frame;
        ImageView overlay;
        RelativeLayout stub;
        LinearLayout bottomBar;
        TextView indexText;
        TextView extraText;

        CircleImageView venueLogo;
        ImageView designImage;

        TextView productName;
        TextView statusName;
        TextView statusMessage;
        RelativeLayout infoRow;
        TextView venueName;
        TextView openingTime;
        TextView seatInfo;
        TextView discountName;
        RelativeLayout ticketCard;
        LinearLayout plainInfo;
        LinearLayout clockPanel;

        ImageView backButton;
        ImageView selectButton;
        RelativeLayout messageBox;
        TextView messageTitle;
        TextView messageBody;

        public TicketHolder(@NonNull View itemView) {
            super(itemView);

            venueLogo = itemView.findViewById(R.id.ticket_venue_logo_image);
            ticketCard = itemView.findViewById(R.id.ticket_area);
            frame = itemView.findViewById(R.id.ticket_stub_area);

            overlay = itemView.findViewById(R.id.ticket_overlay_image);
            statusName = itemView.findViewById(R.id.ticket_status_text);
            statusMessage = itemView.findViewById(R.id.ticket_status_sub_text);
            plainInfo = itemView.findViewById(R.id.view_address);
            clockPanel = itemView.findViewById(R.id.clock_conatiner);
            // startClock only schedules here; its first tick posts to the UI thread and reads
            // plainInfo, which is already assigned above.
            startClock(this);

            stub = itemView.findViewById(R.id.ticket_stub_bottom_area);
            bottomBar = itemView.findViewById(R.id.ticket_bottom_bar_area);
            designImage = itemView.findViewById(R.id.pre_ticket_stub_design_image);
            indexText = itemView.findViewById(R.id.ticket_total_count_text);
            extraText = itemView.findViewById(R.id.ticket_extra_count_text);

            productName = itemView.findViewById(R.id.pre_ticket_product_text);
            venueName = itemView.findViewById(R.id.pre_ticket_venue_text);
            openingTime = itemView.findViewById(R.id.pre_ticket_opening_time_text);
            infoRow = itemView.findViewById(R.id.pre_ticket_info_row_area);
            seatInfo = itemView.findViewById(R.id.pre_ticket_seat_position_text);
            discountName = itemView.findViewById(R.id.pre_ticket_type_text);

            backButton = itemView.findViewById(R.id.detail_back_button);
            selectButton = itemView.findViewById(R.id.select_button);
            messageBox = itemView.findViewById(R.id.ticket_message_layout);
            messageTitle = itemView.findViewById(R.id.ticket_message_title_text);
            messageBody = itemView.findViewById(R.id.ticket_message_content_text);
        }
    }

    /**
     * Source of the total ticket count, the needs-refresh flag, the availability check that stops
     * clock timers, and the button actions.
     */
    private NewTicketActivity activity;

    public TicketAdapter2(NewTicketActivity activity) {
        this.activity = activity;
    }

    private void bindTicket(NewTicketActivity.TicketPage page) {

    }

    /**
     * Stores the caller's list itself, not a copy; positions passed to onBindViewHolder index
     * straight into it.
     */
    public void setTickets(ArrayList<NewTicketActivity.TicketPage> tickets) {
        this.tickets = tickets;
    }

    @Override
    @NonNull
    public TicketHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Kept in the field because the dp-to-pixel conversions in onBindViewHolder and the
        // clock's runOnUiThread cast both depend on it.
        context = parent.getContext();
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.list_item_new_ticket, parent, false);
        return new TicketHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final TicketHolder holder, int position) {
        final NewTicketActivity.TicketPage page = tickets.get(position);
        final TicketInfo ticket = page.ticket;
        bindTicket(page);

        // Glide is tied to the application context, so these loads are not bound to the activity's
        // lifecycle; the logo takes the product thumbnail and the card takes the design
        // background.
        Glide.with(TLApplication.getAppContext()).load(ticket.getProduct().getThumbnailImage()).into(holder.venueLogo);
        Glide.with(TLApplication.getAppContext()).load(ticket.getDesign().getBackgroundImage()).into(holder.designImage);
        // page.position is zero-based, so the first of three tickets reads "1 / 3".
        holder.indexText.setText((page.position + 1) + " / " + activity.getTicketCount());

        List<TicketAttribute> layouts = ticket.getLayouts();
        // Each layout attribute is routed by its code to one text view and painted black; fields
        // the switch does not list are ignored, and if two attributes map to the same field the
        // later one wins.
        for (int index = 0; index < layouts.size(); index++) {
            TicketAttribute item = layouts.get(index);
            int status = item.getIdAttribute();
            String value = item.getValue();
            int textColor = Color.parseColor("#000000");
            TicketInfoField field = TicketInfoField.fromCode(status);
            switch (field) {
                case ProductName:
                    holder.productName.setText(value);
                    holder.productName.setTextColor(textColor);
                    break;
                case StatusName:
                    holder.statusName.setText(value);
                    holder.statusName.setTextColor(textColor);
                    break;
                case StatusMessage:
                    holder.statusMessage.setText(value);
                    holder.statusMessage.setTextColor(textColor);
                    break;
                case VenueName:
                    holder.venueName.setText(value);
                    holder.venueName.setTextColor(textColor);
                    break;
                case OpeningTime:
                    holder.openingTime.setText(value);
                    holder.openingTime.setTextColor(textColor);
                    break;
                case SeatInfo:
                    holder.seatInfo.setText(value);
                    holder.seatInfo.setTextColor(textColor);
                    break;
                case DiscountName:
                    holder.discountName.setText(value);
                    holder.discountName.setTextColor(textColor);
                    break;
            } // switch
        } // for

        holder.backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.showLoadError();
            }
        });

        holder.selectButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.requestTicketDetail(page);
            }
        });

        // Every property the finished branch changes (overlay, filters, bottom bar, card size and
        // rotation, stub margin, message box, info and clock visibility) is set again here,
        // because holders are recycled between available and finished tickets.
        if (!ticket.isUseFinished()) { // ticket is available.
            holder.overlay.setVisibility(View.GONE);
            holder.overlay.setColorFilter(null);
            holder.bottomBar.setBackgroundColor(0);
            holder.venueLogo.setColorFilter(null);
            holder.designImage.setColorFilter(null);

            // set ticket layout
            RelativeLayout.LayoutParams ticketParam  = new RelativeLayout.LayoutParams(UiHelper.dpToPx(context, 178.0F), UiHelper.dpToPx(context, 290.0F));
            ticketParam.setMargins(0, UiHelper.dpToPx(context, -40.0F), 0, 0);
            holder.ticketCard.setLayoutParams(ticketParam);
            holder.ticketCard.setRotation(0);

            // set stub area layout
            RelativeLayout.LayoutParams stubParams = new RelativeLayout.LayoutParams(UiHelper.dpToPx(context, 400.0F), UiHelper.dpToPx(context, 250.0F));
            stubParams.addRule(RelativeLayout.END_OF, R.id.ticket_area);
            stubParams.setMargins(0, 0, 0, 0);
            holder.stub.setLayoutParams(stubParams);

            // メッセージ
            if (page.ticket.getCompositStatus() == NewTicketActivity.STATUS_ACTIVE) {
                String title = Optional.of(page.ticket).map(TicketInfo::getStamp).map(Stamp::getStampMain).orElse("");
                String message = Optional.of(page.ticket).map(TicketInfo::getStamp).map(Stamp::getStampSub).orElse("");
                if (!title.isEmpty()) {
                    holder.messageBox.setVisibility(View.VISIBLE);
                    holder.messageTitle.setText(title);
                    holder.messageBody.setText(message);
                    // The entrance animation plays only while the activity flags a refresh; the
                    // flag is cleared right after, so later binds from scrolling show the box
                    // without animating.
                    if (activity.isNeedsRefresh())
                        holder.messageBox.startAnimation(AnimationUtils.loadAnimation(context, R.anim.ticket_in));
                    activity.setNeedsRefresh(false);
                }
                else
                    holder.messageBox.setVisibility(View.GONE);
            }
            else
                holder.messageBox.setVisibility(View.GONE);

            holder.plainInfo.setVisibility(View.VISIBLE);
            holder.clockPanel.setVisibility(View.GONE);
        }
        else { // ticket is not-available
            // set filter
            ColorMatrix matrix = new ColorMatrix();
            matrix.setSaturation(0); // 0 means grayscale
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

            holder.overlay.setVisibility(View.VISIBLE);
            holder.overlay.setColorFilter(filter);
            holder.bottomBar.setBackgroundResource(R.drawable.alpha_gradient);
            holder.venueLogo.setColorFilter(filter);
            holder.designImage.setColorFilter(filter);

            // set ticket layout
            RelativeLayout.LayoutParams ticketParam = new RelativeLayout.LayoutParams(UiHelper.dpToPx(context, 178.0F), UiHelper.dpToPx(context, 290.0F));
            ticketParam.setMargins(0, UiHelper.dpToPx(context, -50.0F), 0, 0);
            holder.ticketCard.setLayoutParams(ticketParam);
            // Finished tickets are drawn tilted 15 degrees counterclockwise and 10 dp higher than
            // available ones.
            holder.ticketCard.setRotation(-15);

            // set stub area layout
            RelativeLayout.LayoutParams stubParams = new RelativeLayout.LayoutParams(UiHelper.dpToPx(context, 400.0F), UiHelper.dpToPx(context, 250.0F));
            stubParams.addRule(RelativeLayout.END_OF, R.id.ticket_area);
            stubParams.setMargins(-UiHelper.dpToPx(context, 10.0F), 0, 0, 0);
            holder.stub.setLayoutParams(stubParams);

            // メッセージ
            String title = Optional.of(page.ticket).map(TicketInfo::getStamp).map(Stamp::getStampMain).orElse("");
            String message = Optional.of(page.ticket).map(TicketInfo::getStamp).map(Stamp::getStampSub).orElse("");
            // Unlike the available branch, the box is shown whatever the status and even when both
            // stamp lines are empty.
            holder.messageBox.setVisibility(View.VISIBLE);
            holder.messageTitle.setText(title);
            holder.messageBody.setText(message);
            // Clears the shared flag whether or not it was set, so only the first bind after a
            // refresh animates.
            if (activity.isNeedsRefresh())
                holder.messageBox.startAnimation(AnimationUtils.loadAnimation(context, R.anim.ticket_in));
            activity.setNeedsRefresh(false);

            // time
            String[] time;
            // The last admission time is parsed with a fixed US-locale pattern and reformatted to
            // hour and minute; a value ending in 18:05 becomes ["18", "05"]. Any parse failure,
            // including a null or differently shaped value, falls back to 00:00.
            String timeLabel = page.ticket.getInspectInfo().getAdmissionLastTime();
            try {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
                Date date = sdf.parse(timeLabel);
                SimpleDateFormat sdfD = new SimpleDateFormat("HH:mm", Locale.US);
                time = sdfD.format(date).split(":");
            } catch (Exception e) {
                time = new String[]{"00", "00"};
            }

            holder.plainInfo.setVisibility(View.GONE);
            holder.clockPanel.setVisibility(View.VISIBLE);
            // Each of the four clock views takes one digit, so 18:05 shows as 1, 8, 0, 5; HH and
            // mm always give two digits each.
            TextView hourHeadText = holder.clockPanel.findViewById(R.id.hour_head);
            hourHeadText.setText("" + time[0].charAt(0));
            TextView hourTailText = holder.clockPanel.findViewById(R.id.hour_tail);
            hourTailText.setText("" + time[0].charAt(1));
            TextView minHeadText = holder.clockPanel.findViewById(R.id.min_head);
            minHeadText.setText("" + time[1].charAt(0));
            TextView minTailText = holder.clockPanel.findViewById(R.id.min_tail);
            minTailText.setText("" + time[1].charAt(1));

        } // else
    } // onBindViewHolder

    @Override
    public int getItemCount() {
        return tickets.size();
    }

    /**
     * Schedules a timer with no delay and a 500 ms period; each tick posts its view updates to the
     * UI thread rather than touching views on the timer thread.
     */
    public void startClock(final TicketHolder holder) {
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        TextView hourHeadText = holder.plainInfo.findViewById(R.id.hour_head);
                        TextView hourTailText = holder.plainInfo.findViewById(R.id.hour_tail);
                        TextView minHeadText = holder.plainInfo.findViewById(R.id.min_head);
                        TextView minTailText = holder.plainInfo.findViewById(R.id.min_tail);

                        String[] time;
                        try {
                            Date date = new Date();
                            // Unlike the admission time, the live clock formats with the device's
                            // default locale.
                            SimpleDateFormat sdfD = new SimpleDateFormat("HH:mm", Locale.getDefault());
                            time = sdfD.format(date).split(":");
                        } catch (Exception e) {
                            time = new String[]{"00", "00"};
                        }

                        hourHeadText.setText(String.valueOf(time[0].charAt(0)));
                        hourTailText.setText(String.valueOf(time[0].charAt(1)));
                        minHeadText.setText(String.valueOf(time[1].charAt(0)));
                        minTailText.setText(String.valueOf(time[1].charAt(1)));

                        // Every tick flips all four digits together between visible and invisible,
                        // so the time blinks on a one-second cycle: 500 ms shown, 500 ms hidden.
                        if (hourHeadText.getVisibility() == View.VISIBLE) {
                            hourHeadText.setVisibility(View.INVISIBLE);
                            hourTailText.setVisibility(View.INVISIBLE);
                            minHeadText.setVisibility(View.INVISIBLE);
                            minTailText.setVisibility(View.INVISIBLE);
                        } else {
                            hourHeadText.setVisibility(View.VISIBLE);
                            hourTailText.setVisibility(View.VISIBLE);
                            minHeadText.setVisibility(View.VISIBLE);
                            minTailText.setVisibility(View.VISIBLE);
                        }
                    } // run
                });
                // Checked on the timer thread after posting, so the tick that finds the activity
                // unavailable still delivers one last update before the timer stops.
                if (!activity.isAvailable())
                    timer.cancel();
            }
        }, 0, 500);
    }
}
