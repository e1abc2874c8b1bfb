package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Adapter.ForumShouYe1Adapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.MyTextView;
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Collected forum posts from parallel lists; image_list holds one inner list per post.
 */
public class ForumCollectAdapter extends RecyclerView.Adapter<ForumCollectAdapter.My> {

    private Context context;
    private List<String> item_id;
    private List<String> message_text;
    private List<List<String>> image_list;
    private List<String> head_image;
    private List<String> name;
    private List<String> time;
    private List<String> comment_count;
    private List<String> see_count;
    private List<String> collect_count;

    public ForumCollectAdapter(Context context,List<String> item_id,List<String> message_text,List<List<String>> image_list,
                               List<String> head_image,List<String> name,List<String> time,List<String> comment_count,
                               List<String> see_count,List<String> collect_count) {
        this.context = context;
        this.item_id = item_id;
        this.message_text = message_text;
        this.image_list = image_list;
        this.head_image = head_image;
        this.name = name;
        this.time = time;
        this.comment_count = comment_count;
        this.see_count = see_count;
        this.collect_count = collect_count;
    }

    @NonNull
    @Override
    public My onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.forumcollectadapter, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final My holder, int position) {
        // Reset on every bind so a recycled holder is visible again.
        holder.message_box.setVisibility(View.VISIBLE);
        holder.image_llbox.setVisibility(View.VISIBLE);
        setData(holder,position);

    }

    private void setData(My holder,final int position){
        holder.message_text.setText(message_text.get(position));
        // Zero images hides both views; 1 or 2 show only the first in one view; 3 or more use a
        // 3-column grid.
        if(image_list.get(position).size() == 0){
            holder.forum_recyclerview.setVisibility(View.GONE);
            holder.image.setVisibility(View.GONE);
        }else if(image_list.get(position).size() <= 2){
            holder.image.setVisibility(View.VISIBLE);
            holder.forum_recyclerview.setVisibility(View.GONE);

            // Failures loading the single image are printed and the row still binds.
            try{
                GlideUtil.displayRoundImage(context,image_list.get(position).get(0),holder.image,12);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            holder.forum_recyclerview.setVisibility(View.VISIBLE);
            holder.image.setVisibility(View.GONE);

            // A new layout manager and adapter are made on each bind for rows with 3 or more
            // images.
            GridLayoutManager gridLayoutManager = new GridLayoutManager(context,3);
            holder.forum_recyclerview.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setAutoMeasureEnabled(true);
            ForumShouYe1Adapter adapter = new ForumShouYe1Adapter(context,image_list.get(position),item_id.get(position));
            holder.forum_recyclerview.setAdapter(adapter);
        }

        // Checks that the list is non-empty, not that it has this position; a shorter non-empty
        // list still throws.
        if(head_image.size()!=0){
            GlideUtil.displayRoundImage_head(context,head_image.get(position),holder.head_image,20);
        }else{
            GlideUtil.displayRoundImage_head(context,R.drawable.picture_que,holder.head_image,20);
        }

        // The time must match yyyy-MM-dd HH:mm:ss; on ParseException the name line is left as set
        // before, which can be a recycled row's text.
        try {
            holder.name_time.setText(name.get(position)+" | "+
                    TimeUtils.Calculate(DateUtils.getDateFormat(time.get(position),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), TimeUtils.getSystemTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }

        holder.comment_count.setText(comment_count.get(position));
        holder.see_count.setText(see_count.get(position));
        holder.collect_count.setText(collect_count.get(position));

        holder.message_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumXQActivity.class);
                // position is the bind-time value, as in the other adapters.
                intent.putExtra("id",item_id.get(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        // All other lists must be at least as long as item_id.
        return item_id.size();
    }

    class My extends RecyclerView.ViewHolder{
        @BindView(R.id.image_llbox)
        ConstraintLayout image_llbox;
        @BindView(R.id.message_text)
        MyTextView message_text;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.forum_recyclerview)
        RecyclerView forum_recyclerview;
        @BindView(R.id.head_image)
        ImageView head_image;
        @BindView(R.id.name_time)
        TextView name_time;
        @BindView(R.id.collect_count)
        TextView collect_count;
        @BindView(R.id.see_count)
        TextView see_count;
        @BindView(R.id.comment_count)
        TextView comment_count;
        @BindView(R.id.message_box)
        RelativeLayout message_box;

        /**
         * ButterKnife fills the annotated fields from view.
         */
        public My(View view){
            super(view);
            ButterKnife.bind(this,view);
        }
    }
}
