/*
 * Lists hot forum posts. On page 1 the first rows are pinned, title-only entries, and the rest are
 * full posts. item_id is read by row position, while the other post lists are indexed from zero.
 * For that reason onBindViewHolder subtracts top_text.size() before calling setData, and it passes
 * the row position along for the id. A tap on either kind of row hands the post id to the
 * ForumItem set through setOnclickItem.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.support.annotation.NonNull;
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

import com.example.tz.tuozhe.Activity.Forum.ForumItem;
import com.example.tz.tuozhe.Adapter.ForumShouYe1Adapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * 热门帖子
 * */


public class ForumHotAdapter extends RecyclerView.Adapter<ForumHotAdapter.My> {

    private Context context;

    /**
     * Pinned title rows are drawn only when this equals 1.
     */
    private int page;
    private List<String> top_text;
    private List<String> item_id;
    private List<String> message_text;
    private List<List<String>> image_list; //级联数组
    private List<String> name;
    private List<String> time;
    private List<String> see_count;
    private List<String> collect_count;
    private List<String> comment_count;
    /**
     * Both click listeners call this without a null check, so setOnclickItem must run before any
     * row can be tapped.
     */
    private ForumItem forumItem;


    public void setOnclickItem(ForumItem forumItem){
        this.forumItem=forumItem;
    }


    /**
     * The lists are kept by reference, and the count arguments come in the order comment_count,
     * see_count, collect_count.
     */
    public ForumHotAdapter(Context context,int page, List<String> top_text,
                            List<String> item_id,
                            List<String> message_text,
                            List<List<String>> image_list,
                            List<String> name,
                            List<String> time,
                            List<String> comment_count,
                            List<String> see_count,
                            List<String> collect_count) {

        this.context = context;
        this.page = page;
        this.top_text = top_text;
        this.item_id = item_id;
        this.message_text = message_text;
        this.image_list = image_list;
        this.name = name;
        this.time = time;
        this.comment_count = comment_count;
        this.see_count = see_count;
        this.collect_count = collect_count;

    }


    @NonNull
    @Override
    public My onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =LayoutInflater.from(context).inflate(R.layout.forumhotadapter,null);

        return new My(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final My my, int i) {

        // Both boxes are shown first, then one is hidden according to the row kind, because a
        // holder may have had either one hidden earlier.
        my.text_box.setVisibility(View.VISIBLE);

        my.message_box.setVisibility(View.VISIBLE);

        if(page==1) {
            // Example: with two pinned titles, rows 0 and 1 show only top_text. Row 5 calls
            // setData with index 3 and reads item_id at 5.
            if(i<top_text.size()) {
                my.message_box.setVisibility(View.GONE);
                my.top_text.setText(top_text.get(i));
                // Copied into a final local so that the anonymous listener can capture it.
                final int position = i;
                my.text_box.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {  forumItem.onClick(item_id.get(position)); }
                });
            }
            else{
                setData(my, i-top_text.size(),i);
            }
        }
        else {
            // On other pages top_text is still subtracted, so a non-empty top_text shifts every
            // post. Rows before that offset get a negative index.
            setData(my, i-top_text.size(),i);
        }


    }



    /**
     * 填数据
     * */
    private void setData(final My my,final int i,final int yuanposition) {

        // A negative index returns before any list is read, leaving the row as onBindViewHolder
        // set it.
        if(i<0){
            return;
        }

        // Post rows hide the pinned title box, and message_box stays visible from
        // onBindViewHolder.
        my.text_box.setVisibility(View.GONE);

        my.message_text.setText(message_text.get(i));

        // Zero images hides both image views, one or two shows the first url only, and three or
        // more shows all of them in a three-column grid.
        if(image_list.get(i).size()==0){
            my.forum_recyclerview.setVisibility(View.GONE);
            my.image.setVisibility(View.GONE);
        }
        else if(image_list.get(i).size()<=2){
            my.image.setVisibility(View.VISIBLE);
            my.forum_recyclerview.setVisibility(View.GONE);
            try {
                GlideUtil.displayRoundImage(context,image_list.get(i).get(0),my.image,12);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        else {
            my.forum_recyclerview.setVisibility(View.VISIBLE);
            my.image.setVisibility(View.GONE);
            GridLayoutManager gridLayoutManager=new GridLayoutManager(context,3);
            my.forum_recyclerview.setLayoutManager(gridLayoutManager);
            gridLayoutManager.setAutoMeasureEnabled(true);
            // The urls come from the post index, but the id comes from the row position, matching
            // how item_id is read everywhere here.
            ForumShouYe1Adapter shouYe1Adapter=new ForumShouYe1Adapter(context,image_list.get(i),item_id.get(yuanposition));
            my.forum_recyclerview.setAdapter(shouYe1Adapter);
        }



        try {
            // If the time does not parse as yyyy-MM-dd HH:mm:ss, nothing is written, and the label
            // keeps whatever it held before.
            my.name_time.setText(name.get(i)+" | "+ TimeUtils.Calculate(DateUtils.getDateFormat(time.get(i),new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")),TimeUtils.getSystemTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }


        my.comment_count.setText(comment_count.get(i));

        my.see_count.setText(see_count.get(i));

        my.collect_count.setText(collect_count.get(i));

        my.message_box.setOnClickListener(new View.OnClickListener() {
            // The listener captures the row position, so item_id must have an entry for every row.
            @Override
            public void onClick(View v) {   forumItem.onClick(item_id.get(yuanposition));  }
        });

    }

    @Override
    public int getItemCount() {
        return item_id.size();
    }

    /**
     * Returning the position gives every row its own view type. RecyclerView then reuses a holder
     * only for that same row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    /**
     * Holder for either kind of row. ButterKnife.bind fills its fields through
     * ForumHotAdapter$My_ViewBinding from R.layout.forumhotadapter.
     */
    class My extends RecyclerView.ViewHolder {

        @BindView(R.id.top_text)
        TextView top_text;
        @BindView(R.id.text_box)
        RelativeLayout text_box;
        @BindView(R.id.message_text)
        TextView message_text;
        @BindView(R.id.forum_recyclerview)
        RecyclerView forum_recyclerview;
        @BindView(R.id.name_time)
        TextView name_time;
        @BindView(R.id.see_count)
        TextView see_count;
        @BindView(R.id.collect_count)
        TextView collect_count;
        @BindView(R.id.comment_count)
        TextView comment_count;
        @BindView(R.id.message_box)
        RelativeLayout message_box;
        @BindView(R.id.image)
        ImageView image;

        public My(@NonNull View itemView) {
            super(itemView);
            ButterKnife.bind(this,itemView);
        }
    }

}
