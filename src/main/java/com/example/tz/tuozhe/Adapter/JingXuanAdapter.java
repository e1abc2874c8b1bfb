/*
 * Feeds a RecyclerView with four fixed header rows (Lunbo, Ruzhu, SheJiShi, Hua) followed by one
 * row per entry in is_type. The header rows show a banner carousel, one of two action buttons, a
 * single profile card with a follow button, and a static layout. Content rows read the parallel
 * lists content, case_imageList, userName_space, ping_count, view_count, collect_count, time and
 * id at index position - 4, so each of those lists must be at least as long as is_type. The
 * profile card's follow button calls Attention or Cancel, which post to the server and, on
 * success, restyle the button and flip is_guan.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.Bean.BannerBean;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.NCarousel;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Home.JingXuanRuzhuItem;
import com.google.gson.JsonObject;
import com.jude.rollviewpager.RollPagerView;
import com.jude.rollviewpager.hintview.ColorPointHintView;

import java.sql.Timestamp;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class JingXuanAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Banner data handed to a new NCarousel each time the position-0 row is bound.
     */
    private List<BannerBean> image;
    /**
     * Single-profile values shown only in the SheJiShi row at position 2.
     */
    private String name, address, space, case_image;
    /**
     * is_guan is "1" when followed and "0" when not; Attention and Cancel overwrite it so the next
     * tap sends the opposite request.
     */
    private String is_guan, background_image;
    /**
     * shejishi_id is sent as follow_id by Attention and Cancel and passed as the uid extra when
     * the card is opened.
     */
    private String shejishi_id, head_image;
    /**
     * is_type sets both the content-row count and each row's layout ("1" Case, "2" Forum, anything
     * else Video); id supplies the extra for the detail screens.
     */
    private List<String> is_type,id;
    private List<String> content;
    /**
     * Per-item image URL lists: Case and Video rows show entry 0 as a cover, while Forum rows pass
     * the whole list to a nested grid.
     */
    private List<List<String>> case_imageList;
    private List<String> userName_space;
    private List<String> ping_count, view_count, collect_count;
    /**
     * Receives the Ruzhu row's clicks; it must be set through setOnItem before that row is tapped.
     */
    private JingXuanRuzhuItem jingXuanRuzhuItem;
    /**
     * These view types equal their positions, so content rows (position 4 and up) never share a
     * type with a header.
     */
    private final int LUNBO = 0;
    private final int RUZHU = 1;
    private final int SHEJISHI = 2;
    private final int HUA = 3;
    /**
     * Millisecond epoch times, turned into text by getTimeStateNew.
     */
    private List<Long> time;
    /**
     * When "1", the Ruzhu row shows shenqing instead of ruzhu; it must not be null.
     */
    private String user_type;

    public JingXuanAdapter(Context context, List<BannerBean> image, String shejishi_id, String head_image, String case_image, String name
            , String address, String space, String is_guan, String background_image, List<String> is_type, List<String> id
            , List<String> content, List<List<String>> case_imageList, List<String> userName_space, List<String> ping_count
            , List<String> view_count, List<String> collect_count, List<Long> time, String user_type) {
        // The lists are kept by reference, so the caller's later changes appear after a notify
        // call.
        this.context = context;
        this.image = image;
        this.time = time;
        this.shejishi_id = shejishi_id;
        this.head_image = head_image;
        this.case_image = case_image;
        this.name = name;
        this.address = address;
        this.space = space;
        this.is_guan = is_guan;
        this.background_image = background_image;
        this.is_type = is_type;
        this.id = id;
        this.content = content;
        this.case_imageList = case_imageList;
        this.userName_space = userName_space;
        this.ping_count = ping_count;
        this.view_count = view_count;
        this.collect_count = collect_count;
        this.user_type = user_type;
    }

    public void setOnItem(JingXuanRuzhuItem jingXuanRuzhuItem) {
        this.jingXuanRuzhuItem = jingXuanRuzhuItem;
    }

    // Content items use their own position as view type; is_type decides the layout in onCreateViewHolder
    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return LUNBO;
        } else if (position == 1) {
            return RUZHU;
        } else if (position == 2) {
            return SHEJISHI;
        } else if (position == 3) {
            return HUA;
        }
        // For example, position 7 returns 7, which onCreateViewHolder maps to is_type index 3.
        // Because every content row has its own type, a content holder is only recycled back into
        // the same position.
        return position;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == LUNBO) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanlunbo, parent, false);
            return new Lunbo(view);
        } else if (viewType == RUZHU) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanruzhu, parent, false);
            return new Ruzhu(view);
        } else if (viewType == SHEJISHI) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanshejishi, parent, false);
            return new SheJiShi(view);
        } else if (viewType == HUA) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanhua, parent, false);
            return new Hua(view);
        } else {
            // Here viewType is the adapter position, so subtracting 4 gives the is_type index;
            // viewType 5 reads is_type.get(1).
            String type = is_type.get(viewType - 4);
            if (type.equals("1")) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuancase, parent, false);
                return new Case(view);
            } else if (type.equals("2")) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanforum, parent, false);
                return new Forum(view);
            } else {
                // Any value other than "1" or "2", including unexpected ones, gets the video
                // layout.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.jingxuanvideo, parent, false);
                return new Video(view);
            }
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof Lunbo) {
            Lunbo holder1 = (Lunbo) holder;
            // The carousel advances every 3000 ms.
            holder1.banner_lunbo.setPlayDelay(3000);
            //设置指示器
            holder1.banner_lunbo.setHintView(new ColorPointHintView(context, 0xFFFCA004, Color.WHITE));
            holder1.banner_lunbo.setAdapter(new NCarousel(context, image));
        } else if (holder instanceof Ruzhu) {
            Ruzhu holder1 = (Ruzhu) holder;
            // An empty string, or any value other than "1", takes the ruzhu branch and reports
            // "2".
            if (!user_type.isEmpty() && user_type.equals("1")) {
                // Only one of the two views is made visible here; the other keeps whatever
                // visibility the layout gives it.
                holder1.shenqing.setVisibility(View.VISIBLE);
                holder1.shenqing.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jingXuanRuzhuItem.onClick("1");
                    }
                });
            } else {
                holder1.ruzhu.setVisibility(View.VISIBLE);
                holder1.ruzhu.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jingXuanRuzhuItem.onClick("2");
                    }
                });
            }
        } else if (holder instanceof SheJiShi) {
            final SheJiShi holder1 = (SheJiShi) holder;
            final SharedPreferences data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
            GlideUtil.displayRoundImage_head(context, head_image, holder1.head_image, 50);
            holder1.name.setText(name);
            holder1.address.setText(address);
            holder1.space.setText(space);
            GlideUtil.displayRoundImage(context, case_image, holder1.case_image, 12);
            // Only the followed state is styled at bind time; the unfollowed look comes from the
            // layout, or from Cancel after a successful request.
            if (is_guan.equals("1")) {
                holder1.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                holder1.guanzhu.setText("已关注");
            }
            holder1.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The token is read at tap time, so a login completed after binding is seen on
                    // the next tap.
                    String token = data.getString("token", "");
                    if (token.isEmpty()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // is_guan is read on every tap, and Attention and Cancel flip it on
                        // success, so repeated taps alternate between follow and unfollow
                        // requests. Any value other than "0" or "1" sends nothing.
                        if (is_guan.equals("0")) {
                            Attention(holder1);
                        } else if (is_guan.equals("1")) {
                            Cancel(holder1);
                        }
                    }
                }
            });
            holder1.rl_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                    intent.putExtra("uid", shejishi_id);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof Case) {
            Case holder1 = (Case) holder;
            // Content lists start at 0 while content rows start at position 4; position 6 reads
            // index 2. The value is final so the click listener can capture it.
            final int z_position = position - 4;
            holder1.content.setText(content.get(z_position));
            // Reads entry 0, so the item's image list must not be empty.
            GlideUtil.displayRoundImage(context, case_imageList.get(z_position).get(0), holder1.iv_photo, 12);
            // Produces text such as "name | 3小时前".
            holder1.space.setText(userName_space.get(z_position) + " | " + getTimeStateNew(time.get(z_position)));
            holder1.comment_count.setText(ping_count.get(z_position));
            holder1.see_count.setText(view_count.get(z_position));
            holder1.collect_count.setText(collect_count.get(z_position));
            holder1.rl_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Case_ParticularsOwner.class);
                    intent.putExtra("id", id.get(z_position));
                    intent.putExtra("respectively", "1");
                    // FLAG_ACTIVITY_NEW_TASK lets startActivity run from a context that is not an
                    // Activity. Case rows send respectively "1" and Video rows send "6" to the
                    // same detail screen.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof Forum) {
            Forum holder1 = (Forum) holder;
            final int z_position = position - 4;
            holder1.message_text.setText(content.get(z_position));
            holder1.name_time.setText(userName_space.get(z_position) + " | " + getTimeStateNew(time.get(z_position)));
            holder1.comment_count.setText(ping_count.get(z_position));
            holder1.see_count.setText(view_count.get(z_position));
            holder1.collect_count.setText(collect_count.get(z_position));
            // A 3-column vertical staggered grid; a new layout manager and a new
            // ForumShouYeAdapter are created on every bind.
            StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL);
            holder1.forum_recyclerview.setLayoutManager(layoutManager);
            // The nested adapter gets the item's whole image list together with its id.
            ForumShouYeAdapter forumShouYeAdapter = new ForumShouYeAdapter(context, case_imageList.get(z_position), id.get(z_position));
            holder1.forum_recyclerview.setAdapter(forumShouYeAdapter);
            holder1.rl_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ForumXQActivity.class);
                    intent.putExtra("id", id.get(z_position));
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof Video) {
            Video holder1 = (Video) holder;
            final int z_position = position - 4;
            holder1.content.setText(content.get(z_position));
            holder1.name.setText(userName_space.get(z_position) + " | " + getTimeStateNew(time.get(z_position)));
            // The first image is the video cover, so the list must not be empty.
            GlideUtil.displayRoundImage(context, case_imageList.get(z_position).get(0), holder1.video_image, 12);
            holder1.comment_count.setText(ping_count.get(z_position));
            holder1.see_count.setText(view_count.get(z_position));
            holder1.collect_count.setText(collect_count.get(z_position));
            holder1.rl_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Case_ParticularsOwner.class);
                    intent.putExtra("id", id.get(z_position));
                    intent.putExtra("respectively", "6");
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            });
        }
    }

    private class Lunbo extends RecyclerView.ViewHolder {
        private RollPagerView banner_lunbo;

        private Lunbo(View itemView) {
            super(itemView);
            banner_lunbo = (RollPagerView) itemView.findViewById(R.id.banner_lunbo);
        }
    }

    private class Ruzhu extends RecyclerView.ViewHolder {
        private View ruzhu, shenqing;

        private Ruzhu(View itemView) {
            super(itemView);
            ruzhu = itemView.findViewById(R.id.ruzhu);
            shenqing = itemView.findViewById(R.id.shenqing);
        }
    }

    private class SheJiShi extends RecyclerView.ViewHolder {
        private ImageView head_image, case_image, shejishi_bg;
        private TextView name, address, space, guanzhu;
        private CardView card_guanzhu;
        private RelativeLayout rl_box;

        private SheJiShi(View itemView) {
            super(itemView);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            space = (TextView) itemView.findViewById(R.id.space);
            case_image = (ImageView) itemView.findViewById(R.id.case_image);
            guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);
            card_guanzhu = (CardView) itemView.findViewById(R.id.card_guanzhu);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            shejishi_bg = (ImageView) itemView.findViewById(R.id.shejishi_bg);
        }
    }

    /**
     * Holds no view references; its layout is shown as inflated, with no binding.
     */
    private class Hua extends RecyclerView.ViewHolder {
        private Hua(View itemView) {
            super(itemView);
        }
    }

    class Case extends RecyclerView.ViewHolder {
        private TextView content, space, comment_count, see_count, collect_count;
        private ImageView iv_photo;
        private RelativeLayout rl_box;

        public Case(View itemView) {
            super(itemView);
            iv_photo = (ImageView) itemView.findViewById(R.id.iv_photo);
            content = (TextView) itemView.findViewById(R.id.content);
            space = (TextView) itemView.findViewById(R.id.space);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            collect_count = (TextView) itemView.findViewById(R.id.collect_count);
            see_count = (TextView) itemView.findViewById(R.id.see_count);
            comment_count = (TextView) itemView.findViewById(R.id.comment_count);
        }
    }

    class Forum extends RecyclerView.ViewHolder {
        private RecyclerView forum_recyclerview;
        private TextView message_text, name_time, collect_count, see_count, comment_count;
        private RelativeLayout rl_box;

        public Forum(View itemView) {
            super(itemView);
            // Looked up by R.id.content, the same id the Case and Video layouts use for their main
            // text.
            message_text = (TextView) itemView.findViewById(R.id.content);
            name_time = (TextView) itemView.findViewById(R.id.name_time);
            collect_count = (TextView) itemView.findViewById(R.id.collect_count);
            see_count = (TextView) itemView.findViewById(R.id.see_count);
            comment_count = (TextView) itemView.findViewById(R.id.comment_count);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            forum_recyclerview = (RecyclerView) itemView.findViewById(R.id.forum_recyclerview);
        }
    }

    class Video extends RecyclerView.ViewHolder {
        private TextView content, name, comment_count, see_count, collect_count;
        private RelativeLayout rl_box;
        private ImageView video_image;

        public Video(View itemView) {
            super(itemView);
            content = (TextView) itemView.findViewById(R.id.content);
            name = (TextView) itemView.findViewById(R.id.name);
            collect_count = (TextView) itemView.findViewById(R.id.collect_count);
            see_count = (TextView) itemView.findViewById(R.id.see_count);
            comment_count = (TextView) itemView.findViewById(R.id.comment_count);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            video_image = (ImageView) itemView.findViewById(R.id.video_image);
        }
    }

    /**
     * Sends a follow request for shejishi_id with the package version and the stored token. The
     * server's message is toasted, and only a code of "1" greys the button, relabels it and sets
     * is_guan to "1".
     */
    private void Attention(final SheJiShi holder1) {
        SharedPreferences data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", shejishi_id);
        // subscribeOn runs the request on Schedulers.io, and observeOn delivers onNext on the main
        // thread, where views may be changed.
        apiRet.getAttention(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject jsonObject = new JSONObject(value.toString());
                            String message = jsonObject.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            // Any code other than "1" leaves the button and is_guan unchanged.
                            if (jsonObject.getString("code").equals("1")) {
                                holder1.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                                holder1.guanzhu.setText("已关注");
                                is_guan = "1";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    // A failed request leaves is_guan and the button as they were.
                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    /**
     * Works like Attention but posts to getCancelAttention; on code "1" it restores the #eaab33
     * color and the "+关注" label and sets is_guan to "0".
     */
    private void Cancel(final SheJiShi holder1) {
        SharedPreferences data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", shejishi_id);
        apiRet.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).
                subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onNext(JsonObject value) {
                        try {
                            JSONObject jsonObject = new JSONObject(value.toString());
                            String message = jsonObject.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("code").equals("1")) {
                                holder1.card_guanzhu.setCardBackgroundColor(Color.parseColor("#eaab33"));
                                holder1.guanzhu.setText("+关注");
                                is_guan = "0";
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // Four header rows plus one per is_type entry; an empty is_type shows only the headers.
        return is_type.size() + 4;
    }

    // Relative time text for recent items (up to 10 days), otherwise the date
    public String getTimeStateNew(Long time) {
        Timestamp timestamp = new Timestamp(time);
        Timestamp systime = new Timestamp(System.currentTimeMillis());
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        long l = systime.getTime() - timestamp.getTime();
        // Counts whole days elapsed, truncated, so 36 hours gives 1 and the text "1天前". A gap of
        // 10 days 23 hours still gives 10, while 11 days switches to the date.
        if (l / (24 * 60 * 60 * 1000) < 11) {
            // Days take priority, then hours, then minutes; anything under a minute is "刚刚". A
            // time in the future gives a negative gap, fails every check and also ends at "刚刚".
            if (l / (24 * 60 * 60 * 1000) <= 10 && l / (24 * 60 * 60 * 1000) >= 1) {
                // Reassigning the parameter only changes the local reference, not the caller's
                // list.
                time = l / (24 * 60 * 60 * 1000);
                return time + "天前";
            } else if (l / (60 * 60 * 1000) >= 1) {
                time = (l / (60 * 60 * 1000));
                return time + "小时前";
            } else if (l / (60 * 1000) >= 1) {
                time = l / (60 * 1000);
                return time + "分钟前";
            } else {
                return "刚刚";
            }
        } else {
            // Items 11 or more days old are printed as yyyy-MM-dd in the device's default time
            // zone.
            return format.format(timestamp);
        }
    }
}
