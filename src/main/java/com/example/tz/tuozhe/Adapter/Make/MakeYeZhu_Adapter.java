/*
 * Binds appointment rows into RecyclerView items, reading each row from the same index of a set of
 * parallel string lists, and lets one kind of user accept or reject a row. onBindViewHolder picks
 * one of two layouts by user_type: for "1" it shows a fixed status message, and otherwise it shows
 * accept and reject buttons or the owner's contact block. Button taps go to is_jieshou, which
 * posts the choice with a stored token. On a reply with code "1" it writes the new status back
 * into the status list and updates the tapped holder in place. The status values "5" and "6" and
 * every other value each drive a different state in both branches.
 */
package com.example.tz.tuozhe.Adapter.Make;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.TimeUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MakeYeZhu_Adapter extends RecyclerView.Adapter<MakeYeZhu_Adapter.My> {
    private Context context;
    /**
     * These lists are all read at the same position, and getItemCount uses the size of id, so each
     * must hold at least as many entries as id or binding throws IndexOutOfBoundsException.
     */
    private List<String> name,time,address,strings;
    private List<String> status,note,mobile;
    private ArrayList<String> style_list;
    private List<String> s_mobile,bud;
    private List<String> area,fengge;
    private List<String> id;
    /**
     * Assigned on each is_jieshou call, so it stays null until the first accept or reject tap.
     */
    private SharedPreferences data;
    /**
     * Compared with "1" on every bind, so a null value throws NullPointerException.
     */
    private String user_type;


    /**
     * Only the list references are stored, so the caller sees the changes is_jieshou makes to
     * status, and the caller's later edits show up on the next rebind.
     */
    public MakeYeZhu_Adapter(Context context, List<String> id, List<String> name, List<String> address, List<String> time, List<String> fengge, List<String> note, List<String> status, List<String> area, List<String> mobile, List<String> s_mobile, ArrayList<String> style_list, List<String> strings, List<String> bud, String user_type) {
        this.context = context;
        this.id = id;
        this.name = name;
        this.address = address;
        this.fengge = fengge;
        this.time = time;
        this.note = note;
        this.status = status;
        this.area = area;
        this.mobile = mobile;
        this.s_mobile = s_mobile;
        this.style_list = style_list;
        this.strings = strings;
        this.bud = bud;
        this.user_type = user_type;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every viewType gets the same layout, and each new holder looks up its views once.
        return new My(LayoutInflater.from(context).inflate(R.layout.makeyezhu_adapter, null));
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // In this branch every status sets text13's text, and pending sets its colour back from
        // a failed row's red to the note's, so a recycled holder keeps nothing of an earlier row.
        if (user_type.equals("1")) {
            holder.name.setText(name.get(position));
            holder.mobile.setText(mobile.get(position));
            holder.time.setText("预约时间：" + TimeUtils.timet(time.get(position)));
            // For address "A", fengge "B" and area "90" this reads "A | B | 90m²". message1 joins
            // its three lists the same way and ends with the budget unit.
            holder.message.setText(address.get(position) + " | " + fengge.get(position) + " | " + area.get(position) + "m²");
            holder.message1.setText(strings.get(position) + " | " + style_list.get(position) + " | " + bud.get(position) + "万元");
            holder.note.setText("备注:" + note.get(position));
            // Status is compared as a string. "5" and "6" are the two final states, and any other
            // value falls to the pending branch.
            if (status.get(position).equals("5")) {
                holder.state.setText("预约成功");
                holder.text13.setText("");
            } else if (status.get(position).equals("6")) {
                holder.state.setText("预约失败");
                holder.text13.setTextColor(Color.parseColor("#F1635E"));
                holder.text13.setText("您的申请没有通过审核，如有疑问请联系微信：\nservice—desk");
            } else {
                holder.state.setText("正在预约");
                holder.text13.setTextColor(holder.note.getTextColors());
                holder.text13.setText("运营小姐姐将在1-3个工作日与您联系，请耐心等待！");
            }
        }else{
            holder.name.setText(name.get(position));
            holder.mobile.setText(mobile.get(position));
            holder.time.setText("预约时间：" + TimeUtils.timet(time.get(position)));
            holder.message.setText(address.get(position) + " | " + fengge.get(position) + " | " + area.get(position) + "m²");
            holder.message1.setText(strings.get(position) + " | " + style_list.get(position) + " | " + bud.get(position) +"万元");
            holder.note.setText("备注:" + note.get(position));
            // Hidden for every status in this branch. This layout reports state through state,
            // text_zhuangtai and yezhu_xinxi instead.
            holder.text13.setVisibility(View.GONE);
            if (status.get(position).equals("5")) {
                // Accepted: the buttons and the rejection label are hidden, and the owner block
                // shows name, address and phone from the same row.
                holder.ll_button.setVisibility(View.GONE);
                holder.text_zhuangtai.setVisibility(View.GONE);
                holder.yezhu_xinxi.setVisibility(View.VISIBLE);
                holder.name_yezhu.setText("业主：\n"+name.get(position)+" | "+address.get(position)+" | "+mobile.get(position));
                holder.state.setText("已接单");
                // The listener captures this bind's position, so a tap dials the number in mobile
                // at that index.
                holder.lianxi.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //联系业主
                        Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobile.get(position)));
                        // Needed so the start works when context is not an Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                });
            } else if(status.get(position).equals("6")) {
                holder.ll_button.setVisibility(View.GONE);
                holder.text_zhuangtai.setVisibility(View.VISIBLE);
                holder.yezhu_xinxi.setVisibility(View.GONE);
                holder.state.setText("已拒绝");
            }else {
                // Pending is the only status that shows the accept and reject buttons. Each button
                // passes the status code it requests to is_jieshou.
                holder.ll_button.setVisibility(View.VISIBLE);
                holder.text_zhuangtai.setVisibility(View.GONE);
                holder.yezhu_xinxi.setVisibility(View.GONE);
                holder.jieshou.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //接单
                        is_jieshou(position,"5",holder);
                    }
                });
                holder.jujue.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        //拒绝
                        is_jieshou(position,"6",holder);
                    }
                });
            }
        }

    }

    /**
     * Sends oper_id for the row's id along with version and token, then applies the reply to the
     * holder it was given, without rebinding.
     */
    private void is_jieshou(final int position, final String type, final My holder) {
        // A missing token is sent as the default empty value.
        data=context.getSharedPreferences("DATA",Context.MODE_PRIVATE);
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token",""));
        map.put("id",id.get(position));
        map.put("oper_id",type);
        // subscribeOn(io) keeps the request off the main thread, and observeOn(mainThread) lets
        // onNext touch views and show a Toast.
        appService.getIsTakein(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(JsonObject jsonObject) {
                try {
                    JSONObject object = new JSONObject(jsonObject.toString());
                    // The message is shown for every parsed reply before code is checked, so
                    // rejected requests show it too. If message is absent, getString throws and
                    // the update below is skipped.
                    Toast.makeText(context,object.getString("message"),Toast.LENGTH_SHORT).show();
                    if(object.getString("code").equals("1")){
                        // Writing status back means a later rebind of this position shows the
                        // final state instead of the buttons again.
                        status.set(position, type);
                        holder.ll_button.setVisibility(View.GONE);
                        // For example, a reject tap passes "6", so a code "1" reply hides the
                        // buttons, shows the rejection label and sets the rejected text.
                        if(type.equals("5")){
                            holder.yezhu_xinxi.setVisibility(View.VISIBLE);
                            holder.name_yezhu.setText("业主：\n"+name.get(position)+" | "+address.get(position)+" | "+mobile.get(position));
                            //联系业主
                            holder.lianxi.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Intent.ACTION_DIAL,Uri.parse("tel:"+mobile.get(position)));
                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    context.startActivity(intent);
                                }
                            });
                            holder.state.setText("已接单");
                        }else if(type.equals("6")){
                            holder.text_zhuangtai.setVisibility(View.VISIBLE);
                            holder.state.setText("已拒绝");
                        }
                    }
                } catch (JSONException e) {
                    // A malformed reply is only logged, and the holder is left as it was.
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // The row count comes from id alone. The other lists are not checked against it.
        return id.size();
    }

    /**
     * If any of these ids is missing from the inflated layout, findViewById returns null, and
     * binding that view throws NullPointerException.
     */
    class My extends RecyclerView.ViewHolder {
        private TextView name,time,state,mobile;
        private TextView message,note,message1,text13;
        private LinearLayout ll_button;
        private Button jieshou,jujue;
        private TextView text_zhuangtai;
        private RelativeLayout yezhu_xinxi;
        private TextView name_yezhu;
        private TextView lianxi;

        public My(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.name);
            time = itemView.findViewById(R.id.time);
            state = itemView.findViewById(R.id.state);
            mobile = itemView.findViewById(R.id.mobile);
            message = itemView.findViewById(R.id.message);
            note = itemView.findViewById(R.id.note);
            message1 = itemView.findViewById(R.id.message1);
            text13 = itemView.findViewById(R.id.text13);
            ll_button = itemView.findViewById(R.id.ll_button);
            jieshou = itemView.findViewById(R.id.jieshou);
            jujue = itemView.findViewById(R.id.jujue);
            text_zhuangtai = itemView.findViewById(R.id.text_zhuangtai);
            yezhu_xinxi = itemView.findViewById(R.id.yezhu_xinxi);
            name_yezhu = itemView.findViewById(R.id.name_yezhu);
            lianxi = itemView.findViewById(R.id.lianxi);
        }
    }
}
