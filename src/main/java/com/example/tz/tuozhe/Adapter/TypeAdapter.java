/*
 * Lists strings as tappable text rows and reports each tap, with the tapped view and its position,
 * to the listener set through setOnItemClickListener.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

import java.util.List;

public class TypeAdapter extends RecyclerView.Adapter<TypeAdapter.My> {
    private Context context;
    private List<String> type;

    public TypeAdapter(Context context, List<String> type) {
        this.context = context;this.type = type;
    }

    /**
     * Called directly from every row's click handler, so it has to be set before the first tap.
     */
    private OnItemClickListener mOnclick;
    public void setOnItemClickListener(OnItemClickListener mOnclick) {
        this.mOnclick=mOnclick;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.type_recycler,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My my, final int position) {

        // Row text is the string at the same index; the list itself is shared with the caller.
        my.type_text.setText(type.get(position));

        //点击事件
        my.type_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the value captured when this row was last bound.
                mOnclick.onItemClick(view,position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // One row per string; an empty list shows no rows.
        return type.size();
    }


    class My extends RecyclerView.ViewHolder{
        private TextView type_text;
        public My(View view) {
            super(view);
            type_text = view.findViewById(R.id.type_text);
        }
    }
}
