/*
 * Shows one row per string, each with a text view and a delete icon. Tapping the text passes that
 * string to the FindItemData set through setOnItemClick, and tapping the icon passes the row
 * position to the FindDelItem set through DelItem. Both callbacks must be set before any row is
 * tapped, since the listeners call them directly.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Find.FindDelItem;
import com.example.tz.tuozhe.Activity.Find.FindItemData;
import com.example.tz.tuozhe.R;

import java.util.List;

public class LishiFindAdapter extends RecyclerView.Adapter<LishiFindAdapter.My> {
    private Context context;
    private List<String> text;
    private FindItemData findItemData;
    private FindDelItem findDelItem;

    public void setOnItemClick(FindItemData findItemData) {
        this.findItemData = findItemData;
    }

    public void DelItem(FindDelItem findDelItem) {
        this.findDelItem = findDelItem;
    }

    public LishiFindAdapter(Context context, List<String> text) {
        this.context = context;
        this.text = text;
    }


    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.lishifind, null);
        return new My(view);
    }

    @Override

    public void onBindViewHolder(My holder, final int position) {
        // The position is final so both click listeners can capture the value it had at bind time.
        holder.text_find.setText(text.get(position));
        holder.text_find.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findItemData.onItemClick(text.get(position));
            }
        });
        holder.del.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findDelItem.onDelItem(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The count follows the list given to the constructor, so the caller must notify the
        // adapter after changing that list.
        return text.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView text_find;
        private ImageView del;

        public My(View itemView) {
            super(itemView);
            text_find = (TextView) itemView.findViewById(R.id.text_find);
            del = (ImageView) itemView.findViewById(R.id.del);
        }
    }
}
