package com.example.tz.tuozhe.Adapter.CollectList;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Video.AllVideoOnActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

/**
 * Video list from parallel lists; type picks the screen opened on click.
 */
public class Video_Recyclerview extends RecyclerView.Adapter<Video_Recyclerview.My> {

    private Context context;
    private List<String> logo;
    private List<String> title;
    private List<String> id;
    /**
     * Only "1" and "2" lead anywhere; any other value makes a click do nothing, and null throws on
     * click.
     */
    private String type;

    public Video_Recyclerview(Context context, List<String> logo, List<String> title, List<String> id,String type) {
        this.context = context;
        this.logo = logo;
        this.title = title;
        this.id = id;
        this.type = type;
    }

    @NonNull
    @Override
    public My onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.tuijian_videolist_recycler, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(@NonNull My holder, final int position) {

        // Corner value 0 here, where the article list uses 12.
        GlideUtil.displayRoundImage(context,logo.get(position),holder.video_image,0);
        holder.video_title.setText(title.get(position));

        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // type.equals is called on the field, so type must not be null.
                if(type.equals("1")){
                    Intent intent = new Intent(context, AllVideoOnActivity.class);
                    intent.putExtra("id",id.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }else if(type.equals("2")){
                    Intent intent = new Intent(context, TaoVideoActivity.class);
                    intent.putExtra("id",id.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // logo and title must have an entry for every id.
        return id.size();
    }

    class My extends RecyclerView.ViewHolder{
        private RelativeLayout rl_box;
        private ImageView video_image;
        private TextView video_title;

        public My(View view){
            super(view);
            rl_box = view.findViewById(R.id.rl_box);
            video_image = view.findViewById(R.id.video_image);
            video_title = view.findViewById(R.id.video_title);
        }
    }
}
