/*
 * Renders address strings in rows built from the alladdress_recyclerview layout and hands each tap
 * on a row's text to an external OnItemClickListener. The strings come straight from the caller's
 * list, and the listener is a separate setter that has to run before the first click.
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

public class AllAddressAdapter extends RecyclerView.Adapter<AllAddressAdapter.My> {
    /**
     * Stays null until setOnItemClickListener is called, and onClick uses it unchecked, so it must
     * be set before the first tap.
     */
    private OnItemClickListener mOnclick;

    private Context context;
    private List<String> address;

    public AllAddressAdapter(Context context, List<String> address) {
        this.context = context;
        this.address = address;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.alladdress_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.address.setText(address.get(position));
        holder.address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // position is fixed when the row is bound, so a tap on the first row always passes
                // 0.
                mOnclick.onItemClick(v, position);
            }
        });
    }

    @Override
    public int getItemCount() {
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
