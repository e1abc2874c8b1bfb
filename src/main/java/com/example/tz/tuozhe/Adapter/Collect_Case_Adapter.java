/*
 * Shows collected cases as cards with logo, title, category and relative post time, plus comment,
 * view and collect counts, and opens Case_ParticularsOwner with the case id on tap. setData
 * replaces the list and addData appends a further page; both redraw all rows through
 * notifyDataSetChanged. getTimeStateNew builds the time text from a millisecond timestamp.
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

public class Collect_Case_Adapter extends RecyclerView.Adapter<Collect_Case_Adapter.My>{
    private Context context;
    /**
     * The same list object the caller passed in; addData adds to it in place, so the caller's list
     * grows too.
     */
    private List<CaseBean.DataEntity> lists;

    public Collect_Case_Adapter(Context context, List<CaseBean.DataEntity> lists) {
        this.context = context;
        this.lists=lists;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.jingxuancase,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My my, final int z_position) {
        my.content.setText(lists.get(z_position).getTitle());

        GlideUtil.displayRoundImage(context, lists.get(z_position).getLogo(), my.iv_photo, 12);
        // Creatime is read as whole seconds and scaled by 1000 to the milliseconds that
        // getTimeStateNew expects.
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
                // The new-task flag is what lets startActivity run from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return lists.size();
    }
    /**
     * 替换全部数据
     * @param data
     */
    public void setData(List<CaseBean.DataEntity> data){
        // The reference is swapped, not copied, so later addData calls write into data itself.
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
     * Age is split by whole days: exactly 1 or 2 gives N天前; any other count below 10 drops to
     * hours, then minutes, then 刚刚; 10 days or more gives the calendar date.
     */
    public String getTimeStateNew(Long timeStamp) {

        Timestamp ts = new Timestamp(timeStamp);
        Timestamp tsnow = new Timestamp(System.currentTimeMillis());

        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        long diffTime = (tsnow.getTime() - ts.getTime());
        // With 26 hours elapsed, 93,600,000 ms / 86,400,000 = 1, so the text is 1天前; with 45
        // minutes, days and hours are both 0, and the minutes give 45分钟前.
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
                        // Also reached for a future timestamp, where every count is zero or
                        // negative.
                        return "刚刚";
                    }
                }
            }
        }else{
            // Printed as yyyy-MM-dd in the device's default time zone.
            return dateFormat.format(ts);//超过10天
        }

    }
}
