/*
 * Shows one row per Ticket, filling a fragment_middle view with the seat, the discount name, the
 * sale amount, a badge and a divider. Each bind hides any empty text and takes the badge's
 * visibility from the ticket's inspect info. It hides the divider only on the last row. Tapping
 * the row's tooltip frame places a bubble above the transaction detail view, centred on the frame
 * and shifted right, and the close icon hides that bubble again.
 */
package com.brivetro.ticketn.adapter;

import app.ticket.Ticket;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.TLApplication;
import com.brivetro.ticketn.anim.UiHelper;

import java.util.ArrayList;

public class DetailAdapter extends RecyclerView.Adapter<DetailAdapter.DetailViewHolder> {
    /**
     * The constructor stores this reference without copying it, so later changes to the list show
     * only after the RecyclerView is told of them.
     */
    private ArrayList<Ticket> items;

    public DetailAdapter(ArrayList<Ticket> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public DetailViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView;
        // The inflater comes from the parent's context. Inflating with attachToRoot false leaves
        // attaching the row to the RecyclerView.
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.fragment_middle,viewGroup,false);
        return new DetailViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull DetailViewHolder holder, int position) {
        final Ticket item = items.get(position);

        // isEmpty is called on seatClass, ticketType and ticketQty below, so those getters must
        // not return null; getInspectInfo must not return null either.
        final String seatClass = item.getSeatClass();
        final String seatNumber= item.getSeatNo();
        final String ticketType= item.getDiscountName();
        final String ticketQty= item.getSaleAmountDisplay();
        final boolean isInspected = item.getInspectInfo().isAuthDiscount();

        // The seat class and seat number are joined with one space, so class "A" and number "12"
        // give "A 12".
        holder.nameText.setText(seatClass + " " + seatNumber);
        holder.typeText.setText(ticketType);
        holder.infoText.setText(ticketQty);

        // Visibility depends only on the seat class, so a row with a seat number but no class
        // hides the whole name text.
        if (seatClass.isEmpty()) {
            holder.nameText.setVisibility(View.GONE);
        } else {
            holder.nameText.setVisibility(View.VISIBLE);
        }

        if (ticketType.isEmpty()) {
            holder.typeText.setVisibility(View.GONE);
        } else {
            holder.typeText.setVisibility(View.VISIBLE);
        }

        if (ticketQty.isEmpty()) {
            holder.infoText.setVisibility(View.GONE);
        } else {
            holder.infoText.setVisibility(View.VISIBLE);
        }

        if (isInspected) {
            holder.badgeLayout.setVisibility(View.VISIBLE);
        } else {
            holder.badgeLayout.setVisibility(View.GONE);
        }

        // Only the last position hides the divider. With three tickets, position 2 has no divider
        // and positions 0 and 1 show one.
        if (position == getItemCount() - 1) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // Each bind sets the listeners again, which replaces the ones left by the holder's earlier
        // ticket.
        holder.popupFrame.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The bubble's left margin centres it on the frame and then adds 18 dp. A
                        // frame at left 100 px and 40 px wide has its centre at 120, and a bubble
                        // 200 px wide has a half-width of 100, so the margin is 20 px plus 18 dp.
                        int frameCenterX = holder.popupFrame.getLeft() + holder.popupFrame.getWidth()/2;
                        int popupCenterX = holder.popupLayout.getWidth()/2;

                        // WRAP_CONTENT in both directions keeps the bubble's own size. Only its
                        // position comes from the margins and the ABOVE rule.
                        RelativeLayout.LayoutParams container = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.WRAP_CONTENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT);

                        int leftMargin = frameCenterX - popupCenterX + UiHelper.dpToPx(TLApplication.getAppContext(), 18f);
                        int rightMargin = 0;
                        int topMargin = 0;
                        // The 15 dp bottom margin leaves a gap between the bubble and the
                        // transaction detail view it sits above.
                        int bottomMargin = UiHelper.dpToPx(TLApplication.getAppContext(), 15f);

                        container.setMargins(leftMargin, topMargin, rightMargin, bottomMargin);
                        container.addRule(RelativeLayout.ABOVE, R.id.transaction_detail);

                        holder.popupLayout.setLayoutParams(container);
                        holder.popupLayout.setVisibility(View.VISIBLE);
                    }
                }
        );

        holder.closeButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.popupLayout.setVisibility(View.GONE);
                    }
                }
        );
    }

    /**
     * Looks up each row view once when the row is inflated, so binding does not search the view
     * tree again.
     */
    public class DetailViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView typeText;
        TextView infoText;
        LinearLayout badgeLayout;
        ImageView divider;
        RelativeLayout popupLayout;
        FrameLayout popupFrame;
        ImageView closeButton;


        DetailViewHolder(View detail) {
            super(detail);
            nameText = detail.findViewById(R.id.ticket_name);
            typeText = detail.findViewById(R.id.ticket_type);
            infoText = detail.findViewById(R.id.ticket_info);
            badgeLayout = detail.findViewById(R.id.layout_used_badge);
            divider = detail.findViewById(R.id.divider);
            popupLayout = detail.findViewById(R.id.bubble_layout);
            popupFrame = detail.findViewById(R.id.tooltip_frame);
            closeButton = detail.findViewById(R.id.tooltip_close);
        }
    }
}
