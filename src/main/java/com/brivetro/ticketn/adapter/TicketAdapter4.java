/*
 * Fills fragment_ticket rows from BookingFormState entries and sends taps out through two optional
 * listeners. The map, info and gift buttons pass an action code and the show time id to an
 * ActionListener, and the thumbnail and placeholder pass the row's group to an ItemClickListener.
 * For rows tagged "now", isFuture reads the group's sync time and decides whether the image or the
 * placeholder appears. The "onOffLine" preference, true when unset, picks the in-memory drawable
 * over an image file in the cache dir. The context saved when holders are created is used for
 * localization, preferences, the cache dir and error reporting.
 */
package com.brivetro.ticketn.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.dataclass.BookingFormState;
import com.brivetro.ticketn.util.AppPreferences;
import com.brivetro.ticketn.util.LocalizationUtil;
import com.brivetro.ticketn.util.ValidationRequester;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import listener.ItemClickListener;

/**
 * Binds each BookingFormState into the fragment_ticket layout. A row whose cellType is 1 shows only
 * the now badge. Every other row shows the full ticket body.
 */
public class TicketAdapter4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Null until setClickListener is called. The three button handlers check it, so taps made
     * before then do nothing.
     */
    private listener.ActionListener clickListener;
    private ArrayList<BookingFormState> items;

    /**
     * Set in onCreateViewHolder and read by binding and by isFuture, so a holder must be created
     * before any bind.
     */
    Context context;
    /**
     * Null until setItemListener is called. Taps on the thumbnail and the placeholder are dropped
     * while it is null.
     */
    private ItemClickListener itemListener;

    public TicketAdapter4(ArrayList<BookingFormState> items){
        this.items = items;
    }

    public void setClickListener(listener.ActionListener listener) {
        this.clickListener = listener;
    }

    public void setItemListener(ItemClickListener listener) {
        this.itemListener = listener;
    }

    /**
     * Swaps only the list reference, so the caller must notify the RecyclerView for the rows to
     * refresh.
     */
    public void setItems(ArrayList<BookingFormState> items) {
        this.items = items;
    }

    @Override
    public int getItemCount() {
        // There is no header row, so positions map straight to list indexes.
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView;
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = viewGroup.getContext();
        // Every row uses fragment_ticket with a single view type, and onBindViewHolder casts every
        // holder to TicketViewHolder.
        convertView = inflater.inflate(R.layout.fragment_ticket,viewGroup,false);
        return new TicketViewHolder(convertView);
    }


    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        TicketViewHolder ticketHolder = (TicketViewHolder) holder;
        final BookingFormState item = items.get(position);

        // Holders are recycled, so both branches set both visibilities. A cellType-1 row returns
        // here, before any text, image or listener is bound.
        if (item.cellType == 1) {
            ticketHolder.nowBadge.setVisibility(View.VISIBLE);
            ticketHolder.ticketRoot.setVisibility(View.GONE);
            return;
        } else {
            ticketHolder.nowBadge.setVisibility(View.GONE);
            ticketHolder.ticketRoot.setVisibility(View.VISIBLE);
        }

        // The product name goes into the view held as dateText.
        String title = item.productName;
        ticketHolder.dateText.setText(title);
        // Styles are applied again on every bind. The "B" and "R" arguments are passed to
        // LocalizationUtil unchanged.
        LocalizationUtil.applyTextStyle(context, ticketHolder.dateText, "B");
        // The map title comes from a localized string key with a fixed fallback text.
        ticketHolder.mapTitle.setText(LocalizationUtil.getLocalizedString(context, "102001004", "공연장맵"));
        LocalizationUtil.applyTextStyle(context, ticketHolder.mapTitle, "R");

        // The three buttons differ only in the action code they send. Each tap builds a new map
        // that holds the show time id as a string.
        ticketHolder.menuButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("idShowTime",String.valueOf(item.group.getShowtime().getId()));
                            clickListener.onAction("901", params);
                        }
                    }
                }
        );

        ticketHolder.infoButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("idShowTime",String.valueOf(item.group.getShowtime().getId()));
                            clickListener.onAction("42", params);
                        }
                    }
                }
        );

        ticketHolder.giftButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            Map<String, String> params = new HashMap<>();
                            params.put("idShowTime",String.valueOf(item.group.getShowtime().getId()));
                            clickListener.onAction("902", params);
                        }
                    }
                }
        );
        // Clips the image to the view's outline, so it follows the shape of the view's background.
        ticketHolder.thumbnail.setClipToOutline(true);
        // item.tag must not be null. Rows not tagged "now" always show the in-memory thumbnail
        // drawable.
        if (item.tag.equals("now")) {
            // isFuture returns false both for a past time and for any value it cannot parse, so
            // both cases reach the else branch below.
            if (isFuture(item.group.getSyncTimeZone())) {
                ticketHolder.thumbnail.setVisibility(View.VISIBLE);
                ticketHolder.placeholder.setVisibility(View.GONE);
                // When the preference is unset, the default true applies and the in-memory
                // drawable is used.
                if (AppPreferences.getInstance(context).getBooleanOrDefault("onOffLine", true)) {
                    ticketHolder.thumbnail.setImageDrawable(item.thumbnail);
                } else {
                    // The cached image file is named by item.thumbnailImage inside the cache dir.
                    // For example, thumbnailImage "t1.png" gives <cacheDir>/t1.png. If the file is
                    // missing or cannot be read, the thumbnail is left empty.
                    ticketHolder.thumbnail.setImageDrawable(null);
                    File file = new File(context.getCacheDir().getAbsolutePath() + File.separator + item.thumbnailImage);
                    if (file.exists()) {
                        try {
                            Drawable barcodeImg = Drawable.createFromPath(context.getCacheDir().getAbsolutePath() + File.separator + item.thumbnailImage);
                            // The cached image is applied only when cellType is 2 or 3.
                            if (item.cellType == 2 || item.cellType == 3)
                                ticketHolder.thumbnail.setImageDrawable(barcodeImg);
                        } catch (Exception e) {}
                    }
                }
            } else {
                // For a past show, showRemainDays of 1 or less shows the placeholder instead of
                // the image. Higher values follow the same image rules as a future show.
                if (item.showRemainDays <= 1) {
                    ticketHolder.thumbnail.setVisibility(View.GONE);
                    ticketHolder.placeholder.setVisibility(View.VISIBLE);
                } else {
                    ticketHolder.thumbnail.setVisibility(View.VISIBLE);
                    ticketHolder.placeholder.setVisibility(View.GONE);
                    // Picks the image the same way as the future-show branch above.
                    if (AppPreferences.getInstance(context).getBooleanOrDefault("onOffLine", true)) {
                        ticketHolder.thumbnail.setImageDrawable(item.thumbnail);
                    } else {
                        ticketHolder.thumbnail.setImageDrawable(null);
                        File file = new File(context.getCacheDir().getAbsolutePath() + File.separator + item.thumbnailImage);
                        if (file.exists()) {
                            try {
                                Drawable barcodeImg = Drawable.createFromPath(context.getCacheDir().getAbsolutePath() + File.separator + item.thumbnailImage);
                                if (item.cellType == 2 || item.cellType == 3)
                                    ticketHolder.thumbnail.setImageDrawable(barcodeImg);
                            } catch (Exception e) {
                            }
                        }
                    }
                }
            }
        } else {
            // Rows with any other tag skip the time check.
            ticketHolder.thumbnail.setVisibility(View.VISIBLE);
            ticketHolder.placeholder.setVisibility(View.GONE);
            ticketHolder.thumbnail.setImageDrawable(item.thumbnail);
        }

        // The wake message and the session text are set on every bind, whichever image branch ran.
        ticketHolder.wakeMessage.setText(LocalizationUtil.getLocalizedString(context, "102001011", "잠들어 있는 티켓을 깨워주세요!"));
        LocalizationUtil.applyTextStyle(context, ticketHolder.wakeMessage, "R");

        String showtimeName = item.showtimeName;
        ticketHolder.sessionText.setText(showtimeName);
        LocalizationUtil.applyTextStyle(context, ticketHolder.sessionText, "R");

        // showRemainDays drives the D-day label. 0 shows "D-DAY", and 1 to 100 shows "D-n" (7 gives
        // "D-7"). Negative values and values above 100 hide the label.
        String showRemainDays = String.valueOf(item.showRemainDays);
        if (item.showRemainDays == 0) {
            ticketHolder.dDayText.setVisibility(View.VISIBLE);
            ticketHolder.dDayText.setText("D-DAY");
        } else if (item.showRemainDays > 0 && item.showRemainDays <= 100 ) {
            ticketHolder.dDayText.setVisibility(View.VISIBLE);
            ticketHolder.dDayText.setText("D-" + showRemainDays);
        } else {
            ticketHolder.dDayText.setVisibility(View.GONE);
        }

        // The ticket count is shown as a plain number.
        ticketHolder.countText.setText(String.valueOf(item.ticketCount));


        // The thumbnail and the placeholder send the same group to itemListener. Only
        // one of the two is visible after a bind.
        ticketHolder.thumbnail.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        if (itemListener != null) {
                            itemListener.onItemClick(item.group);
                        }
                    }
                }
        );

        ticketHolder.placeholder.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (itemListener != null) {
                            itemListener.onItemClick(item.group);
                        }
                    }
                }
        );

    }


    /**
     * One holder type serves both looks of a row: ticketRoot holds the ticket body and nowBadge
     * holds the badge shown for cellType 1.
     */
    public class TicketViewHolder extends RecyclerView.ViewHolder{
        RelativeLayout ticketRoot;
        LinearLayout ticketContainer;
        TextView dateText;
        LinearLayout menuButton;
        TextView mapTitle;
        LinearLayout infoButton;
        LinearLayout giftButton;
        ImageView thumbnail;
        LinearLayout placeholder;
        TextView wakeMessage;
        TextView sessionText;
        TextView dDayText;
        TextView countText;
        LinearLayout nowBadge;

        TicketViewHolder(View ticket){
            super(ticket);
            ticketRoot = ticket.findViewById(R.id.detail_layout);
            ticketContainer = ticket.findViewById(R.id.shape_bg);
            dateText = ticket.findViewById(R.id.record_title);
            menuButton = ticket.findViewById(R.id.detail);
            mapTitle = ticket.findViewById(R.id.map_title);
            // Ids and field names differ here: infoButton is found by R.id.gift and giftButton by
            // R.id.delete.
            infoButton = ticket.findViewById(R.id.gift);
            giftButton = ticket.findViewById(R.id.delete);
            thumbnail = ticket.findViewById(R.id.thumbnail);
            placeholder = ticket.findViewById(R.id.placeholder);
            wakeMessage = ticket.findViewById(R.id.wake_ticket);
            sessionText = ticket.findViewById(R.id.midText);
            dDayText = ticket.findViewById(R.id.firstText);
            countText = ticket.findViewById(R.id.secondText);
            nowBadge = ticket.findViewById(R.id.now_badge);
        }
    }

    /**
     * Returns true when the time parsed from showTime is now or later. Returns false when it is
     * earlier or cannot be parsed.
     */
    private boolean isFuture(String showTime) {
        boolean sync = false;

        // The pattern has no time zone, so the value is read in the device's default time zone.
        SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Calendar today = Calendar.getInstance();
        Date currentTime = today.getTime();
        Date scheduleTime;
        try {
            // Only the first 19 characters, the length of the pattern's output, are parsed. A
            // longer value, such as one with fractional seconds or a zone offset, has that tail
            // dropped, so any offset is ignored.
            if (showTime.length() > 19) {
                scheduleTime = timeFormat.parse(showTime.substring(0, 19));
            } else {
                scheduleTime = timeFormat.parse(showTime);
            }
            // A compareTo result of 0 counts a time equal to now as future.
            if (scheduleTime.compareTo(currentTime) >= 0) {
                sync = true;
            }
        } catch (Exception e) {
            String message = "syncTimeZone : " + showTime + " Exception message : " + e.getMessage();
            ValidationRequester validator = new ValidationRequester(context);
            validator.validate("날짜 비교 오류", "", "", message);
        }

        return sync;
    }
}
