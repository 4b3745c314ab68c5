/*
 * Lists EmailDto entries as rows of the fragment_info layout, with each entry's email in the first
 * text view and its join time in the second.
 */
package com.brivetro.ticketn.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.ticketn.R;

import app.dto2.EmailDto;

import java.util.List;

public class InfoAdapter extends RecyclerView.Adapter<InfoAdapter.InfoViewHolder> {
    /**
     * The constructor stores this reference without copying it, and this adapter never changes the
     * list.
     */
    private List<EmailDto> items;
    public InfoAdapter(List<EmailDto> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public InfoViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView;
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.fragment_info,viewGroup,false);
        return new InfoViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull InfoAdapter.InfoViewHolder holder, int position) {
        // Each row reads only getEmail and getJoinTime. No other field of the entry is shown.
        final String title = items.get(position).getEmail();
        final String subTitle = items.get(position).getJoinTime();

        holder.titleText.setText(title);
        holder.subtitleText.setText(subTitle);
    }

    public class InfoViewHolder extends RecyclerView.ViewHolder{
        TextView titleText;
        TextView subtitleText;

        InfoViewHolder(View info){
            super(info);
            // The email goes to the view with id subTitle and the join time to the view with id
            // midText, whatever the field names suggest.
            titleText = info.findViewById(R.id.subTitle);
            subtitleText = info.findViewById(R.id.midText);
        }
    }
}
