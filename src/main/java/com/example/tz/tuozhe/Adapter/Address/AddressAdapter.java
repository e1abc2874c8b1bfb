/*
 * Shows a list of address strings, one TextView per row, and passes each tap on that text to an
 * OnItemClickListener supplied from outside. onCreateViewHolder inflates the row, onBindViewHolder
 * fills in the text and attaches the click handler, and getItemCount reads the caller's own list,
 * so that list is shared rather than copied.
 */
package com.example.tz.tuozhe.Adapter.Address;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.OnItemClickListener;
import com.example.tz.tuozhe.R;

import java.util.List;

public class AddressAdapter extends RecyclerView.Adapter<AddressAdapter.My> {

    /**
     * Must be set through setOnItemClickListener before any row is tapped, because the click
     * handler calls it with no null check.
     */
    private OnItemClickListener mOnclick;
    private Context context;
    private List<String> address;

    public AddressAdapter(Context context, List<String> address) {
        this.context = context;
        this.address = address;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.address_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.address.setText(address.get(position));
        holder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the index captured when this row was bound; a tap on the third row
                // passes 2.
                mOnclick.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Read again on each call, so the caller must notify the adapter after changing the list.
        return address.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView address;

        public My(View item) {
            super(item);
            address = item.findViewById(R.id.address);
        }
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.mOnclick = onItemClickListener;
    }
}
