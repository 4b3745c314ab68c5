/*
 * Binds a RecyclerView list whose first row is a header built from the first banner entry and
 * whose other rows are registration items, one per ticketList element. getItemCount and
 * getItemViewType reserve position 0 for the header. onCreateViewHolder inflates the matching
 * layout and stores the parent's Context, and onBindViewHolder fills whichever holder it gets.
 * That stored context is later used for localized text, the banner action and launching the detail
 * screen, so item clicks need it to be an Activity. Both lists are held by reference, not copied.
 */
package com.brivetro.ticketn.adapter;

import model.BannerEntry;
import model.BannerInfo;
import model.NoticeInfo;
import model.TicketInfo;
import dto.TicketStatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.activity.TicketRegistrationActivity;
import com.brivetro.ticketn.activity.TicketRegistrationDetailActivity;
import com.brivetro.ticketn.processclass.ActionDispatcher;
import com.brivetro.ticketn.util.LocalizationUtil;

import java.util.ArrayList;
import java.util.Optional;

public class TicketListAdapter2 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View type codes returned by getItemViewType and tested in onCreateViewHolder; the header
     * value is only returned for position 0.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeItem = 1;
    /**
     * Set on every onCreateViewHolder call from the parent, so it is null until the first holder
     * is created; binding code and click listeners read it.
     */
    private Context context;

    private ArrayList<BannerEntry> bannerList;
    private ArrayList<TicketRegistrationActivity.RegistrationItem> ticketList;

    /**
     * Stores both lists as given; bannerList must be non-null because binding the header calls
     * size on it.
     */
    public TicketListAdapter2(ArrayList<BannerEntry> bannerList, ArrayList<TicketRegistrationActivity.RegistrationItem> ticketList) {
        this.bannerList = bannerList;
        this.ticketList = ticketList;
    }

    /**
     * Applies a saturation-0 colour matrix filter to the given drawable itself and returns that
     * same object, so callers pass a mutated copy when the source must keep its colours.
     */
    private Drawable toGrayscale(Drawable Drawable) {
        ColorMatrix matrix = new ColorMatrix();
        matrix.setSaturation(0);

        Drawable.setColorFilter(new ColorMatrixColorFilter(matrix));
        return Drawable;
    }

    @Override
    public int getItemCount() {
        // One extra row for the header, so an empty ticket list still shows one row; with 3
        // tickets the count is 4.
        return ticketList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header; every later position maps to ticketList index position -
        // 1.
        if (position == 0) {
            return viewTypeHeader;
        } else {
            return viewTypeItem;
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        context = parent.getContext();

        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Header rows use layout_header2 and all others use layout_item2; inflating with
        // attachToRoot false leaves adding the view to the RecyclerView.
        if (viewType == viewTypeHeader) {
            View view = inflater.inflate(R.layout.layout_header2, parent, false);
            return new HeaderViewHolder(view);
        } else {
            View view = inflater.inflate(R.layout.layout_item2, parent, false);
            return new ItemViewHolder(view);
        }
    }

    /**
     * Holds the header's banner strip (root, icon, messageText) and the collapsible notice block
     * (detailContainer with the title, arrow toggle and detailText).
     */
    public class HeaderViewHolder extends RecyclerView.ViewHolder {
        LinearLayout root;
        ImageView icon;
        TextView messageText;

        LinearLayout detailContainer;

        LinearLayout toggleButton;
        ImageView arrowIcon;
        TextView titleText;
        TextView detailText;

        HeaderViewHolder(View itemView) {
            super(itemView);

            root = itemView.findViewById(R.id.ll_header_root);
            icon = itemView.findViewById(R.id.iv_header_icon);
            messageText = itemView.findViewById(R.id.tv_header_message_text);

            detailContainer = itemView.findViewById(R.id.ll_header_detail_container);
            toggleButton = itemView.findViewById(R.id.ll_header_toggle_btn);
            arrowIcon = itemView.findViewById(R.id.iv_header_arrow_icon);
            titleText = itemView.findViewById(R.id.tv_header_title_text);
            detailText = itemView.findViewById(R.id.tv_header_detail_text);
        }
    }

    /**
     * Caches the views of one registration row so binding does not search the hierarchy again;
     * onBindViewHolder decides which item field each view shows, whatever the id names suggest.
     */
    public class ItemViewHolder extends RecyclerView.ViewHolder {
        LinearLayout itemRoot;
        TextView titleText;
        TextView subtitleText;
        TextView dateText;
        TextView timeText;
        ImageView logoImage;
        TextView priceText;
        TextView countText;
        TextView venueText;
        TextView seatText;

        LinearLayout actionButton;
        TextView actionLabel;
        ImageView actionIcon;

        ItemViewHolder(@NonNull View view) {
            super(view);

            itemRoot = itemView.findViewById(R.id.item_root);
            titleText = itemView.findViewById(R.id.comment);
            subtitleText = itemView.findViewById(R.id.prod_name);
            dateText = itemView.findViewById(R.id.tv_prod_name1);
            timeText = itemView.findViewById(R.id.tv_prod_code1);
            logoImage = itemView.findViewById(R.id.imageView);
            priceText = itemView.findViewById(R.id.tv_prod_code);
            countText = itemView.findViewById(R.id.tv_prod_name2);
            venueText = itemView.findViewById(R.id.place_name);
            seatText = itemView.findViewById(R.id.date);

            actionButton = itemView.findViewById(R.id.ll_action_button);
            actionLabel = itemView.findViewById(R.id.tv_action_label);
            actionIcon = itemView.findViewById(R.id.action_icon);

        }
    }

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, int position) {
        // The holder type follows getItemViewType, so the header branch only runs for position 0.
        if (holder instanceof HeaderViewHolder) {
            HeaderViewHolder headerHolder = (HeaderViewHolder) holder;

            // With no banner entries the header keeps whatever state it was inflated or last bound
            // with.
            if (bannerList.size() <= 0) return;

            // Only the first entry is used; ofNullable lets a null element fall through to the
            // hidden-banner and hidden-notice branches.
            Optional<BannerEntry> BannerEntryOptional = Optional.ofNullable(bannerList.get(0));
            BannerInfo banner = BannerEntryOptional.map(BannerEntry::getBanner).orElse(null);
            if (banner == null) {
                headerHolder.root.setVisibility(View.GONE);
            } else {
                // Type 99 shows a grey strip with the alert icon and plain message text, and this
                // branch attaches no click listener.
                if (banner.getType() == 99) {
                    headerHolder.root.setVisibility(View.VISIBLE);
                    headerHolder.root.setBackgroundColor(Color.parseColor("#f7f7f7"));
                    headerHolder.icon.setImageResource(R.drawable.alert);

                    String message = banner.getMessage();
                    headerHolder.messageText.setText(message);
                    headerHolder.messageText.setTextColor(Color.parseColor("#3a61e0"));
                } else {
                    headerHolder.root.setVisibility(View.VISIBLE);
                    headerHolder.root.setBackgroundColor(Color.parseColor("#3a61e0"));
                    headerHolder.icon.setImageResource(R.drawable.bell);

                    // Any other type appends an underlined localized prompt (key 102001015, with
                    // the Korean fallback) and renders the whole string as HTML, so markup in the
                    // message itself is parsed too.
                    String message = banner.getMessage() + " <u>" + LocalizationUtil.getLocalizedString(context, "102001015", "지금 확인") + "</u>";
                    headerHolder.messageText.setText(Html.fromHtml(message, 0));
                    headerHolder.messageText.setTextColor(Color.parseColor("#ffffff"));

                    // Tapping the strip hands the banner's type and the stored context to a new
                    // ActionDispatcher and runs it.
                    headerHolder.root.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ActionDispatcher actionDispatcher = new ActionDispatcher(context, banner.getType(), null, null);
                            actionDispatcher.execute();
                        }
                    });

                }
            }

            NoticeInfo notice = BannerEntryOptional.map(BannerEntry::getNotice).orElse(null);
            if (notice == null) {
                headerHolder.detailContainer.setVisibility(View.GONE);
            } else {
                // The notice starts collapsed on every bind: the container shows the title, and
                // detailText stays hidden until the toggle is tapped.
                headerHolder.detailContainer.setVisibility(View.VISIBLE);
                headerHolder.detailText.setVisibility(View.GONE);

                String title = notice.getTitle();
                String detail = notice.getContent();

                headerHolder.titleText.setText(title);
                headerHolder.detailText.setText(detail);

            }

            // Flips detailText between VISIBLE and GONE and swaps the arrow image to match;
            // INVISIBLE is left unchanged. The listener is set even when the notice container is
            // hidden.
            headerHolder.toggleButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (headerHolder.detailText.getVisibility() == View.VISIBLE) {
                        headerHolder.arrowIcon.setImageResource(R.drawable.ticket_register_down_arrow_icon);
                        headerHolder.detailText.setVisibility(View.GONE);
                    } else if (headerHolder.detailText.getVisibility() == View.GONE) {
                        headerHolder.arrowIcon.setImageResource(R.drawable.ticket_register_arrow_icon);
                        headerHolder.detailText.setVisibility(View.VISIBLE);
                    }
                }
            });

        } else {

            // Position 1 holds ticketList index 0 because the header takes position 0; position 3,
            // for example, binds index 2.
            TicketRegistrationActivity.RegistrationItem item = ticketList.get(position - 1);

            TicketInfo ticketInfo = item.detail;

            ItemViewHolder itemHolder = (ItemViewHolder) holder;

            String title = item.title;
            itemHolder.titleText.setText(title);

            String subtitle = item.subtitle;
            itemHolder.subtitleText.setText(subtitle);

            String date = item.date;
            itemHolder.dateText.setText(date);

            // Each view gets the item field read just before it; local names do not always match
            // the field they hold, as with time holding item.venue.
            String time = item.venue;
            itemHolder.timeText.setText(time);

            String venue = item.location;
            itemHolder.priceText.setText(venue);

            int price = item.price;
            // countText shows the int price followed by " 매", so 2 is shown as "2 매".
            itemHolder.countText.setText(price + " 매");

            String amount = item.code;
            itemHolder.venueText.setText(amount);

            String seat = item.status;
            itemHolder.seatText.setText(seat);

            // A null button status gives an empty label, which then takes the blue style branch
            // below.
            String buttonText = Optional.ofNullable(item.button).map(TicketStatus::getLabel).orElse("");
            itemHolder.actionLabel.setText(buttonText);

            // Styling depends on the exact label text: "상세내역" gets a white button with dark text
            // and the detail icon, and any other label, including empty, gets the blue button and
            // the ticket icon.
            if (buttonText.equals("상세내역")) {
                itemHolder.actionButton.setBackgroundColor(Color.parseColor("#ffffff"));
                itemHolder.actionLabel.setTextColor(Color.parseColor("#222222"));
                itemHolder.actionIcon.setImageResource(R.drawable.ticket_register_detail);
            } else {
                itemHolder.actionButton.setBackgroundColor(Color.parseColor("#3a61e0"));
                itemHolder.actionLabel.setTextColor(Color.parseColor("#ffffff"));
                itemHolder.actionIcon.setImageResource(R.drawable.ticket_register_ticket);
            }

            itemHolder.actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the detail screen with this row's TicketInfo under "listDetailDto" and
                    // its ticketType under "imgUrl", started for result with request code 0; the
                    // cast fails unless the stored context is an Activity.
                    Intent intent = new Intent(context, TicketRegistrationDetailActivity.class);
                    intent.putExtra("listDetailDto", ticketInfo);
                    intent.putExtra("imgUrl", item.ticketType);
                    ((Activity) context).startActivityForResult(intent, 0);
                }
            });

            // Without an imageDrawable the logo image is cleared, so a recycled holder does not
            // keep the image it showed before.
            if (item.imageDrawable == null) {
                itemHolder.logoImage.setImageDrawable(null);
                return;
            }

            // Only the label "티켓 등록하기" shows the logo in full colour, and every other label gets a
            // greyed copy; both paths draw it on an oval background with outline clipping so it
            // appears circular.
            if (buttonText.equals("티켓 등록하기")) {
                itemHolder.logoImage.setImageDrawable(item.imageDrawable);
                itemHolder.logoImage.setBackground(new ShapeDrawable(new OvalShape()));
                itemHolder.logoImage.setClipToOutline(true);
            } else {
                // A fresh mutated copy is filtered so the grey filter does not reach
                // item.imageDrawable or other users of its constant state.
                Drawable grayscaleDrawable = item.imageDrawable.getConstantState().newDrawable().mutate();
                itemHolder.logoImage.setImageDrawable(toGrayscale(grayscaleDrawable));
                itemHolder.logoImage.setBackground(new ShapeDrawable(new OvalShape()));
                itemHolder.logoImage.setClipToOutline(true);
            }
        }
    }

}
