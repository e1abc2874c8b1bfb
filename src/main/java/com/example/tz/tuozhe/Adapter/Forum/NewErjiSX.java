/*
 * Lists groups of labels: each row shows a group title above a nested RecyclerView of that group's
 * names. title, names and ids are parallel by row index, so names and ids need at least
 * title.size() entries. Each bind builds a fresh ClassIfy_Adapter for the row and forwards its
 * label clicks, with a title and id, to the NewErjiJie set through setItemMessage. That listener
 * must be set before any label is tapped.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.NewErjiJie;
import com.example.tz.tuozhe.Adapter.ClassIfy_Adapter;
import com.example.tz.tuozhe.R;

import java.util.List;

public class NewErjiSX extends RecyclerView.Adapter<NewErjiSX.My> {
    private List<String> title;
    private List<List<String>> names;
    private List<List<String>> ids;
    private Context context;
    /**
     * line and sgl are recomputed on each bind and used only within it.
     */
    private int line = 1;
    private NewErjiJie newErjiJie;
    private StaggeredGridLayoutManager sgl;

    public void setItemMessage(NewErjiJie newErjiJie) {
        this.newErjiJie = newErjiJie;
    }

    public NewErjiSX(Context context, List<String> title, List<List<String>> names, List<List<String>> ids) {
        this.context = context;
        this.title = title;
        this.names = names;
        this.ids = ids;
    }


    @Override
    public NewErjiSX.My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.newerji, null);
        return new NewErjiSX.My(view);
    }

    @Override
    public void onBindViewHolder(NewErjiSX.My holder, final int position) {

        holder.title.setText(title.get(position));
        line = 1;
        if (names.get(position).size() >= 3) {
            int yu = names.get(position).size() % 3;
            line = names.get(position).size() / 3;
            if (yu > 0) {
                line++;
            }
        }
        // A single row lays out in three vertical columns. Larger groups use a horizontal
        // staggered grid with line rows that scrolls sideways.
        if (line == 1) {
            sgl = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
        } else {
            sgl = new StaggeredGridLayoutManager(line, StaggeredGridLayoutManager.HORIZONTAL);
        }
        holder.recycler.setLayoutManager(sgl);
        final ClassIfy_Adapter adapter = new ClassIfy_Adapter(context, names.get(position), ids.get(position));
        holder.recycler.setAdapter(adapter);
        // The forwarding listener reads newErjiJie when a label is clicked, not when the row is
        // bound.
        adapter.setItem(new NewErjiJie() {
            @Override
            public void onClick(String title, String id) {
                newErjiJie.onClick(title, id);
            }
        });


    }

    @Override
    public int getItemCount() {
        // One row per title; names and ids are not checked against this size.
        return title.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView title;
        private RecyclerView recycler;

        public My(View itemView) {
            super(itemView);
            title = itemView.findViewById(R.id.title);
            recycler = itemView.findViewById(R.id.recycler);
        }
    }
}
