/*
 * Shows each category name as a row; a tap hands that name and the id at the same index to the
 * NewErjiJie set through setItem.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.NewErjiJie;
import com.example.tz.tuozhe.R;

import java.util.List;

public class ClassIfy_Adapter extends RecyclerView.Adapter<ClassIfy_Adapter.My> {

    private Context context;
    private List<String> item;
    /**
     * Parallel to item: entry i is the id for name i, and the row count comes from item alone.
     */
    private List<String> item_id;
    private NewErjiJie newErjiJie;

    /**
     * Must be called before any row is tapped, because the click handler calls newErjiJie
     * directly.
     */
    public void setItem(NewErjiJie newErjiJie) {
        this.newErjiJie = newErjiJie;
    }

    public ClassIfy_Adapter(Context context,List<String> item,List<String> item_id) {
        this.context=context;
        this.item=item;
        this.item_id=item_id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.classify_adapter,null);

        return new My(view);
    }

    @Override
    public void onBindViewHolder(My my, final int position) {
        my.item_text.setText(item.get(position));
        // The listener is rebuilt on each bind, so the captured position matches the row shown.
        my.item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                newErjiJie.onClick(item.get(position),item_id.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return item.size();
    }

    class My extends RecyclerView.ViewHolder{
        private TextView item_text;

        public My(View itemView) {
            super(itemView);
            item_text=itemView.findViewById(R.id.item_text);
        }
    }
}
