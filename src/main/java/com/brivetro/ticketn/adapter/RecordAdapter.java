/*
 * Shows each ContactInfo as a row of the fragment_convert layout with its name, address, detail
 * address and phone.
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
import com.brivetro.ticketn.dataclass.ContactInfo;

import java.util.ArrayList;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    /**
     * The field is package-private and not final, so code in the same package can read or replace
     * the list directly.
     */
    ArrayList<ContactInfo> items;

    public RecordAdapter(ArrayList<ContactInfo> items){
        this.items = items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecordViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        View convertView;
        LayoutInflater inflater = (LayoutInflater) viewGroup.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        convertView = inflater.inflate(R.layout.fragment_convert,viewGroup,false);
        return new RecordViewHolder(convertView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecordAdapter.RecordViewHolder holder, int position) {
        // All four getters are called on the same entry, and their values go to the views as
        // returned.
        final String name = items.get(position).getName();
        final String address = items.get(position).getAddress();
        final String detailAddress = items.get(position).getDetailAddress();
        final String phone = items.get(position).getPhone();

        holder.nameText.setText(name);
        // getAddress fills the view named branchText and getDetailAddress fills addressText.
        holder.branchText.setText(address);
        holder.addressText.setText(detailAddress);
        // The phone is wrapped in brackets after two spaces, so "x" shows as "  (x)". Through
        // string concatenation, a null phone shows as "  (null)".
        holder.phoneText.setText("  (" + phone + ")");
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        TextView branchText;
        TextView addressText;
        TextView phoneText;
        RecordViewHolder(View convert) {
            super(convert);
            nameText = convert.findViewById(R.id.convert_name);
            branchText = convert.findViewById(R.id.convert_branch);
            addressText = convert.findViewById(R.id.convert_address);
            phoneText = convert.findViewById(R.id.convert_phone);
        }
    }
}
