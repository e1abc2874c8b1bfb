/*
 * Shows a message list in a RecyclerView: two header rows come first, then one swipe-to-delete row
 * per message, built from parallel string lists that share an index. Tapping a message row opens a
 * screen chosen by its message type, then sends an operation request for that message through
 * Read. Read uses the token from the "DATA" preferences, which onCreateViewHolder loads. The
 * adapter is also the listener for every row's SlidingButtonView and remembers the one open row in
 * mMenu, so only one stays open at a time. Deletes are handed to the Message_item set through
 * onDeleteItem.
 */
package com.example.tz.tuozhe.Adapter.MessageA;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.BannerActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Comment.CaseCommentActivity;
import com.example.tz.tuozhe.Activity.DesignerInActivity;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Activity.GuanOrFen.FenSiActivity;
import com.example.tz.tuozhe.Activity.Make.MakeYeZhuActivity;
import com.example.tz.tuozhe.Activity.Message.Message_item;
import com.example.tz.tuozhe.Activity.Message.TongZhiActivity;
import com.example.tz.tuozhe.Activity.SendOrdersActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.Delete.SlidingButtonView;
import com.example.tz.tuozhe.Utils.Delete.Utils;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.TimeUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements SlidingButtonView.IonSlidingButtonListener {

    private Context context;
    /**
     * Opened in onCreateViewHolder. Read needs it for the token, and a row can only be tapped
     * after a holder has been created.
     */
    private SharedPreferences data;
    private String status;

    /**
     * A value of "0" marks the message as unread and shows its red dot.
     */
    private List<String> message_status;
    private String tong_title;
    private String tong_time;

    private List<String> head_list;
    private List<String> message_title;
    private List<String> message_content;
    private List<String> message_time;
    private List<String> message_id;
    private List<String> message_type;
    private List<String> source_id;

    /**
     * View types returned by getItemViewType: TONG_TITLE for the two header positions and
     * MESSAGEITEM for every message row.
     */
    private final int TONG_TITLE = 0;
    private final int MESSAGEITEM = 1;
    /**
     * The row whose delete menu is open, or null when none is; menuIsOpen only tests this field.
     */
    private SlidingButtonView mMenu;
    /**
     * Receives delete taps. It must be set through onDeleteItem before any delete button is
     * tapped.
     */
    private Message_item message;

    /**
     * Every list is read at the same index as message_id, and message_id sets the row count. Each
     * list therefore needs at least as many entries as message_id.
     */
    public MessageAdapter(Context context, String status, String tong_title, String tong_time, List<String> message_status, List<String> head_list, List<String> message_title, List<String> message_content, List<String> message_time, List<String> message_id, List<String> message_type, List<String> source_id) {
        this.context = context;
        this.status = status;
        this.tong_title = tong_title;
        this.tong_time = tong_time;

        this.message_status = message_status;
        this.head_list = head_list;
        this.message_title = message_title;
        this.message_content = message_content;
        this.message_time = message_time;

        this.message_id = message_id;
        this.message_type = message_type;
        this.source_id = source_id;
    }

    public void onDeleteItem(Message_item message) {
        this.message = message;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //将自定义布局文件设置给ViewHolder
        data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        // Both header positions share the messageadapter layout; onBindViewHolder reveals only the
        // block meant for that position.
        if (viewType == TONG_TITLE) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.messageadapter, parent, false);
            return new My(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.messageitem, parent, false);
        return new My2(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof My) {
            My header = (My) holder;
            // Only positions 0 and 1 reach here, as getItemViewType shows. Position 0 shows the
            // notice block with tong_title and opens TongZhiActivity when tapped. Position 1 shows
            // the message list block.
            switch (position) {
                case 0:
                    header.tong_rlbox.setVisibility(View.VISIBLE);
                    header.tong_rlbox.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(context, TongZhiActivity.class);
                            context.startActivity(intent);
                        }
                    });
                    header.message_tong.setText(tong_title);
                    break;
                case 1:
                    header.xiaoxi_list.setVisibility(View.VISIBLE);
                    break;
            }
        } else if (holder instanceof My2) {
            // Skips the two headers. With 3 messages the count is 5, and positions 2, 3 and 4 read
            // list indexes 0, 1 and 2.
            final int z_poxition = position - 2;
            final My2 viewHolder = (My2) holder;
            // Visibility is set both ways because holders are recycled; a dot shown for one
            // message would otherwise stay for the next.
            if (message_status.get(z_poxition).equals("0")) {
                viewHolder.message_hongdian.setVisibility(View.VISIBLE);
            } else {
                viewHolder.message_hongdian.setVisibility(View.GONE);
            }
            //设置为屏幕的宽度
            viewHolder.message_item.getLayoutParams().width = Utils.getScreenWidth(context);
            // 点击条目查看详情
            viewHolder.message_item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Any open delete menu is closed first, so tapping a row while one is swiped
                    // open also folds that menu back.
                    if (menuIsOpen()) {
                        closeMenu();
                    }
                    String s = message_type.get(z_poxition);
                    String source_ids = source_id.get(z_poxition);
                    // Dispatches on the message type and passes source_id as the target id or
                    // page. Types 4 and 9 open the same screen, as do 10 and 11. Type 6, and any
                    // type not listed, opens nothing, but the dot is still hidden and Read still
                    // runs below.
                    switch (s) {
                        case "1": //后台广播消息
                            Intent intent1 = new Intent(context, BannerActivity.class);
                            intent1.putExtra("html", source_ids);
                            context.startActivity(intent1);
                            break;
                        case "2"://业主关于设计的消息
                            Intent xiangqingye = new Intent(context, Case_ParticularsOwner.class);
                            xiangqingye.putExtra("id", source_ids);
                            xiangqingye.putExtra("respectively", "1");
                            context.startActivity(xiangqingye);
                            break;
                        case "3": //用户关注设计师动态
                            Intent designer_live = new Intent(context, DesignerInActivity.class);
                            context.startActivity(designer_live);
                            break;
                        case "4": // 订制方案
                            Intent fangan = new Intent(context, SendOrdersActivity.class);
                            context.startActivity(fangan);
                            break;
                        case "5": // 业主预约
                            Intent yuyue = new Intent(context, MakeYeZhuActivity.class);
                            context.startActivity(yuyue);
                            break;
                        case "6":
                            break;
                        case "7": // 业主动态评论
                            Intent intent2 = new Intent(context, CaseCommentActivity.class);
                            intent2.putExtra("id",source_ids);
                            intent2.putExtra("type","1");
                            context.startActivity(intent2);
                            break;
                        case "8": //预约回复
                            Intent map = new Intent(context, Case_ParticularsOwner.class);
                            map.putExtra("id", source_ids);
                            map.putExtra("respectively", "2");
                            map.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(map);
                            break;
                        case "9": // 定制方案消息
                            Intent intent3 = new Intent(context, SendOrdersActivity.class);
                            context.startActivity(intent3);
                            break;
                        case "10": //设计师日志消息
                            Intent intent4 = new Intent(context,CaseCommentActivity.class);
                            intent4.putExtra("id",source_ids);
                            intent4.putExtra("type","3");
                            context.startActivity(intent4);
                            break;
                        case "11": //设计师日志评论消息
                            Intent intent5 = new Intent(context,CaseCommentActivity.class);
                            intent5.putExtra("id",source_ids);
                            intent5.putExtra("type","3");
                            context.startActivity(intent5);
                            break;
                        case "12": //话题回复的动态消息，跳转帖子详情
                            Intent xiangqing = new Intent(context, ForumXQActivity.class);
                            xiangqing.putExtra("id", source_ids);
                            context.startActivity(xiangqing);
                            break;
                        case "13": // 设计师预约
                            Intent yuyueyezhu = new Intent(context, Case_ParticularsOwner.class);
                            yuyueyezhu.putExtra("id", source_ids);
                            yuyueyezhu.putExtra("respectively", "1");
                            context.startActivity(yuyueyezhu);
                            break;
                        case "14": // 话题浏览消息，跳转帖子详情
                            Intent lookxiangqing = new Intent(context, ForumXQActivity.class);
                            lookxiangqing.putExtra("id", source_ids);
                            context.startActivity(lookxiangqing);
                            break;
                        case "15": // 关注消息
                            Intent aboutyou = new Intent(context, FenSiActivity.class);
                            context.startActivity(aboutyou);
                            break;
                    }
                    // The dot is hidden at once, without waiting for Read's reply.
                    viewHolder.message_hongdian.setVisibility(View.GONE);
                    Read(message_id.get(z_poxition));
                }
            });
            viewHolder.tv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes both the message id and the list index (position minus 2) to the
                    // listener, then folds the menu back.
                    message.onClickDeleteItem(message_id.get(z_poxition), z_poxition);
                    closeMenu();
                }
            });
            viewHolder.slidingButtonView.setVisibility(View.VISIBLE);
            GlideUtil.displayRoundImage_head(context, head_list.get(z_poxition), viewHolder.head_image, 40);
            viewHolder.message_item_title.setText(message_title.get(z_poxition));
            viewHolder.message_item_content.setText(message_content.get(z_poxition));
            try {
                // The raw time is formatted with the yyyy-MM-dd HH:mm:ss pattern, then
                // TimeUtils.MessageTime turns it into text relative to the current system time. On
                // a ParseException the trace is printed and the label keeps whatever text the
                // recycled holder already showed.
                String date = DateUtils.getDateFormat(message_time.get(z_poxition), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss"));
                String messagetime = TimeUtils.MessageTime(date, TimeUtils.getSystemTime());
                viewHolder.message_time.setText(messagetime);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Posts version, token, type "2" and the message id through getMessageOperation. The request
     * runs on the io scheduler with callbacks on the main thread. The reply and any error are both
     * ignored, so the user sees nothing either way.
     */
    private void Read(String id) {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("type", "2");
        map.put("id", id);
        service.getMessageOperation(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                    }
                });
    }

    @Override
    public int getItemCount() {
        // Two header rows plus one per message id, so an empty list still shows both headers.
        return message_id.size() + 2;
    }

    @Override
    public int getItemViewType(int position) {  //根据不同位置使用不同布局
        // Positions 0 and 1 are the headers, matching the two cases handled in onBindViewHolder.
        if (position <= 1) {
            return TONG_TITLE;
        }
        return MESSAGEITEM;
    }

    @Override
    public void onMenuIsOpen(View view) {
        // A SlidingButtonView calls this when its menu opens, and it becomes the remembered open
        // row.
        mMenu = (SlidingButtonView) view;
    }

    @Override
    public void onDownOrMove(SlidingButtonView slidingButtonView) {
        // When a touch starts on a different row while one is open, the open row is closed, so at
        // most one menu stays open.
        if (menuIsOpen()) {
            if (mMenu != slidingButtonView){
                closeMenu();
            }
        }
    }

    /**
     * 关闭菜单
     */
    public void closeMenu() {
        // Folds back the remembered row and forgets it, so menuIsOpen reports false until another
        // row opens.
        mMenu.closeMenu();
        mMenu = null;
    }

    public Boolean menuIsOpen() {
        if (mMenu != null) {
            return true;
        }
        return false;
    }

    /**
     * Holder for message rows; the views are looked up once here, not on every bind.
     */
    class My2 extends RecyclerView.ViewHolder {
        private RelativeLayout message_item;
        private ImageView message_hongdian;
        private TextView tv_delete;
        private SlidingButtonView slidingButtonView;
        private ImageView head_image;
        private TextView message_item_title;
        private TextView message_item_content;
        private TextView message_time;

        /**
         * The cast of itemView requires the messageitem layout's root to be a SlidingButtonView.
         * Each row registers this adapter as its listener, which is how mMenu gets tracked.
         */
        public My2(View itemView) {
            super(itemView);
            message_item = (RelativeLayout) itemView.findViewById(R.id.message_item);
            message_hongdian = (ImageView) itemView.findViewById(R.id.message_hongdian);
            tv_delete = (TextView) itemView.findViewById(R.id.tv_delete);
            slidingButtonView = (SlidingButtonView) itemView.findViewById(R.id.slidingButtonView);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            message_item_title = (TextView) itemView.findViewById(R.id.message_item_title);
            message_item_content = (TextView) itemView.findViewById(R.id.message_item_content);
            message_time = (TextView) itemView.findViewById(R.id.message_time);
            ((SlidingButtonView) itemView).setSlidingButtonListener(MessageAdapter.this);
        }
    }

    /**
     * Holder for the two header positions; both positions inflate the same layout.
     */
    class My extends RecyclerView.ViewHolder {
        private RelativeLayout tong_rlbox;
        private RelativeLayout xiaoxi_list;
        private TextView message_tong;
        private TextView kaiqi_onclcik;
        private RelativeLayout quanxian;

        public My(View itemView) {
            super(itemView);
            tong_rlbox = (RelativeLayout) itemView.findViewById(R.id.tong_rlbox);
            xiaoxi_list = (RelativeLayout) itemView.findViewById(R.id.xiaoxi_list);
            message_tong = (TextView) itemView.findViewById(R.id.message_tong);
            kaiqi_onclcik = (TextView) itemView.findViewById(R.id.kaiqi_onclcik);
            quanxian = (RelativeLayout) itemView.findViewById(R.id.quanxian);
        }
    }
}
