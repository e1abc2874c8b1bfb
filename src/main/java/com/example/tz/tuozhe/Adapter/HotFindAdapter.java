/*
 * Shows hot search terms as tappable text and hands the tapped term to a FindItemData listener set
 * by the caller. The adapter does no searching of its own. It only passes on the hot_data string
 * at the row's position, captured when the row was bound.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Find.FindItemData;
import com.example.tz.tuozhe.R;

import java.util.List;

public class HotFindAdapter extends RecyclerView.Adapter<HotFindAdapter.My> {

    private Context context;
    private List<String> hot_data;

    /**
     * This is null until setOnItemClickListener is called, and a tap before then throws a
     * NullPointerException, so the caller sets it before the list can be tapped.
     */
    private FindItemData findItemData;
    public void setOnItemClickListener(FindItemData findItemData) {
        this.findItemData=findItemData;
    }

    public HotFindAdapter(Context context, List<String> hot_data) {
        this.context = context;
        this.hot_data = hot_data;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hotfindad, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.find_hot_item.setText(hot_data.get(position));
        holder.find_hot_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The term is the string shown in the row, read again from hot_data at the
                // position captured at bind time.
                findItemData.onItemClick(hot_data.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per term; an empty list shows nothing.
        return hot_data.size();
    }



    class My extends RecyclerView.ViewHolder {
        private TextView find_hot_item;
        public My(View itemView) {
            super(itemView);
            find_hot_item = itemView.findViewById(R.id.find_hot_item);
        }
    }
}
