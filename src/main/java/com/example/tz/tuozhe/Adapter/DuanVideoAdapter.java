/*
 * Shows short-video cards from seven parallel lists indexed by position and opens a detail screen
 * for the tapped card. Each bind copies the caption, author name, thumbnail and three counters
 * into the row's views. It then attaches a click handler that captures the position. The id list
 * both sets the row count and supplies the id that the detail screen receives. The lists are held
 * by reference, so the caller changes them and notifies the adapter together.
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

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class DuanVideoAdapter extends RecyclerView.Adapter<DuanVideoAdapter.My> {

    private Context context;
    /**
     * Index i of every list describes card i. The count lists hold display text, not numbers, and
     * go straight into TextViews through the String overload of setText.
     */
    private List<String> id;
    private List<String> content;
    private List<String> video_imageList;
    private List<String> userName_space;
    private List<String> ping_count;
    private List<String> view_count;
    private List<String> collect_count;

    public DuanVideoAdapter(Context context,
                            List<String> id,
                            List<String> content,
                            List<String> video_imageList,
                            List<String> userName_space,
                            List<String> ping_count,
                            List<String> view_count,
                            List<String> collect_count) {
        this.context = context;
        this.id = id;
        this.content = content;
        this.video_imageList = video_imageList;
        this.userName_space = userName_space;
        this.ping_count = ping_count;
        this.view_count = view_count;
        this.collect_count = collect_count;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent with attachToRoot false keeps the row's XML layout params,
        // and RecyclerView attaches the view itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanvideo, parent, false);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {

        holder.content.setText(content.get(position));
        holder.name.setText(userName_space.get(position));
        GlideUtil.displayRoundImage(context,video_imageList.get(position),holder.video_image,12);
        holder.comment_count.setText(ping_count.get(position));
        holder.see_count.setText(view_count.get(position));
        holder.collect_count.setText(collect_count.get(position));

        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click uses the position captured at bind time. If the lists change without a
                // matching notify, a tap can send another card's id.
                Intent intent=new Intent(context, Case_ParticularsOwner.class);
                intent.putExtra("id",id.get(position));
                intent.putExtra("respectively","6");
                // FLAG_ACTIVITY_NEW_TASK lets the start work even when context is not an Activity,
                // such as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Every other list must be at least as long as id, or binding that row throws.
        return id.size();
    }


    class My extends RecyclerView.ViewHolder {
        private TextView content;
        private TextView name;
        private TextView collect_count;
        private TextView see_count;
        private TextView comment_count;
        private RelativeLayout rl_box;
        private ImageView video_image;



        public My(View itemView) {
            super(itemView);
            content = itemView.findViewById(R.id.content);
            name = itemView.findViewById(R.id.name);
            collect_count = itemView.findViewById(R.id.collect_count);
            see_count = itemView.findViewById(R.id.see_count);
            comment_count = itemView.findViewById(R.id.comment_count);
            rl_box = itemView.findViewById(R.id.rl_box);
            video_image = itemView.findViewById(R.id.video_image);
        }
    }
}
