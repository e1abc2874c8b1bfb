/*
 * Feeds a forum list RecyclerView from parallel lists of post data, plus one extra row at position
 * 0 that shows the current sort text and opens the sort popup. Every row uses the same layout.
 * onBindViewHolder decides, per position, which of its three areas to show: the sort header, the
 * empty-state area, or a post that setData fills from data index position - 1. Tapping a post
 * opens ForumXQActivity with that post's id. Tapping the sort text calls the OnitemPopupwindow
 * supplied through setPopupwindow.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.content.Intent;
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
import com.example.tz.tuozhe.Activity.Forum.OnitemPopupwindow;
import com.example.tz.tuozhe.Adapter.ForumShouYe1Adapter;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

public class ForumSXAdapter extends RecyclerView.Adapter<ForumSXAdapter.My> {

    private Context context;
    private int page;
    /**
     * message_text, image_list, name, time, the three count lists and item_id are all read at the
     * same index in setData. Each must therefore hold at least item_id.size() entries, in the same
     * order.
     */
    private List<String> message_text;//信息内容
    private List<List<String>> image_list;//图片
    private List<String> name;//用户名
    private List<String> time;//时间
    private List<String> comment_count;//评论数量
    private List<String> see_count;//查看数量
    private List<String> collect_count;//收藏数量
    private List<String> item_id;//点击事件跳转所需ID
    private OnitemPopupwindow itempop;//排序Popuwindow
    private String paixu_zi;//排序字

    /**
     * itempop is used without a null check when the header's sort text is tapped, so this must be
     * called before that can happen.
     */
    public void setPopupwindow(OnitemPopupwindow itempop){
        this.itempop=itempop;
    }
    /**
     * paixu_zi is the tenth argument, between see_count and collect_count, so callers must keep
     * that order.
     */
    public ForumSXAdapter(Context context, int page, List<String> item_id, List<String> message_text, List<List<String>> image_list, List<String> name, List<String> time, List<String> comment_count, List<String> see_count,String paixu_zi, List<String> collect_count) {
        this.context = context;
        this.page=page;
        this.item_id=item_id;
        this.message_text = message_text;
        this.image_list = image_list;
        this.name = name;
        this.time = time;
        this.comment_count = comment_count;
        this.see_count = see_count;
        this.paixu_zi=paixu_zi;
        this.collect_count = collect_count;
    }

    @Override
    public ForumSXAdapter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header, empty-state and post rows all inflate this one layout; only the visibility
        // of its areas differs.
        View view = LayoutInflater.from(context).inflate(R.layout.forumsxadapter, null);
        return new ForumSXAdapter.My(view);
    }

    @Override
    public void onBindViewHolder(final ForumSXAdapter.My holder, final int position) {
        // Visibility is first reset to visible, so each branch below starts from the same state
        // before hiding the areas it does not use.
        holder.message_box.setVisibility(View.VISIBLE);
        holder.xuan_box.setVisibility(View.VISIBLE);
        holder.queshen.setVisibility(View.VISIBLE);
        holder.paixu_zi.setText(paixu_zi);
        // Position 0 is always the header: only xuan_box with the sort text stays visible.
        if (position==0){
            holder.message_box.setVisibility(View.GONE);
            holder.xuan_box.setVisibility(View.VISIBLE);
            holder.queshen.setVisibility(View.GONE);
            holder.paixu.setOnClickListener(new View.OnClickListener() {//弹出排序选择
                @Override
                public void onClick(View v) {
                    itempop.setPopuowindow(holder.paixu);
                }
            });
        }
        else if (position>0&&item_id.size()==0){//数据为空时显示缺省页
            // With no ids, only queshen, the empty-state area, is shown.
            holder.queshen.setVisibility(View.VISIBLE);
            holder.message_box.setVisibility(View.GONE);
            holder.xuan_box.setVisibility(View.GONE);
        }
        else {
            // Post rows are shifted by one for the header, so adapter position 3 reads data index
            // 2.
            setData(holder,position-1,position);
        }
    }

    private void setData(com.example.tz.tuozhe.Adapter.Forum.ForumSXAdapter.My my, final int position, int index) {
        my.message_text.setText(message_text.get(position));
        my.xuan_box.setVisibility(View.GONE);
        my.message_box.setVisibility(View.VISIBLE);
        my.queshen.setVisibility(View.GONE);
        // With fewer than three images, layout_image is shown only when there is at least one
        // image. Only the first image goes into the single image view.
        if (image_list.get(position).size() < 3) {//当图片小于3张的时候展示方法
            if (image_list.get(position).size() == 0) {
                my.layout_image.setVisibility(View.GONE);
            } else {
                my.layout_image.setVisibility(View.VISIBLE);
            }
            my.image.setVisibility(View.VISIBLE);
            my.forum_recyclerview.setVisibility(View.GONE);
            // With zero images, get(0) throws; the empty catch lets binding continue with
            // layout_image already hidden.
            try {
                GlideUtil.displayRoundImage(context, image_list.get(position).get(0), my.image,8);

            } catch (Exception e) {
            }
        } else {
            // Three or more images go into a nested three-column grid served by
            // ForumShouYe1Adapter, which also receives the post id. A new layout manager and
            // adapter are created on every bind.
            my.forum_recyclerview.setVisibility(View.VISIBLE);
            my.image.setVisibility(View.GONE);
            GridLayoutManager manager = new GridLayoutManager(context, 3);
            my.forum_recyclerview.setLayoutManager(manager);
            // Auto-measure lets the nested RecyclerView take the height of its grid rows inside
            // the item.
            manager.setAutoMeasureEnabled(true);
            ForumShouYe1Adapter adapter = new ForumShouYe1Adapter(context, image_list.get(position),item_id.get(position));
            my.forum_recyclerview.setAdapter(adapter);

        }
        // When time is non-empty, the text becomes name plus " | " plus a relative time. The time
        // is parsed with the pattern yyyy-MM-dd HH:mm:ss and passed with the current system time
        // to TimeUtils.Calculate. If parsing fails, the stack trace is printed and name_time keeps
        // its previous text.
        if (!time.get(position).isEmpty()) {
            try {
                my.name_time.setText(name.get(position) + " | " + TimeUtils.Calculate(DateUtils.getDateFormat(time.get(position), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), TimeUtils.getSystemTime()));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            my.name_time.setText(name.get(position));
        }
        my.comment_count.setText(comment_count.get(position));
        my.see_count.setText(see_count.get(position));
        my.collect_count.setText(collect_count.get(position));
        // The listener captures the data index, so the detail page receives item_id at adapter
        // position minus one.
        my.message_box.setOnClickListener(new View.OnClickListener() {//跳转详情页
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, ForumXQActivity.class);
                intent.putExtra("id", item_id.get(position));
                // FLAG_ACTIVITY_NEW_TASK lets startActivity work from a Context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count is the number of posts plus the header row, for example 5 ids give 6 rows.
        // With no ids it is 1, the header only.
        if (item_id.size()==0){
            return 1;
        }else
            return item_id.size()+1;
    }

    @Override
    public int getItemViewType(int position) {
        // Returning the position gives every row its own view type, so RecyclerView only hands a
        // recycled holder back to the same position.
        return position;
    }

    class My extends RecyclerView.ViewHolder {
        @BindView(R.id.san_line)
        View san_line;
        @BindView(R.id.paixu_zi)
        TextView paixu_zi;
        @BindView(R.id.paixu)
        TextView paixu;
        @BindView(R.id.yi_line)
        View yi_line;
        @BindView(R.id.xuan_box)
        RelativeLayout xuan_box;
        @BindView(R.id.message_text)
        TextView message_text;
        @BindView(R.id.image)
        ImageView image;
        @BindView(R.id.forum_recyclerview)
        RecyclerView forum_recyclerview;
        @BindView(R.id.layout_image)
        ConstraintLayout layout_image;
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
        @BindView(R.id.tu)
        ImageView tu;
        @BindView(R.id.text1)
        TextView text1;
        @BindView(R.id.queshen)
        RelativeLayout queshen;

        public My(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

        }
    }
}
