/*
 * Shows a list of purchasable videos, each with a cover, title, buyer count and price, and opens
 * TaoVideoActivity for the tapped one. Five parallel string lists are read at the same index for
 * each row. Because id decides the row count, every other list must be at least as long as id.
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

import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class Video_Adapter extends RecyclerView.Adapter<Video_Adapter.My>{
    private Context context;
    private List<String> logo ,id,title,price,count;

    /**
     * The argument order is logo, title, count, price, id, unlike the field declaration; swapping
     * count and price would compile fine but put the wrong values on screen.
     */
    public Video_Adapter(Context context, List<String> logo, List<String> title, List<String> count, List<String> price, List<String> id) {
        this.context = context;
        this.logo = logo;
        this.title = title;
        this.count = count;
        this.price = price;
        this.id = id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.videolist_recycler,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        GlideUtil.displayRoundImage(context,logo.get(position),holder.video_image,0);
        holder.video_title.setText(title.get(position));
        // The suffix is added to the raw count string, so "12" shows as "12人已购买"; the price line
        // works the same way, turning "30" into "30金币".
        holder.video_label.setText(count.get(position)+"人已购买");
        holder.video_price.setText(price.get(position)+"金币");
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This start sets no FLAG_ACTIVITY_NEW_TASK, so it relies on context being an
                // Activity.
                Intent intent = new Intent(context, TaoVideoActivity.class);
                // The id at the bound position is the only data passed to the detail screen.
                intent.putExtra("id",id.get(position));
                context.startActivity(intent);
            }
        });
    }


    @Override
    public int getItemCount() {
        // The id list alone fixes the row count, which is why the other four lists must not be
        // shorter.
        return id.size();
    }

    class My extends RecyclerView.ViewHolder{
        private ImageView video_image;
        private TextView video_title,video_label,video_price;
        private RelativeLayout rl_box;
        public My(View item) {
            super(item);
            video_image = (ImageView) item.findViewById(R.id.video_image);
            video_title = (TextView) item.findViewById(R.id.video_title);
            video_label = (TextView) item.findViewById(R.id.video_label);
            video_price = (TextView) item.findViewById(R.id.video_price);
            rl_box = (RelativeLayout) item.findViewById(R.id.rl_box);
        }
    }
}
