/*
 * Lists notices in a RecyclerView, one row per tong_id entry, reading the other parallel lists at
 * the same position. Each row shows an avatar, title, content and formatted time. A tap opens a
 * screen chosen by notice_type and passes the url entry as the target id or page.
 */
package com.example.tz.tuozhe.Adapter.MessageA;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.TopicDetailActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.util.List;

public class TongZhiAdapter extends RecyclerView.Adapter<TongZhiAdapter.My> {

    private List<String> tong_id;
    private List<String> url;
    private List<String> avatar;
    private List<String> title;
    private List<String> content;
    private List<String> creatime;
    private List<String> notice_type;
    private Context context;

    /**
     * Each list is indexed by row position, so each needs at least as many entries as tong_id,
     * which sets the count.
     */
    public TongZhiAdapter(Context context, List<String> tong_id, List<String> url, List<String> avatar, List<String> title, List<String> content, List<String> creatime, List<String> notice_type) {
        this.context = context;
        this.tong_id = tong_id;
        this.url = url;
        this.avatar = avatar;
        this.title = title;
        this.content = content;
        this.creatime = creatime;
        this.notice_type = notice_type;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        //将自定义布局文件设置给ViewHolder
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.tongzhiadapter, parent, false);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {
        // The image is made visible first because a recycled holder may have been hidden by an
        // earlier row with an empty avatar. An empty avatar string hides the image for this row.
        holder.iv_photo.setVisibility(View.VISIBLE);
        if (!avatar.get(position).isEmpty()) {
            GlideUtil.displayRoundImage(context, avatar.get(position), holder.iv_photo, 0);
        }else {
            holder.iv_photo.setVisibility(View.GONE);
        }
        holder.title.setText(title.get(position));
        holder.intro.setText(content.get(position));
        // TimeUtils.timet_hm2 converts the raw creatime value into the display text.
        holder.time.setText(TimeUtils.timet_hm2(creatime.get(position)));

        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 按通知类型跳转对应页面
                switch (notice_type.get(position)) {
                    // Types 1 and 4 both open Case_ParticularsOwner with respectively set to "1"
                    // in a new task. Any type outside 1 to 5 makes the tap do nothing.
                    case "1":
                        Intent plan = new Intent(context, Case_ParticularsOwner.class);
                        plan.putExtra("id", url.get(position));
                        plan.putExtra("respectively","1");
                        plan.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(plan);
                        break;
                    // The url entry is passed as the topic id, not as a link.
                    case "2": // 跳转话题详情
                        Intent topic = new Intent(context, TopicDetailActivity.class);
                        topic.putExtra("id", url.get(position));
                        context.startActivity(topic);
                        break;
                    case "3": // 视频详情
                        Intent video = new Intent(context, TaoVideoActivity.class);
                        video.putExtra("id", url.get(position));
                        context.startActivity(video);
                        break;
                    case "4":
                        Intent case_xiangqingye = new Intent(context, Case_ParticularsOwner.class);
                        case_xiangqingye.putExtra("id", url.get(position));
                        case_xiangqingye.putExtra("respectively","1");
                        case_xiangqingye.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(case_xiangqingye);
                        break;
                    // Only this type passes the url entry under "html".
                    case "5": // h5链接
                        Intent yunying = new Intent(context, BannerActivity.class);
                        yunying.putExtra("html",url.get(position));
                        context.startActivity(yunying);
                        break;
                }
            }
        });
    }

    /**
     * The count comes from tong_id alone.
     */
    @Override
    public int getItemCount() {
        //返回集合数量
        return tong_id.size();
    }

    /**
     * Holder for one notice row; the views are found once when it is created.
     */
    class My extends RecyclerView.ViewHolder {
        private RelativeLayout rl_box;
        private ImageView iv_photo;
        private TextView title;
        private TextView intro;
        private TextView time;

        public My(View itemView) {
            super(itemView);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            title = (TextView) itemView.findViewById(R.id.title);
            intro = (TextView) itemView.findViewById(R.id.intro);
            time = (TextView) itemView.findViewById(R.id.time);
        }
    }
}
