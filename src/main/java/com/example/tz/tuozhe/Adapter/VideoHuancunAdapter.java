/*
 * Lists locally cached videos by name and opens BenDiVideoActivity for the one tapped. name and
 * video_uri are parallel lists where index i of each describes the same video. The row count
 * follows video_uri, and each tap passes both values for that index as the "uri" and "name"
 * extras.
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

import com.example.tz.tuozhe.Activity.Video.BenDiVideoActivity;
import com.example.tz.tuozhe.R;

import java.util.List;

public class VideoHuancunAdapter extends RecyclerView.Adapter<VideoHuancunAdapter.My> {
    private Context context;
    /**
     * Holds the title for each row and must have at least as many entries as video_uri, or binding
     * the last rows throws.
     */
    private List<String> name;
    private List<String> video_uri;

    public VideoHuancunAdapter(Context context, List<String> name, List<String> video_uri) {
        this.context = context;
        this.name = name;
        this.video_uri = video_uri;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.hunacunliebiao,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        holder.title.setText(name.get(position));
        holder.video_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BenDiVideoActivity.class);
                // Both extras are read at the same bound position, so the two lists must stay in
                // matching order.
                intent.putExtra("uri", video_uri.get(position));
                intent.putExtra("name", name.get(position));
                // The new-task flag allows the start from a context that is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Entries in name past this size are never shown.
        return video_uri.size();
    }

    class My extends RecyclerView.ViewHolder{
        private ImageView logo;
        private TextView title;
        private RelativeLayout video_box;

        public My(View item) {
            super(item);
            logo = (ImageView) item.findViewById(R.id.logo);
            title = (TextView) item.findViewById(R.id.title);
            video_box = (RelativeLayout) item.findViewById(R.id.video_box);
        }
    }
}
