/*
 * Builds a list whose first row is an announcement header and whose other rows are TicketItem
 * entries, so adapter positions are one ahead of indexes in the items list. The header shows the
 * first SectionItem's ActionMessage with its first highlight text in yellow, may add an underlined
 * prompt chosen by the section total, and hands taps to ActionDispatcher. Ticket rows show names,
 * a D-day label, a count and a thumbnail that is drawn in gray for item type 3. Tapping the gift
 * arrow opens GiftActivity, and tapping the thumbnail either starts ticket authentication or opens
 * NewTicketActivity. The context used by binding and by clicks is captured when view holders are
 * created.
 */
package com.brivetro.ticketn.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import api.model.ActionMessage;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.GiftActivity;
import com.brivetro.ticketn.activity.MainActivity;
import com.brivetro.ticketn.activity.NewTicketActivity;
import com.brivetro.ticketn.dataclass.BookingSession;
import com.brivetro.ticketn.processclass.ActionDispatcher;
import com.brivetro.ticketn.processclass.TicketAuthNavigator;
import com.brivetro.ticketn.util.LocalizationUtil;

import java.util.ArrayList;

public class MainAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private ArrayList<MainActivity.SectionItem> headers;
    /**
     * Positions 1 and up map to this list at position - 1.
     */
    private ArrayList<MainActivity.TicketItem> items;

    /**
     * Set from the parent in onCreateViewHolder. Binding and every click handler read it, so a
     * holder must be created before any bind.
     */
    Context context;

    /**
     * getItemViewType returns these view type values and onCreateViewHolder compares against them.
     */
    private final int typeHeader = 0;
    private final int typeItem = 1;

    public MainAdapter(ArrayList<MainActivity.SectionItem> headers, ArrayList<MainActivity.TicketItem> items){
        this.headers = headers;
        this.items = items;
    }

    /**
     * Convert the specified drawable to a grayscale drawable.
     *
     * @param drawable the drawable to convert
     * @return the new grayscale drawable
     */
    private Drawable toGrayscale(Drawable drawable) {
        // setSaturation(0) builds a matrix that turns each pixel into a gray matching its
        // luminance.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0);
        // The filter is set on the drawable passed in, and that same object is returned, so the
        // caller passes a mutated copy when the original is shared.
        drawable.setColorFilter(new ColorMatrixColorFilter(cm));
        return drawable;
    }


    public void setItems(ArrayList<MainActivity.TicketItem> tickets){
        // Only the reference is replaced and no change notification is sent, so the caller must
        // signal the RecyclerView afterwards.
        this.items = tickets;
    }

    @Override
    public int getItemCount() {
        // The header row is always counted, even when headers is empty, so an empty ticket list
        // still gives a count of 1.
        return 1 + items.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header. Every other position is a ticket row.
        if (position == 0)
            return typeHeader;

        return typeItem;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView;
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        context = viewGroup.getContext();
        if (viewType == typeHeader) {
            convertView = inflater.inflate(R.layout.fragment_announce,viewGroup,false);
            return new HeaderViewHolder(convertView);
        } else {
            convertView = inflater.inflate(R.layout.fragment_ticket,viewGroup,false);
            return new ItemViewHolder(convertView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder)holder;
            // With no SectionItem, the header holder keeps whatever it showed before and gets no
            // click listener.
            if (headers.size() > 0) {
                final MainActivity.SectionItem item = headers.get(0);
                // A null ActionMessage hides the announcement and returns before any text or
                // listener is set.
                if (item.header == null) {
                    ((HeaderViewHolder) holder).container.setVisibility(View.GONE);
                    return;
                }

                ((HeaderViewHolder) holder).container.setVisibility(View.VISIBLE);

                ActionMessage data = item.header;
                if (data != null) {
                    String highlight = "";
                    String message = data.getMessage();

                    // Only the first highlight string is used, and replace marks every occurrence
                    // of it. For example, message "Open now, now" with highlight "now" becomes
                    // "Open <font color='yellow'>now</font>, <font color='yellow'>now</font>".
                    if (data.getHighlightText() != null && data.getHighlightText().size() > 0) {
                        highlight = data.getHighlightText().get(0);
                    }
                    if (!highlight.isEmpty()) {
                        message = message.replace(highlight, "<font color='yellow'>" + highlight + "</font>");
                    }

                    // Totals 2 and 5 append the same underlined prompt, and so do totals 3 and 4.
                    // All four cases use the same string key, each with its own fallback text. Any
                    // other total adds nothing.
                    switch (item.total) {
                        case 2: {
                            message = message + " <u>" + LocalizationUtil.getLocalizedString(context, "102001015", "지금 등록") + "</u>";
                        }
                        break;
                        case 5: {
                            message = message + " <u>" + LocalizationUtil.getLocalizedString(context, "102001015", "지금 등록") + "</u>";
                        }
                        break;
                        case 3: {
                            message = message + " <u>" + LocalizationUtil.getLocalizedString(context, "102001015", "지금 확인") + "</u>";
                        }
                        break;
                        case 4: {
                            message = message + " <u>" + LocalizationUtil.getLocalizedString(context, "102001015", "지금 확인") + "</u>";
                        }
                        break;
                    }

                    // The message is parsed as HTML so that the font and underline tags render as
                    // styling.
                    headerViewHolder.titleText.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
                }

                ((HeaderViewHolder) holder).container.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Each tap builds a new dispatcher from the header's action,
                                // passing null for both remaining arguments.
                                ActionDispatcher dispatcher = new ActionDispatcher(context, item.header.getAction(), null, null);
                                dispatcher.execute();
                            }
                        }
                );
            }

        } else if (holder instanceof ItemViewHolder) {

            ItemViewHolder itemViewHolder = (ItemViewHolder)holder;
            // Subtracting one skips the header row, so adapter position 1 reads items index 0.
            final MainActivity.TicketItem item = items.get(position - 1);

            // Type 1 rows show only the now badge and return before any text, image or listener is
            // bound. Both visibilities are set in each branch because holders are recycled.
            if (item.itemType == 1) {
                itemViewHolder.badgeLayout.setVisibility(View.VISIBLE);
                itemViewHolder.root.setVisibility(View.GONE);
                return;
            } else {
                itemViewHolder.badgeLayout.setVisibility(View.GONE);
                itemViewHolder.root.setVisibility(View.VISIBLE);
            }

            final String title = item.productName;
            itemViewHolder.titleText.setText(title);

            final String subTitle = item.venueName;
            itemViewHolder.subtitleText.setText(subTitle);

            // The gift arrow is shown only when giftSendableCount is above 0.
            if (item.giftSendableCount > 0) {
                itemViewHolder.arrowImage.setVisibility(View.VISIBLE);
            } else {
                itemViewHolder.arrowImage.setVisibility(View.GONE);
            }

            // The listener is set whatever the arrow's visibility, but a GONE arrow receives no
            // taps.
            itemViewHolder.arrowImage.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, GiftActivity.class);

                            intent.putExtra("idShowTime", String.valueOf(item.source.getShowtime().getId()));
                            // With CLEAR_TOP and SINGLE_TOP, a GiftActivity already in the task is
                            // reused: the activities above it are removed and this intent is
                            // delivered to it instead of creating a new instance.
                            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                            context.startActivity(intent);
                        }
                    }
            );

            // Type 2 shows the stored drawable unchanged, while type 3 shows a gray copy.
            if (item.itemType == 1) {
                itemViewHolder.thumbnail.setImageDrawable(item.thumbnail);
            } else if (item.itemType == 2) {
                itemViewHolder.thumbnail.setImageDrawable(item.thumbnail);
            } else if (item.itemType == 3) {
                if (item.thumbnail != null) {
                    // A copy is made from the constant state and mutated, so the grey filter does
                    // not reach other users of the same drawable. A null image leaves the
                    // thumbnail empty.
                    Drawable clone = item.thumbnail.getConstantState().newDrawable().mutate();
                    itemViewHolder.thumbnail.setImageDrawable(toGrayscale(clone));
                } else {
                    itemViewHolder.thumbnail.setImageDrawable(null);
                }
            }

            itemViewHolder.nameText.setText(item.showtimeName);

            // The D-day label shows "D-DAY" for 0 and "D-n" for 1 to 29, so 12 gives "D-12".
            // Negative values and values of 30 or more hide the label.
            String duration = String.valueOf(item.showRemainDays);
            if (item.showRemainDays == 0) {
                itemViewHolder.dDayText.setVisibility(View.VISIBLE);
                itemViewHolder.dDayText.setText("D-DAY");
            } else if (item.showRemainDays > 0 && item.showRemainDays < 30) {
                itemViewHolder.dDayText.setVisibility(View.VISIBLE);
                itemViewHolder.dDayText.setText("D-" + duration);
            } else {
                itemViewHolder.dDayText.setVisibility(View.GONE);
            }

            // The ticket count is shown as a plain number.
            String count = String.valueOf(item.ticketCount);
            itemViewHolder.countText.setText(count);


            itemViewHolder.thumbnail.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // With a non-empty ticket list, the show time id, ticket count and
                            // tickets go to TicketAuthNavigator. Otherwise NewTicketActivity opens
                            // for that show time.
                            if (item.source.getProductWatchAuths() != null && item.source.getProductWatchAuths().size() > 0) {
                                BookingSession session = new BookingSession();
                                session.setShowtimeId(item.source.getShowtime().getId());
                                session.setTicketCount(item.ticketCount);
                                session.setSeats(item.source.getProductWatchAuths());
                                TicketAuthNavigator.dispatchTicketAuth(context, session, null);
                            } else {
                                Intent intent = new Intent(context, NewTicketActivity.class);
                                intent.putExtra("idShowTime", String.valueOf(item.source.getShowtime().getId()));
                                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                                context.startActivity(intent);
                            }
                        }
                    }
            );
        }
    }

    /**
     * Holds the header row's views: the announcement container and the text that shows the
     * formatted message.
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder{
        LinearLayout container;
        TextView titleText;

        private HeaderViewHolder(View header){
            super(header);
            container = header.findViewById(R.id.announce_layout);
            titleText = header.findViewById(R.id.count);
        }
    }

    /**
     * Holds the ticket row's views. root holds the ticket body and badgeLayout holds the now
     * badge, and only one of the two is visible after a bind.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout root;
        LinearLayout itemContainer;
        TextView titleText;
        TextView subtitleText;
        View arrowImage;

        ImageView thumbnail;
        TextView nameText;
        TextView dDayText;
        TextView countText;
        LinearLayout badgeLayout;

        ItemViewHolder(View list){
            super(list);
            root = list.findViewById(R.id.detail_layout);
            itemContainer = list.findViewById(R.id.shape_bg);
            titleText = list.findViewById(R.id.record_title);
            subtitleText = list.findViewById(R.id.record_period);
            arrowImage = list.findViewById(R.id.gift);
            thumbnail = list.findViewById(R.id.thumbnail);
            nameText = list.findViewById(R.id.midText);
            dDayText = list.findViewById(R.id.firstText);
            countText = list.findViewById(R.id.secondText);
            badgeLayout = list.findViewById(R.id.now_badge);
        }
    }
}
