package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists catalogue entries with a price; the tapped entry's title is highlighted and all others are
 * greyed.
 */
public class CatalogueAdapter extends RecyclerView.Adapter<CatalogueAdapter.My> {

    private Context context;
    private List<String> title;
    private List<String> money;
    /**
     * Collects the title views as they are bound; tap highlighting uses each view's index in this
     * list as its position.
     */
    private List<TextView> textViews = new ArrayList<>();
    private OnItemClickListener mOnclick;

    public void setOnItemClickListener(OnItemClickListener mOnclick) {
        this.mOnclick = mOnclick;
    }

    public CatalogueAdapter(Context context, List<String> title, List<String> money) {
        this.context = context;
        this.title = title;
        this.money = money;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.catalogue_recycler, null);
        My my = new My(view);
        return my;
    }

    @Override
    public void onBindViewHolder(My my, final int position) {
        my.title.setText(title.get(position));
        my.money.setText(money.get(position));

        // The first row starts highlighted before any tap.
        if (position == 0) {
            my.title.setTextColor(0xffe9ac38);

        }

        my.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnclick.onItemClick(view, position);
                // Recolours the view whose index equals the tapped position; this matches only
                // while views are bound once each, in order.
                for (int i = 0; i < textViews.size(); i++) {
                    if (i == position) {
                        textViews.get(i).setTextColor(0xffe9ac38);
                    } else {
                        textViews.get(i).setTextColor(0xff666666);
                    }
                }
            }
        });

        // Every bind adds the view again, so rebinding or recycling grows this list.
        textViews.add(my.title);
    }

    @Override
    public int getItemCount() {
        return title.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView title;
        private TextView money;
        private RelativeLayout item;

        public My(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            money = itemView.findViewById(R.id.money);
            item = itemView.findViewById(R.id.item);
        }
    }
}
