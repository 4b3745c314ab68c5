/*
 * Fills a RecyclerView with rows built from a list of ListItemData. onCreateViewHolder inflates
 * one row layout and caches its icon, title and action views in a LabelHolder, and
 * onBindViewHolder fills them from the item at each position. The list is held by reference, so
 * the row count and contents follow whatever the caller later does to it.
 */
package com.brivetro.ticketn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;
import com.brivetro.ticketn.dataclass.ListItemData;
import com.brivetro.ticketn.util.LocalizationUtil;

import java.util.ArrayList;

/**
 * 汎用リスト用Adapter<br/>
 * an item consists of a type, a label, a value, and a ClickListener.<br/>
 * the data type of label and value is String.
 */
public class LabelAdapter extends RecyclerView.Adapter<LabelAdapter.LabelHolder> {

    private Context context;
    private ArrayList<ListItemData> labels;

    public LabelAdapter(Context context, ArrayList<ListItemData> labels) {
        this.context = context;
        this.labels = labels;
    }

    @Override
    public void onBindViewHolder(@NonNull LabelHolder holder, int position) {

        // The request code picks the icon: codes 1, 2, 4 and 8 each map to one drawable, and any
        // other code leaves the icon's background as it was, which on a recycled holder is the
        // previous row's icon.
        int type = labels.get(position).getRequestCode();
        String label = labels.get(position).getTitle();
        String value = labels.get(position).getSubtitle();
        View.OnClickListener listener = labels.get(position).getClickListener();

        if (type == 1)
            holder.icon.setBackgroundResource(R.drawable.icon_ticket_type_apple);
        else if (type == 2)
            holder.icon.setBackgroundResource(R.drawable.icon_ticket_type_google);
        else if (type == 4)
            holder.icon.setBackgroundResource(R.drawable.icon_ticket_type_sms);
        else if (type == 8)
            holder.icon.setBackgroundResource(R.drawable.icon_ticket_type_mail);

        holder.title.setText(label);
        holder.action.setText(value);
        // The item's listener goes on the action view only, so taps elsewhere on the row are not
        // handled here; a null listener clears one left by a recycled row.
        holder.action.setOnClickListener(listener);

        LocalizationUtil.applyTextStyle(context, holder.title, "R");
        LocalizationUtil.applyTextStyle(context, holder.action, "R");
    }

    @androidx.annotation.NonNull
    @Override
    public LabelHolder onCreateViewHolder(@androidx.annotation.NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // attachToRoot is false because RecyclerView adds the row to the parent itself; the parent
        // is still passed so the layout's params are resolved.
        View v = inflater.inflate(R.layout.list_item_label, parent, false);
        return new LabelHolder(v);
    }


    @Override
    public int getItemCount() {
        return labels.size();
    }

    class LabelHolder extends RecyclerView.ViewHolder {

        ImageView icon;
        TextView title, action;

        LabelHolder(@NonNull View itemView) {
            super(itemView);

            icon = itemView.findViewById(R.id.label_icon);
            title = itemView.findViewById(R.id.label_text);
            action = itemView.findViewById(R.id.action_button);
        }
    }
}
