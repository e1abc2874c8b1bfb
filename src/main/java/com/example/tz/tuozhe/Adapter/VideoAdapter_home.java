/*
 * Shows home-screen video covers and opens TaoVideoActivity when one is tapped. The lists are
 * index-aligned: Video_image gives the picture for row i and Video_id gives that row's id, which
 * is passed on as the "id" extra. Video_id also sets the row count, so Video_image must be at
 * least as long as Video_id.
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

import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class VideoAdapter_home extends RecyclerView.Adapter<VideoAdapter_home.My> {
    private Context context;
    private List<String> Video_image,Video_text,Video_id;

    /**
     * The arguments come in the order text, image, id, which differs from the field declaration,
     * so callers must keep this order.
     */
    public VideoAdapter_home(Context context, List<String> video_text, List<String> video_image, List<String> list_id) {
        this.context = context;
        Video_text = video_text;
        Video_image = video_image;
        Video_id = list_id;
    }
    @Override
    public void onBindViewHolder(My holder, final int position) {
        GlideUtil.displayRoundImage(context, Video_image.get(position), holder.video_1, 4);
        holder.rr_video1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty id makes the tap do nothing, so no activity is started for that cover.
                if (Video_id.get(position).isEmpty()){
                    return;
                }
                Intent intent = new Intent(context, TaoVideoActivity.class);
                intent.putExtra("id", Video_id.get(position));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when context is not an
                // Activity, for example an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.video_home,null);
        return new My(view);
    }

    @Override
    public int getItemCount() {
        // With 5 ids and 5 images there are 5 rows; an image list of 4 would throw in
        // onBindViewHolder when row index 4 is bound.
        return Video_id.size();
    }

    class My extends RecyclerView.ViewHolder{
        private ImageView video_1;
        private RelativeLayout rr_video1;
        public My(View item) {
            super(item);
            rr_video1 = (RelativeLayout) item.findViewById(R.id.rr_video1);
            video_1 = (ImageView) item.findViewById(R.id.video_1);
        }
    }
}
