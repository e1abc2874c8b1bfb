/*
 * Shows designer cards: avatar, name, an "address | price" line, a space label, up to two case
 * images and a follow button. Each card is filled from index-aligned lists, and uid sets the row
 * count. Tapping the avatar opens the designer page with the uid. Tapping an image opens that
 * case's detail page using the matching html_id entry. The follow button first checks for a saved
 * token in the "DATA" preferences: if there is none it opens login, otherwise it calls Attention2
 * or Cancel2 depending on the follows value. A successful reply updates both the button and the
 * follows list, so later binds and taps see the new state.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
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

public class Stylistrecycler extends RecyclerView.Adapter<Stylistrecycler.My> {

    private Context context;

    private List<String> uid;
    private List<String> head_image;
    private List<String> nick_name;
    private List<String> address;
    private List<String> price;
    /**
     * Each element is that designer's list of image URLs, turned into strings with String.valueOf;
     * only the first two are shown.
     */
    private List<List> image;
    private List<String> space;
    private List<String> follows;
    /**
     * Each element lines up with the matching image list; entry 0 goes with image_one and entry 1
     * with image_two.
     */
    private List<List> html_id;

    /**
     * Assigned in onCreateViewHolder, which RecyclerView always runs before binding a holder, so
     * it is set before any click handler reads it.
     */
    private SharedPreferences data;

    public Stylistrecycler(Context context, List<String> uid, List<String> head_image, List<String> nick_name, List<String> address, List<String> price, List<List> image, List<String> space, List<String> follows, List<List> html_id) {
        this.context = context;
        this.uid = uid;
        this.head_image = head_image;
        this.nick_name = nick_name;
        this.address = address;
        this.price = price;
        this.image = image;
        this.space = space;
        this.follows = follows;
        this.html_id = html_id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.design_recyclerview, parent, false);
        data = context.getSharedPreferences("DATA",Context.MODE_PRIVATE);
        return new My(v);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {

        // Restores all three views first because a recycled holder may have had them hidden by an
        // earlier row with fewer images.
        holder.image_one.setVisibility(View.VISIBLE);
        holder.image_two.setVisibility(View.VISIBLE);
        holder.image_box.setVisibility(View.VISIBLE);

        GlideUtil.displayRoundImage_head(context, head_image.get(position), holder.head_image, 50);

        holder.head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                intent.putExtra("uid",uid.get(position));
                context.startActivity(intent);
            }
        });

        holder.card_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty token counts as logged out. Otherwise "0" means follow and "1" means
                // unfollow; any other value does nothing.
                if (!data.getString("token","").isEmpty()){
                    if (follows.get(position).equals("0")){
                        Attention2(holder,position);

                    }else if(follows.get(position).equals("1")) {
                        Cancel2(holder,position);
                    }

                }else {
                    Intent intent1 = new Intent(context, LoginActivity.class);
                    context.startActivity(intent1);
                }
            }
        });


        holder.user_name.setText(nick_name.get(position));
        // Only "1" shows the grey "已关注" state; "0" or any other value shows the orange "+关注"
        // button.
        if (follows.get(position).equals("1")) {
            holder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
            holder.guanzhu.setText("已关注");
        } else {
            holder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#eaab33"));
            holder.guanzhu.setText("+关注");
        }

        // Example: address "A" with price "200" shows "A  |  200/㎡", while price "价格面议" shows "A
        // |  价格面议" with no unit.
        String s = price.get(position);
        if (s.equals("价格面议")){
            holder.address_text.setText(address.get(position) + "  |  " + s);
        }else {
            holder.address_text.setText(address.get(position) + "  |  " + s + "/㎡");
        }

        // With one image, image_two is made INVISIBLE so it keeps its space. With two or more, the
        // first two are shown. With none, the whole box is GONE, so neither image can be tapped.
        if (image.get(position).size()==1) {
            GlideUtil.displayRoundImage(context, String.valueOf(image.get(position).get(0)), holder.image_one,4);
            holder.image_two.setVisibility(View.INVISIBLE);

        }else if (image.get(position).size()>=2){
            GlideUtil.displayRoundImage(context, String.valueOf(image.get(position).get(0)), holder.image_one,4);
            GlideUtil.displayRoundImage(context, String.valueOf(image.get(position).get(1)), holder.image_two,4);

        }else if(image.get(position).size()==0){
           holder.image_box.setVisibility(View.GONE);
        }

        holder.space.setText(space.get(position));

        holder.image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, Case_ParticularsOwner.class);
                // Needs html_id to have an entry 0 for this row whenever image_one is visible.
                intent1.putExtra("id",String.valueOf(html_id.get(position).get(0)));
                intent1.putExtra("respectively","1");
                context.startActivity(intent1);
            }
        });

        holder.image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(context, Case_ParticularsOwner.class);
                // image_two is only visible when there are at least two images, and that is when
                // html_id is expected to hold entry 1.
                intent1.putExtra("id",String.valueOf(html_id.get(position).get(1)));
                intent1.putExtra("respectively","1");
                context.startActivity(intent1);
            }
        });
    }

    /*
     * 关注
     * */
    private void Attention2(final My shejishiViewHolder, final int position) {

        // Sends version, token and the designer's uid as follow_id. The request runs on the io
        // scheduler and the reply is delivered on the main thread, because onNext changes views.
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> parms = new HashMap<>();
        parms.put("version",Version.PackageName(context));
        parms.put("token",data.getString("token",""));
        parms.put("follow_id",uid.get(position));
        api.getAttention(parms).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Errors are dropped, so the button and follows stay as they were and the user
                    // sees nothing.
                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jo) {

                        try {
                            // The server's message is shown as a toast whatever the result; only
                            // code "1" counts as success. JSON errors are only printed.
                            JSONObject jsonObject = new JSONObject(jo.toString());
                            String message = jsonObject.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("code").equals("1")){
                                shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                                shejishiViewHolder.guanzhu.setText("已关注");
                                // Recording "1" makes the next bind show the followed state and
                                // the next tap send an unfollow.
                                follows.set(position,"1");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });
    }

    /*
     * 取消关注
     * */
    private void Cancel2(final My shejishiViewHolder, final int position) {

        // Same request shape as Attention2 but calls getCancelAttention; success sets the button
        // back to orange and follows back to "0".
        ApiRet api = RetrofitUtils.getIntance().getAppService();
        Map<String, String> parms = new HashMap<>();
        parms.put("version",Version.PackageName(context));
        parms.put("token",data.getString("token",""));
        parms.put("follow_id",uid.get(position));
        api.getCancelAttention(parms).observeOn(AndroidSchedulers.mainThread())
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
                            String message = jsonObject.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            if (jsonObject.getString("code").equals("1")){
                                shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#eaab33"));
                                shejishiViewHolder.guanzhu.setText("+关注");
                                // The next tap on this row will send a follow again.
                                follows.set(position,"0");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }


                    }
                });

    }

    @Override
    public int getItemCount() {
        // The row count comes from uid; the other lists must be at least this long.
        return uid.size();
    }

    class My extends RecyclerView.ViewHolder{

        private ImageView head_image;
        private TextView user_name;
        private TextView address_text;
        private ImageView image_one;
        private ImageView image_two;
        private TextView space;
        private LinearLayout image_box;
        private CardView card_guanzhu;
        private TextView guanzhu;


        public My(View itemView) {
            super(itemView);

            head_image = (ImageView)itemView.findViewById(R.id.head_image);
            user_name = (TextView)itemView.findViewById(R.id.user_name);
            address_text = (TextView)itemView.findViewById(R.id.address_text);
            image_one = (ImageView)itemView.findViewById(R.id.image_one);
            image_two = (ImageView)itemView.findViewById(R.id.image_two);
            space = (TextView)itemView.findViewById(R.id.space);
            image_box = itemView.findViewById(R.id.image_box);
            card_guanzhu = itemView.findViewById(R.id.card_guanzhu);
            guanzhu = itemView.findViewById(R.id.guanzhu);
        }
    }



}
