/*
 * Shows entries as a logo with a name and opens the PullToRefreshStickActivity profile screen for
 * the tapped one, passing its id as "uid". The three lists are parallel by position and held by
 * reference. The id list alone sets the row count, so the logo and name lists must be at least as
 * long as it or binding that row throws.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class HomeStAdapter extends RecyclerView.Adapter<HomeStAdapter.My> {

    private Context context;
    private List<String> logo;
    private List<String> name;
    private List<String> id;

    public HomeStAdapter(Context context, List<String> logo, List<String> name, List<String> id) {
        this.context = context;
        this.logo = logo;
        this.name = name;
        this.id = id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the row's root layout_ attributes are dropped and the layout manager
        // supplies default params.
        View view = LayoutInflater.from(context).inflate(R.layout.homest_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {

        GlideUtil.displayRoundImage(context,logo.get(position),holder.logo,5);
        holder.name.setText(name.get(position));

        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No FLAG_ACTIVITY_NEW_TASK is set here, so context is expected to be an Activity.
                // The id comes from the position captured at bind time.
                Intent intent=new Intent(context, PullToRefreshStickActivity.class);
                intent.putExtra("uid",id.get(position));
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count follows id alone.
        return id.size();
    }



    class My extends RecyclerView.ViewHolder {
        private RelativeLayout rl_box;
        private TextView name;
        private ImageView logo;
        public My(View itemView) {
            super(itemView);
            rl_box = itemView.findViewById(R.id.rl_box);
            name = itemView.findViewById(R.id.name);
            logo = itemView.findViewById(R.id.logo);
        }
    }
}
