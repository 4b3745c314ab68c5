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

/**
 * One ContactInfo per row in fragment_convert: name, address, detail address and phone.
 */
public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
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
        final String name = items.get(position).getName();
        // branch holds getAddress() and address holds getDetailAddress().
        final String branch = items.get(position).getAddress();
        final String address = items.get(position).getDetailAddress();
        final String phone = items.get(position).getPhone();

        holder.titleText.setText(name);
        holder.firstText.setText(branch);
        holder.secondText.setText(address);
        // The phone is wrapped as two spaces plus parentheses, so "555-0100" gives "  (555-0100)".
        // A null phone shows as "  (null)".
        holder.countText.setText("  (" + phone + ")");
    }

    public class RecordViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView firstText;
        TextView secondText;
        TextView countText;
        RecordViewHolder(View convert) {
            super(convert);
            titleText = convert.findViewById(R.id.convert_name);
            firstText = convert.findViewById(R.id.convert_branch);
            secondText = convert.findViewById(R.id.convert_address);
            countText = convert.findViewById(R.id.convert_phone);
        }
    }
}
