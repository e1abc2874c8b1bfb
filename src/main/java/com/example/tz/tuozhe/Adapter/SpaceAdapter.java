/*
 * Lists space names as text rows and hands a tap on a name to an EditSpaceItem callback, together
 * with that row's TextView and its position. The click handler calls the callback without a null
 * check, so setOnItemClickListener has to be called before the user can tap.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.EditSpaceItem;
import com.example.tz.tuozhe.R;

import java.util.List;

/**
 * 编辑空间 适配器
 */
public class SpaceAdapter extends RecyclerView.Adapter<SpaceAdapter.My> {

    private EditSpaceItem editSpaceItem;
    private Context context;
    private List<String> space;

    /**
     * Holds only one callback; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(final EditSpaceItem editSpaceItem){
        this.editSpaceItem = editSpaceItem;
    }

    public SpaceAdapter(Context context, List<String> space) {

        this.context = context;
        this.space = space;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.spacefindad,null);
        return new My(v);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {

        holder.space.setText(space.get(position));

        // Only the name TextView is clickable, not the whole row.
        holder.space.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passes the TextView itself so the callback can read or restyle it; position is
                // the value captured at bind time.
                editSpaceItem.onItemClick(holder.space,position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count is the size of the space list as it is now, so the list can change as long
        // as the adapter is notified.
        return space.size();
    }

    class My extends RecyclerView.ViewHolder{

        private TextView space;
        public My(View itemView) {
            super(itemView);

            space=(TextView)itemView.findViewById(R.id.space);
        }
    }


}
