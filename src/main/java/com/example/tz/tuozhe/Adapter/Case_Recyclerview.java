/*
 * Lists CaseBean entries as cards showing logo, title, category with a relative post time, and
 * comment, view and collect counts; tapping a card opens Case_ParticularsOwner with that entry's
 * id. setData swaps in a new list and addData appends a page, and both then redraw every row.
 * getTimeStateNew turns a millisecond timestamp into the relative time text.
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
import com.example.tz.tuozhe.Bean.CaseBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.List;

public class Case_Recyclerview extends RecyclerView.Adapter<Case_Recyclerview.My>{
    private Context context;
    /**
     * Held by reference: addData appends into whichever list the constructor or setData last
     * handed in, so the caller sees the new items too.
     */
    private List<CaseBean.DataEntity> lists;

    public Case_Recyclerview(Context context, List<CaseBean.DataEntity> data) {
        this.context = context;
        lists=data;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.jingxuancase,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My my, final int z_position) {
        my.content.setText(lists.get(z_position).getTitle());

        GlideUtil.displayRoundImage(context, lists.get(z_position).getLogo(), my.iv_photo, 12);

        // getCreatime is taken as seconds since the epoch and multiplied by 1000, because
        // getTimeStateNew works in milliseconds.
        my.space.setText(lists.get(z_position).getCatname()+
                " | "+getTimeStateNew(Long.valueOf(lists.get(z_position).getCreatime())*1000));

        my.comment_count.setText(lists.get(z_position).getComment_count());
        my.see_count.setText(lists.get(z_position).getView_count());
        my.collect_count.setText(lists.get(z_position).getCollect_count());

        my.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,Case_ParticularsOwner.class);
                intent.putExtra("id",lists.get(z_position).getId());
                intent.putExtra("respectively","1");
                // Needed because context may be a non-Activity context, which cannot start an
                // activity without the new-task flag.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }

    class My extends RecyclerView.ViewHolder{
        private ImageView iv_photo;
        private TextView content;
        private TextView space;
        private RelativeLayout rl_box;
        private TextView collect_count;
        private TextView see_count;
        private TextView comment_count;

        public My(View itemView) {
            super(itemView);
            iv_photo=itemView.findViewById(R.id.iv_photo);
            content=itemView.findViewById(R.id.content);
            space=itemView.findViewById(R.id.space);
            rl_box=itemView.findViewById(R.id.rl_box);
            collect_count=itemView.findViewById(R.id.collect_count);
            see_count=itemView.findViewById(R.id.see_count);
            comment_count=itemView.findViewById(R.id.comment_count);
        }
    }
    /**
     * 替换全部数据
     * @param data
     */
    public void setData(List<CaseBean.DataEntity> data){
        this.lists=data;
        notifyDataSetChanged();
    }
    /**
     * 上滑加载
     * @param data
     */
    public void addData(List<CaseBean.DataEntity> data){
        this.lists.addAll(data);
        notifyDataSetChanged();
    }
    /**
     * Returns N天前 for an age of exactly 1 or 2 whole days; any other count under 10 days gives the
     * hour count, then the minute count, then 刚刚; from 10 days on it returns a yyyy-MM-dd date.
     */
    public String getTimeStateNew(Long timeStamp) {

        Timestamp ts = new Timestamp(timeStamp);
        Timestamp tsnow = new Timestamp(System.currentTimeMillis());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        long diffTime = (tsnow.getTime() - ts.getTime());
        // Integer division truncates, so 47 hours ago gives count 1 and "1天前", while 90 minutes
        // gives count 0 and then "1小时前".
        long count = diffTime/(1000*60*60*24);
        if(count < 10){
            if(count <= 2 && count >= 1){
                return count+"天前";
            }else{
                count = diffTime/(1000*60*60);
                if(count >= 1){
                    return count+"小时前";
                }else{
                    count = diffTime/(1000*60);
                    if(count >= 1){
                        return count+"分钟前";
                    }else{
                        // A timestamp in the future makes every count zero or negative and also
                        // ends here.
                        return "刚刚";
                    }
                }
            }
        }else{
            // Formatted in the device's default time zone.
            return dateFormat.format(ts);//超过10天
        }

    }
}
