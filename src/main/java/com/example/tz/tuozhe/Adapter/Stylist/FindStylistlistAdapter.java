/*
 * Shows a list of designers in a RecyclerView, one row per index of the parallel lists given to
 * the constructor, with the row count taken from uid. Each row's avatar opens
 * PullToRefreshStickActivity for that uid, and each of the two case images opens
 * Case_ParticularsOwner with the html_id entry at the same index. The follow card calls Attention
 * or Cancel, chosen by the row's follows flag. On a success code each of those repaints the card
 * and writes the new flag back into follows, so later binds and clicks see the changed state.
 */
package com.example.tz.tuozhe.Adapter.Stylist;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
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

public class FindStylistlistAdapter extends RecyclerView.Adapter<FindStylistlistAdapter.My> {
    private Context context;
    /**
     * Parallel per-row lists, all read at the same position, so each must hold at least uid.size()
     * entries or binding throws IndexOutOfBoundsException.
     */
    private List<String> uid, head_image, nick_name, address, price, space, follows;
    /**
     * Per-row inner lists: image holds the values passed as strings to GlideUtil, and html_id
     * holds the ids opened by the first and second image, read at indexes 0 and 1.
     */
    private List<List> html_id, image;
    /**
     * Sent with every follow or unfollow request; an empty value makes the follow card show a
     * toast instead of calling the server.
     */
    private String token;

    public FindStylistlistAdapter(Context context, List<String> uid, List<String> head_image,
                                  List<String> nick_name, List<String> address, List<String> price,
                                  List<List> image, List<String> space, List<String> follows,
                                  List<List> html_id, String token) {
        // Keeps the caller's list references, so the follows.set calls in Attention and Cancel
        // also change the caller's follows list.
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
        this.token = token;


    }

    @Override
    public FindStylistlistAdapter.My onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = View.inflate(context, R.layout.design_recyclerview, null);

        return new My(v);
    }

    @Override
    public void onBindViewHolder(final FindStylistlistAdapter.My holder, final int position) {

        // Rows are reused, so the box and both images are made visible again before a row with
        // fewer images hides them.
        holder.image_one.setVisibility(View.VISIBLE);
        holder.image_two.setVisibility(View.VISIBLE);
        holder.image_box.setVisibility(View.VISIBLE);
        GlideUtil.displayRoundImage_head(context, head_image.get(position), holder.head_image, 40);
        holder.head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                intent.putExtra("uid", uid.get(position));
                context.startActivity(intent);
            }
        });
        // The flag is read when the card is tapped, not when the row is bound, so a flag written
        // by an earlier request decides whether this tap follows or unfollows.
        holder.card_guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!token.isEmpty()) {
                    // Only "0" and "1" lead to a request; any other flag value makes the tap do
                    // nothing.
                    if (follows.get(position).equals("0")) {

                        Attention(holder, uid.get(position), position);
                    } else if (follows.get(position).equals("1")) {

                        Cancel(holder, uid.get(position), position);

                    }

                } else {

                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                }

            }
        });
        holder.user_name.setText(nick_name.get(position));
        String pr = price.get(position);
        // Either of these two price strings is shown as the second one without a unit; any other
        // value gets a per-square-metre suffix, e.g. address "A" and price "120" give "A   120/㎡".
        if (pr.equals("收费面议") || pr.equals("价格面议")) {
            holder.address_text.setText(address.get(position) + "   " + "价格面议");
        } else {
            holder.address_text.setText(address.get(position) + "   " + price.get(position) + "/㎡");

        }
        // One image shows in image_one and image_two turns INVISIBLE, so the row keeps its width;
        // two or more show only the first two; none hides the whole box with GONE.
        if (image.get(position).size() == 1) {
            GlideUtil.displayRoundImage(context, String.valueOf(image.get(position).get(0)), holder.image_one, 4);
            holder.image_two.setVisibility(View.INVISIBLE);
        } else if (image.get(position).size() >= 2) {
            GlideUtil.displayRoundImage(context, String.valueOf(image.get(position).get(0)), holder.image_one, 4);
            GlideUtil.displayRoundImage(context, String.valueOf(image.get(position).get(1)), holder.image_two, 4);
        } else if (image.get(position).size() == 0) {
            holder.image_box.setVisibility(View.GONE);
        }

        // Grey #999999 with the followed label for flag "1"; any other flag gets the orange
        // #eaab33 card, matching the colours that Attention and Cancel set.
        if (follows.get(position).equals("1")) {
            holder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
            holder.guanzhu.setText("已关注");
        } else {
            holder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#eaab33"));
            holder.guanzhu.setText("+关注");

        }
        holder.space.setText(space.get(position));
        holder.image_one.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                // Takes the first html_id entry, which pairs with the first image shown in
                // image_one.
                intent.putExtra("id", String.valueOf(html_id.get(position).get(0)));
                intent.putExtra("respectively", "1");

                context.startActivity(intent);
            }
        });
        holder.image_two.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                // Takes the second html_id entry; this needs html_id to hold at least two entries
                // for this row.
                intent.putExtra("id", String.valueOf(html_id.get(position).get(1)));
                intent.putExtra("respectively", "1");

                context.startActivity(intent);
            }
        });


    }

    /**
     * Sends a follow request for follow_id, and on success turns the given holder's card grey and
     * sets follows at position to "1".
     */
    private void Attention(final FindStylistlistAdapter.My shejishiViewHolder, String follow_id, final int position) {
        ApiRet ret =
                RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", Version.PackageName(context));
        params.put("token", token);
        params.put("follow_id", follow_id);

        // The request runs on an IO thread and its result is delivered on the main thread, which
        // the Toast and view updates in onNext require.
        ret.getAttention(params)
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
                        try {
                            // The Gson object is turned back into text and parsed with org.json,
                            // which throws JSONException if "message" or "code" is missing; that
                            // error is only printed.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            String message = jsonObject1.getString("message");
                            // The server's message is shown whether or not the request succeeded.
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            // Only code "1" counts as success; any other code leaves the card and
                            // the flag unchanged.
                            if (jsonObject1.getString("code").equals("1")) {
                                shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                                shejishiViewHolder.guanzhu.setText("已关注");
                                follows.set(position, "1");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    /**
     * Mirror of Attention that calls the unfollow service and, on code "1", turns the card orange
     * and sets follows at position to "0".
     */
    private void Cancel(final FindStylistlistAdapter.My shejishiViewHolder, String follow_id, final int position) {
        ApiRet ret =
                RetrofitUtils.getIntance().getAppService();
        Map<String, String> params = new HashMap<String, String>();
        params.put("version", Version.PackageName(context));
        params.put("token", token);
        params.put("follow_id", follow_id);

        // Same thread handling as in Attention, with the IO thread for the request and the main
        // thread for onNext.
        ret.getCancelAttention(params)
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
                        try {
                            // Parsed the same way as in Attention, so a missing "message" or
                            // "code" also ends in a printed JSONException.
                            JSONObject jsonObject1 = new JSONObject(jsonObject.toString());
                            String message = jsonObject1.getString("message");
                            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                            // Only code "1" resets the card to the unfollowed look and writes "0"
                            // into follows.
                            if (jsonObject1.getString("code").equals("1")) {
                                shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#eaab33"));
                                shejishiViewHolder.guanzhu.setText("+关注");
                                follows.set(position, "0");
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                });
    }

    @Override
    public int getItemViewType(int position) {
        // Each position gets its own view type, so RecyclerView reuses a row holder only for the
        // same position.
        return position;
    }

    @Override
    public int getItemCount() {
        // The row count comes from uid alone; the other lists are not checked against it.
        return uid.size();
    }

    /**
     * Holds the views of one row, looked up once by id when the row is inflated in
     * onCreateViewHolder.
     */
    class My extends RecyclerView.ViewHolder {
        private CardView card_guanzhu;
        private TextView guanzhu;
        private ImageView head_image, image_one, image_two;
        private TextView user_name, address_text, price;

        private TextView space;
        private LinearLayout image_box;

        public My(View itemView) {
            super(itemView);
            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            user_name = (TextView) itemView.findViewById(R.id.user_name);
            address_text = (TextView) itemView.findViewById(R.id.address_text);
            price = (TextView) itemView.findViewById(R.id.price);
            image_one = (ImageView) itemView.findViewById(R.id.image_one);
            image_two = (ImageView) itemView.findViewById(R.id.image_two);
            space = (TextView) itemView.findViewById(R.id.space);
            image_box = (LinearLayout) itemView.findViewById(R.id.image_box);
            card_guanzhu = (CardView) itemView.findViewById(R.id.card_guanzhu);
            guanzhu = (TextView) itemView.findViewById(R.id.guanzhu);


        }
    }
}
