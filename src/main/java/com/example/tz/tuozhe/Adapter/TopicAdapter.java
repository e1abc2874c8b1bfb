/*
 * Shows comments, each with an avatar, a name, the comment text and a like label that carries a
 * thumb icon and the like count. The lists are index-aligned, and comment_id sets the row count.
 * Tapping the like label opens login when no token is saved. Otherwise it sends a like or an
 * unlike request depending on islike. When the reply has code "1", islike and like_count are
 * changed in place and the tapped label is redrawn, so the next bind shows the same state.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class TopicAdapter extends RecyclerView.Adapter<TopicAdapter.My> {

    private Context context;

    private List<String> comment_id;
    private List<String> user_name;
    private List<String> head_image;
    private List<String> content;
    /**
     * "1" means the current user has liked the comment; any other value counts as not liked.
     */
    private List<String> islike;
    /**
     * Counts are changed in place by like and cencel_like.
     */
    private List<Integer> like_count;

    /**
     * Assigned in onCreateViewHolder, so it is set before any like tap reads the token.
     */
    private SharedPreferences data;

    public TopicAdapter(Context context, List<String> comment_id, List<String> content, List<String> head_image, List<String> user_name, List<String> islike, List<Integer> like_count) {

        this.context = context;
        this.comment_id = comment_id;
        this.content = content;
        this.head_image = head_image;
        this.user_name = user_name;
        this.islike = islike;
        this.like_count = like_count;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.topicapadter, parent, false);
        data = context.getSharedPreferences("DATA",Context.MODE_PRIVATE);
        return new My(v);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        holder.intro.setText(content.get(position));
        holder.user_name.setText(user_name.get(position));

        // The icon is drawn on the left of the label and is chosen again on every bind so recycled
        // rows do not keep an earlier row's icon.
        if (islike.get(position).equals("1")) {
            Drawable drawable = context.getResources().getDrawable(R.drawable.zan_y_h);
            holder.like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        } else {
            Drawable drawable = context.getResources().getDrawable(R.drawable.zan_w_h);
            holder.like.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }

        // Example: a count of 100 shows "99+", while 99 shows "99".
        if (like_count.get(position)>99){
            holder.like.setText("99+");

        }else {
            holder.like.setText(like_count.get(position).toString());
        }

        GlideUtil.displayRoundImage_head(context, head_image.get(position), holder.head_image, 20);

        holder.like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (data.getString("token","").isEmpty()){
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    context.startActivity(intent1);
                }else {
                    // The request is chosen from islike as it is when the tap happens, which the
                    // success callbacks update.
                    if (islike.get(position).equals("1")){
                        cencel_like(position,holder.like);
                    }else {
                        like(position,holder.like);
                    }
                }
            }
        });

    }

    /*
     * 点赞
     * */
    private void like(int position,TextView textView) {
        // Sends version, token and the comment id as comments_id. The network call runs on the io
        // scheduler and the reply is handled on the main thread, where the label is changed.
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> parms = new HashMap<>();
        parms.put("version", Version.PackageName(context));
        parms.put("token",data.getString("token",""));
        parms.put("comments_id",comment_id.get(position));
        api.getCommentZan(parms).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Failures are dropped: islike, the count and the label stay as they were.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jo) {

                        try {
                            JSONObject jsonObject = new JSONObject(jo.toString());
                            // Only code "1" changes anything. Unlike the follow requests, no
                            // message is shown, and JSON errors are only printed.
                            String code = jsonObject.getString("code");
                            if (code.equals("1")){

                                islike.set(position,"1");
                                int like_counts = like_count.get(position);
                                // Example: a count of 5 becomes 6 and the label shows "6".
                                like_count.set(position,like_counts+1);
                                textView.setText("" + like_count.get(position));
                                Drawable drawable = context.getResources().getDrawable(R.drawable.zan_y_h);
                                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /*
     * 取消点赞
     * */
    private void cencel_like(int position,TextView textView) {

        // Same request shape as like, sent through getCancelCommentZan.
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> parms = new HashMap<>();
        parms.put("version", Version.PackageName(context));
        parms.put("token",data.getString("token",""));
        parms.put("comments_id",comment_id.get(position));
        api.getCancelCommentZan(parms).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jo) {

                        try {
                            JSONObject jsonObject = new JSONObject(jo.toString());
                            String code = jsonObject.getString("code");
                            if (code.equals("1")){

                                islike.set(position,"0");

                                // Example: 3 becomes 2 and the label shows "2". At 0 the count and
                                // text stay as they are, but the icon still switches to the
                                // unliked drawable.
                                int like_counts = like_count.get(position);
                                //防止 点赞为 0 时，再进行数量减 1 ，产生负数 -1
                                if (like_counts !=0){
                                    like_count.set(position,like_counts-1);
                                    textView.setText("" + like_count.get(position));
                                }
                                Drawable drawable = context.getResources().getDrawable(R.drawable.zan_w_h);
                                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }


    @Override
    public int getItemCount() {
        // The row count comes from comment_id; content, head_image, user_name, islike and
        // like_count must be at least this long.
        return comment_id.size();
    }

    class My extends RecyclerView.ViewHolder {

        private TextView intro;
        private TextView user_name;
        private TextView like;
        private ImageView head_image;

        public My(View itemView) {
            super(itemView);

            intro = (TextView)itemView.findViewById(R.id.intro);
            user_name = (TextView)itemView.findViewById(R.id.user_name);
            like = (TextView)itemView.findViewById(R.id.like);
            head_image = (ImageView)itemView.findViewById(R.id.head_image);
        }
    }


}
