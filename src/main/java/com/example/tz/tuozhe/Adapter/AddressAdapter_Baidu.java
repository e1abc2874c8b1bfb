/*
 * Shows each Baidu Poi's name as one row and passes taps on the name to the registered
 * OnItemClickListener with the row's position.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.location.Poi;
import com.example.tz.tuozhe.R;

import java.util.List;

public class AddressAdapter_Baidu extends RecyclerView.Adapter<AddressAdapter_Baidu.My> {
    private Context context;
    private List<Poi> address;
    private OnItemClickListener mOnclick;

    public void setOnItemClickListener(OnItemClickListener mOnclick) {
        this.mOnclick = mOnclick;
    }

    public AddressAdapter_Baidu(Context context, List<Poi> address) {
        this.context = context;
        this.address = address;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating with a null parent drops the layout's root layout parameters.
        View view = LayoutInflater.from(context).inflate(R.layout.address_adapter, null);

        return new My(view);
    }

    @Override
    public void onBindViewHolder(My my, final int position) {

        my.address_text.setText(address.get(position).getName());


        // A fresh listener on each bind keeps the captured position matching the row this holder
        // currently shows.
        my.address_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A listener must be registered through setOnItemClickListener before any row can
                // be tapped.
                mOnclick.onItemClick(view, position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return address.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView address_text;

        public My(View itemView) {
            super(itemView);
            address_text = itemView.findViewById(R.id.address_text);
        }
    }
}
