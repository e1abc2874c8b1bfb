/*
 * Shows forum posts found by a search. Each row is filled from parallel lists that share one
 * index: post id, text, image urls, avatar, author name, time and three counts. getItemCount uses
 * the size of the id list, so every other list must hold at least as many entries.
 * onBindViewHolder sets the avatar and author line, then calls setData. setData passes the
 * searched text to the post body, picks a single image or a three-column grid by image count,
 * fills the counts and makes a tap open ForumXQActivity with that post's id.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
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
 * 查找帖子
 * */


public class ForumFindAdapter extends RecyclerView.Adapter<ForumFindAdapter.My> {

    private Context context;

    private List<String> item_id;          //帖子ID
    private List<String> message_text;     //帖子内容
    /**
     * Holds one inner list of image urls per post, and setData reads only its size and contents
     * for the row at the same index.
     */
    private List<List<String>> image_list; //级联数组
    private List<String> head_image;       //头像
    private List<String> name;             //名字
    private List<String> time;             //时间
    private List<String> see_count;        //浏览量
    private List<String> collect_count;    //收藏数量
    private List<String> comment_count;    //评论数量
    private String message;                //搜索内容

    /**
     * The lists are stored by reference, and the arguments come in the order comment_count,
     * see_count, collect_count, which differs from the field order above.
     */
    public ForumFindAdapter(Context context,String message,
                            List<String> item_id,
                            List<String> message_text,
                            List<List<String>> image_list,
                            List<String> head_image,
                            List<String> name,
                            List<String> time,
                            List<String> comment_count,
                            List<String> see_count,
                            List<String> collect_count) {
        this.context = context;
        this.message = message;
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
    public My onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with a null parent, so the inflater does not apply the layout params of the XML
        // root view.
        View view =LayoutInflater.from(context).inflate(R.layout.forumcollectadapter,null);

        return new My(view);
    }

    @Override
    public void onBindViewHolder(@NonNull My my, int i) {

        // Holders are reused, so both containers are made visible again on every bind.
        my.message_box.setVisibility(View.VISIBLE);

        my.image_llbox.setVisibility(View.VISIBLE);


        GlideUtil.displayRoundImage_head(context,head_image.get(i),my.head_image,20);
        String timeg=TimeUtils.timeg(time.get(i));

        // setData replaces this label when the time string parses, so this text only stays on
        // screen if that parse throws ParseException.
        my.name_time.setText(name.get(i)+" | "+timeg);

        setData(my,i);


    }

    /**
     * 填数据
     * */
    private void setData(final My my, final int position) {

        // The post body gets the full text, the searched text and the colour #eaab33, all through
        // MyTextView.setSpecifiedTextsColor.
        my.message_text.setSpecifiedTextsColor(message_text.get(position), message, Color.parseColor("#eaab33"));

        // The image count picks the layout. Zero hides both image views. One or two shows only the
        // first url in the single image view. Three or more shows every url in a grid.
        if(image_list.get(position).size()==0){
            my.forum_recyclerview.setVisibility(View.GONE);
            my.image.setVisibility(View.GONE);
        }
        else if(image_list.get(position).size()<=2){
            my.image.setVisibility(View.VISIBLE);
            my.forum_recyclerview.setVisibility(View.GONE);
            // Any exception from loading the first url is printed, and binding goes on with the
            // author line and counts below.
            try {
                GlideUtil.displayRoundImage(context,image_list.get(position).get(0),my.image,12);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            my.forum_recyclerview.setVisibility(View.VISIBLE);
            my.image.setVisibility(View.GONE);
            // A new three-column layout manager and a new ForumShouYe1Adapter are made on every
            // bind of a grid row. They get this post's urls and its id.
            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,3);
            my.forum_recyclerview.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setAutoMeasureEnabled(true);
            ForumShouYe1Adapter shouYe1Adapter=new ForumShouYe1Adapter(context,image_list.get(position),item_id.get(position));
            my.forum_recyclerview.setAdapter(shouYe1Adapter);
        }


        GlideUtil.displayRoundImage_head(context,head_image.get(position),my.head_image,20);
        try {
            // The time string must match yyyy-MM-dd HH:mm:ss. TimeUtils.Calculate then gets the
            // parsed date and the current system time, and its result follows the name after " |
            // ".
            my.name_time.setText(name.get(position)+" | "+ TimeUtils.Calculate(DateUtils.getDateFormat(time.get(position),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")),TimeUtils.getSystemTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // The counts arrive as strings and are shown unchanged.
        my.comment_count.setText(comment_count.get(position));

        my.see_count.setText(see_count.get(position));

        my.collect_count.setText(collect_count.get(position));


        // Each bind sets a new listener, which captures the position of that bind.
        // FLAG_ACTIVITY_NEW_TASK lets startActivity run when context is not an Activity.
        my.message_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =new Intent(context,ForumXQActivity.class);
                intent.putExtra("id",item_id.get(position));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return item_id.size();
    }

    /**
     * Holder for one row. ButterKnife.bind fills its annotated fields through
     * ForumFindAdapter$My_ViewBinding, which needs every bound id in R.layout.forumcollectadapter.
     */
    class My extends RecyclerView.ViewHolder {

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
        @BindView(R.id.message_text)
        MyTextView message_text;
        @BindView(R.id.image_llbox)
        ConstraintLayout image_llbox;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.forum_recyclerview)
        RecyclerView forum_recyclerview;
        @BindView(R.id.message_box)
        RelativeLayout message_box;

        public My(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
