/*
 * Lists catalogue entries as a title with its money text and keeps one entry highlighted, starting
 * with the first. A tap tells the optional OnItemClickListener, records the tapped position in
 * selected, and immediately recolours every title view collected so far. Later binds read
 * selected, so rows scrolled back into view keep the right colour.
 */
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

public class CatalogueAdapter extends RecyclerView.Adapter<CatalogueAdapter.My> {

    private Context context;
    private List<String> title;
    private List<String> money;
    /**
     * Every holder's title view, each once; a tap highlights the tapped one and greys the rest.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Position of the tapped entry, so a rebound or recycled row takes its colour from it.
     */
    private int selected = 0;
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
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My my, final int position) {
        my.title.setText(title.get(position));
        my.money.setText(money.get(position));

        // Both colours are set explicitly, because a recycled holder may still carry the highlight
        // from another row.
        if (position == selected) {
            my.title.setTextColor(0xffe9ac38);

        } else {
            my.title.setTextColor(0xff666666);
        }

        my.item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnclick != null) {
                    // The listener is optional; without one, the tap still moves the highlight.
                    mOnclick.onItemClick(view, position);
                }
                // Set before recolouring, so every bind that follows picks up the new choice.
                selected = position;
                for (int i = 0; i < textViews.size(); i++) {
                    // Compared by identity, so only the tapped holder's title view turns
                    // highlighted.
                    if (textViews.get(i) == my.title) {
                        textViews.get(i).setTextColor(0xffe9ac38);
                    } else {
                        textViews.get(i).setTextColor(0xff666666);
                    }
                }
            }
        });

        // Holders are bound many times; the check stops the same title view from being added
        // twice.
        if (!textViews.contains(my.title)) {
            textViews.add(my.title);
        }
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
