/*
 * Lists users from six parallel lists and lets each row follow or unfollow that user through the
 * app's API. A bind sets the avatar, name and message, and draws the button from the row's isguan
 * flag. Tapping the avatar opens one of two profile screens, chosen by user_type. Tapping the
 * button sends a request and flips both the drawable and the flag in the caller's list at once.
 * The SharedPreferences handle is fetched on each bind and read by both request methods for the
 * token. A button can only be tapped on a bound row, so data is always set by then.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.HomePager.OwnerActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class GuanZhuAdapter extends RecyclerView.Adapter<GuanZhuAdapter.My> {

    private Context context;
    /**
     * This is assigned in onBindViewHolder, not the constructor; Attention and Cencel read the
     * saved token from it.
     */
    private SharedPreferences data;
    private List<String> image;
    private List<String> name;
    /**
     * Each row's flag is stored as text: "2" draws the follow button and "1" draws the cancel one.
     * The click handler writes new values into this list, so the caller's own list changes too.
     */
    private List<String> isguan;
    private List<String> id;
    private List<String> message;
    private List<String> user_type;

    public GuanZhuAdapter(Context context,
                          List<String> image,
                          List<String> name,
                          List<String> isguan,
                          List<String> id,
                          List<String> message,
                          List<String> user_type) {
        this.context = context;
        this.image = image;
        this.name = name;
        this.isguan = isguan;
        this.id = id;
        this.message = message;
        this.user_type = user_type;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row's root element are dropped and the
        // layout manager gives the row default params.
        View view = LayoutInflater.from(context).inflate(R.layout.guanzhu, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        GlideUtil.displayRoundImage_head(context, image.get(position), holder.head_image, 40);
        // Any flag other than "1" or "2" sets no background, so a recycled row keeps the drawable
        // from its previous item.
        if (isguan.get(position).equals("2")) {
            holder.attention.setBackgroundResource(R.drawable.attention);
        } else if (isguan.get(position).equals("1")) {
            holder.attention.setBackgroundResource(R.drawable.cencelattention);
        }
        holder.stylist_name.setText(name.get(position));
        holder.message_text.setText(message.get(position));

        holder.head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both branches pass the user's id as "uid", and any other type makes the tap do
                // nothing. NEW_TASK lets the start work when context is not an Activity.
                if (user_type.get(position).equals("1")) {
                    Intent intent = new Intent(context, OwnerActivity.class);
                    intent.putExtra("uid", id.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if (user_type.get(position).equals("2")) {
                    Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                    intent.putExtra("uid", id.get(position));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });

        holder.attention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The button and flag switch at once, without waiting for the reply. Two taps
                // starting from "2" send a follow request and set "1", then send a cancel request
                // and set "2" again.
                if (isguan.get(position).equals("2")) {
                    Attention(id.get(position));
                    holder.attention.setBackgroundResource(R.drawable.cencelattention);
                    isguan.set(position, "1");
                } else if (isguan.get(position).equals("1")) {
                    Cencel(id.get(position));
                    holder.attention.setBackgroundResource(R.drawable.attention);
                    isguan.set(position, "2");
                }
            }
        });
    }

    //关注
    private void Attention(String id) {
        // Sends the app version, the saved token and follow_id. The request runs on an io thread
        // and the reply arrives on the main thread, where all three callbacks do nothing.
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", id);
        apiRet.getAttention(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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

    //取消关注
    private void Cencel(String id) {
        // Same parameters as Attention but sent to the cancel endpoint, and its reply is likewise
        // ignored.
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<String, String>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", id);
        apiRet.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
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
        // id sets the row count, so the other five lists must be at least as long.
        return id.size();
    }

    class My extends RecyclerView.ViewHolder {

        private ImageView head_image;
        private ImageView attention;
        private TextView stylist_name;
        private TextView message_text;

        public My(View itemView) {
            super(itemView);
            head_image = itemView.findViewById(R.id.head_image);
            attention = itemView.findViewById(R.id.attention);
            stylist_name = itemView.findViewById(R.id.stylist_name);
            message_text = itemView.findViewById(R.id.message_text);
        }
    }
}
