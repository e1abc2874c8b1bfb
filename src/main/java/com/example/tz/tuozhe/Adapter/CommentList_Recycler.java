/*
 * Shows a post's comments as rows built from parallel lists that share one index, with each row's
 * replies in a nested list driven by Comment_florAdapter. Tapping the avatar opens a profile
 * screen chosen by user type. The reply area opens a bottom popup whose send button calls
 * comment(), and the like icon calls like() or cencel_like(). A login token in the "DATA"
 * preferences gates replies and likes, and those preferences are loaded in onBindViewHolder,
 * before any of its click handlers can run. A successful reply is passed to the
 * RecyclerviewItemShua callback rather than inserted here, while like changes are written straight
 * into the shared iszan and zan_number lists.
 */
package com.example.tz.tuozhe.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Comment.RecyclerviewItemShua;
import com.example.tz.tuozhe.Activity.HomePager.OwnerActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.DateUtils;
import com.example.tz.tuozhe.Utils.FixNPopWindow;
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

import org.json.JSONArray;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CommentList_Recycler extends RecyclerView.Adapter<CommentList_Recycler.My> {
    private Activity activity;
    private Context context;
    /**
     * Row data indexed by adapter position. The constructor keeps the caller's list objects, so
     * writes made here to iszan and zan_number are seen by the caller, and entries the caller
     * changes show up on the next bind.
     */
    private List<String> image, name, time, content;
    private List<Integer> zan_number;
    /**
     * One JSONArray of replies per comment, handed to Comment_florAdapter for the nested list.
     */
    private List<JSONArray> floor;
    /**
     * "1" means the current user liked the comment and "0" means not; any other value is drawn as
     * not liked, and a click on the icon then does nothing.
     */
    private List<String> iszan;
    /**
     * Its size is the item count, so every other list must hold at least as many entries.
     */
    private List<String> comment_id;
    /**
     * user_type "1" opens OwnerActivity and "2" opens PullToRefreshStickActivity, each with
     * user_id as "uid"; other types open nothing, and an empty user_id only shows a toast.
     */
    private List<String> user_type, user_id;
    /**
     * Sent unchanged as posts_id and type with every reply.
     */
    private String posts_id, type;
    /**
     * Length of the reply text after the latest edit in any popup; it is only used to pick the
     * send button's color.
     */
    private int length;
    /**
     * Assigned in onBindViewHolder; comment(), like() and cencel_like() read the token from it,
     * and they are only reached from click handlers set up during a bind.
     */
    private SharedPreferences data;


    /**
     * Called from comment() with the row position, the stored nick_name and the reply text once
     * the server reports success.
     */
    private RecyclerviewItemShua recyclerviewItemShua;
    public void setOnclickItem(RecyclerviewItemShua recyclerviewItemShua){
        this.recyclerviewItemShua = recyclerviewItemShua;
    }

    /**
     * Stores every argument by reference; nothing is copied or checked, and the lists are expected
     * to line up by index.
     */
    public CommentList_Recycler(Activity activity, Context context, List<String> image, List<String> name, List<String> time, List<String> content, List<Integer> zan_number, List<String> iszan, List<JSONArray> floor, List<String> comment_id, String posts_id, String type, List<String> user_type, List<String> user_id) {
        this.activity = activity;
        this.context = context;
        this.image = image;
        this.name = name;
        this.time = time;
        this.content = content;
        this.zan_number = zan_number;
        this.iszan = iszan;
        this.floor = floor;
        this.comment_id = comment_id;
        this.posts_id = posts_id;
        this.type = type;
        this.user_type = user_type;
        this.user_id = user_id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the row root's layout_* attributes from the XML are not
        // applied.
        View view = LayoutInflater.from(context).inflate(R.layout.commentlist_recycler, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        // Reloaded on every bind so the field is set before the first click handler on any row can
        // fire.
        data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        GlideUtil.displayRoundImage_head(context, image.get(position), holder.head_image, 40);
        holder.name.setText(name.get(position));
        try {
            // The stored time must match "yyyy-MM-dd HH:mm:ss"; it is parsed and passed with the
            // current system time to TimeUtils.Calculate, whose result is shown. If parsing fails
            // the stack trace is printed and no time text is set during this bind.
            holder.time.setText(TimeUtils.Calculate(DateUtils.getDateFormat(time.get(position), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss")), TimeUtils.getSystemTime()));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        holder.content.setText(content.get(position));
        // Counts above 99 are capped in the display only, e.g. 150 shows "99+" and 99 shows "99".
        if (zan_number.get(position) > 99){
            holder.number.setText("99+");
        }else {
            holder.number.setText("" + String.valueOf(zan_number.get(position)));
        }
        // Liked rows get orange text with the selected icon, others grey with the plain icon; the
        // like handler below sets the same pairs.
        if (iszan.get(position).equals("1")) {
            holder.number.setTextColor(0xffeaab33);
            holder.dianzan.setImageResource(R.drawable.case_zan_sele);
        } else {
            holder.number.setTextColor(0xff999999);
            holder.dianzan.setImageResource(R.drawable.case_zan);
        }

        // The listeners capture position as it was at bind time, and every list lookup inside them
        // uses that index.
        holder.head_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (user_id.get(position).isEmpty()){
                    Toast.makeText(activity, "Ta不是手机用户！", Toast.LENGTH_SHORT).show();
                }else {
                    if (user_type.get(position).equals("1")) {
                        Intent intent = new Intent(context, OwnerActivity.class);
                        intent.putExtra("uid", user_id.get(position));
                        activity.startActivity(intent);
                    } else if (user_type.get(position).equals("2")) {
                        Intent intent = new Intent(context, PullToRefreshStickActivity.class);
                        intent.putExtra("uid", user_id.get(position));
                        activity.startActivity(intent);
                    }
                }
            }
        });


        // A new one-column vertical layout manager and a new Comment_florAdapter are made on each
        // bind, so a recycled row shows the replies of the comment it is now bound to.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        holder.comment_recycler.setLayoutManager(staggeredGridLayoutManager);
        Comment_florAdapter comment_florAdapter = new Comment_florAdapter(context, floor.get(position));
        holder.comment_recycler.setAdapter(comment_florAdapter);

        holder.huifu_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Almost transparent; set as the popup background together with outside touch
                // below.
                ColorDrawable cd = new ColorDrawable(0x0bffffff);

                // Every tap builds a fresh popup and view, so nothing typed in an earlier popup
                // carries over.
                View popView = LayoutInflater.from(context).inflate(R.layout.edittext_pop, null);
                final FixNPopWindow edittext_pop = new FixNPopWindow();

                edittext_pop.setContentView(popView);
                edittext_pop.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
                edittext_pop.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);

                final EditText pinglun_ed = (EditText) popView.findViewById(R.id.pinglun_ed);
                final TextView send = (TextView) popView.findViewById(R.id.send);
                pinglun_ed.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {


                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        // Send turns orange once there is any text and grey when the box is empty
                        // again; this is color only, and the empty check on send is separate.
                        length = s.length();

                        if (length > 0) {
                            send.setTextColor(0xffe9ac38);
                        }
                        if (length <= 0) {
                            send.setTextColor(0xff999999);
                        }
                    }

                });

                pinglun_ed.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                        @Override
                        public void onFocusChange(View v, boolean hasFocus) {
                            // toggleSoftInput flips the keyboard rather than forcing it on; losing
                            // focus hides it using the window token of the activity's decor view.
                            if(hasFocus) {
                                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
                            }else {
                                InputMethodManager imInputMethodManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                                imInputMethodManager.hideSoftInputFromWindow(activity.getWindow().peekDecorView().getWindowToken(), 0);
                            }
                        }
                    });


                send.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only an empty string is refused; text made of spaces alone is sent.
                        if (pinglun_ed.getText().toString().isEmpty()) {
                            Toast.makeText(activity, "评论不能为空", Toast.LENGTH_SHORT).show();
                        } else {
                            // A missing or empty token counts as logged out.
                            if (data.getString("token", "").isEmpty()) {
                                Toast.makeText(activity, "请先登录！", Toast.LENGTH_SHORT).show();
                            } else {
                                // The reply shows once the server has saved it.
                                // recyclerviewItemShua must be set through setOnclickItem, or
                                // that throws.
                                comment(pinglun_ed.getText().toString(), position);
                                edittext_pop.dismiss();
                            }
                        }
                    }
                });

                // bgAlpha(0.5f) dims the activity before the popup shows, and this restores full
                // opacity however the popup is closed, including a tap outside it.
                edittext_pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        bgAlpha(1f);
                    }
                });

                edittext_pop.setTouchable(true);
                // Focusable lets the EditText in the popup take input and the keyboard; outside
                // touchable together with the background lets a tap outside dismiss it.
                edittext_pop.setFocusable(true);
                edittext_pop.setOutsideTouchable(true);
                edittext_pop.setBackgroundDrawable(cd);
                bgAlpha(0.5f);
                // Anchored to the activity's decor view at the bottom edge with no offset, across
                // the full width set above.
                edittext_pop.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

            }
        });

        holder.dianzan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data.getString("token", "").isEmpty()) {
                    Toast.makeText(context, "请先登录", Toast.LENGTH_SHORT).show();
                } else {

                    // The like state and the list's count change at once before any server
                    // response; a request that fails puts them back.
                    if (iszan.get(position).equals("0")) {
                        like(comment_id.get(position), position);
                        holder.number.setTextColor(0xffeaab33);
                        holder.dianzan.setImageResource(R.drawable.case_zan_sele);
                        iszan.set(position, "1");
                        // Example: a count of 99 shows "99+" here and is stored as 100.
                        if (zan_number.get(position) + 1 > 99) {
                            holder.number.setText("99+");
                        } else {
                            holder.number.setText("" + (zan_number.get(position) + 1));
                        }
                        zan_number.set(position, zan_number.get(position) + 1);
                    } else if (iszan.get(position).equals("1")) {
                        cencel_like(comment_id.get(position), position);
                        holder.number.setTextColor(0xff999999);
                        holder.dianzan.setImageResource(R.drawable.case_zan);
                        iszan.set(position, "0");
                        // The shown value is the count minus one, e.g. 101 shows "99+" and 100
                        // shows "99"; a count already at 0 shows "0", and Math.max below keeps the
                        // stored count from going negative.
                        if (zan_number.get(position) - 1 > 99) {
                            holder.number.setText("99+");
                        } else {
                            if (zan_number.get(position) > 0) {
                                holder.number.setText("" + (zan_number.get(position) - 1));
                            }else {
                                holder.number.setText("0");
                            }
                        }
                        zan_number.set(position, Math.max(0, zan_number.get(position) - 1));
                    }

                }
            }
        });

    }

    /**
     * Sets the activity window's alpha and adds FLAG_DIM_BEHIND; called with 0.5 before a reply
     * popup shows and with 1 when it is dismissed.
     */
    private void bgAlpha(float alpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = alpha;
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        activity.getWindow().setAttributes(lp);
    }

    /**
     * Posts a reply under the comment at position in posts_id and, once the server has saved it,
     * shows it in that comment's floor; otherwise says why.
     */
    private void comment(final String content, final int position) {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        // Request fields: version comes from Version.PackageName and token is the stored login
        // token.
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("posts_id", posts_id);
        map.put("comments_id", comment_id.get(position));
        map.put("content", content);
        map.put("type", type);
        // The request runs on the io scheduler and its callbacks on the main thread, which lets
        // them show toasts and touch the adapter.
        apiRet.getComment(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Network or parsing failures only show the generic error string; the
                        // popup was already dismissed when the request started.
                        Toast.makeText(context, R.string.mistake, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Code "1" means the reply was saved; any other code shows the server's
                        // "message". Both keys are read without a presence check.
                        if (jsonObject.get("code").getAsString().equals("1")) {
                            recyclerviewItemShua.OnclickItem(position, data.getString("nick_name", ""), content);
                        } else {
                            Toast.makeText(context, jsonObject.get("message").getAsString(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Sends a like for the comment. The response is ignored; a failed request rolls the row at
     * position back to not liked.
     */
    private void like(String comment_id, final int position) {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("comments_id", comment_id);
        apiRet.getCommentZan(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the optimistic like and rebinds the row so icon, color and count
                        // are redrawn from the lists.
                        iszan.set(position, "0");
                        zan_number.set(position, zan_number.get(position) - 1);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                    }
                });
    }

    /**
     * Sends a cancel-like for the comment. The response is ignored, just like the like call, and a
     * failed request rolls the row at position back to liked.
     */
    private void cencel_like(String comment_id, final int position) {
        ApiRet apiRet = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("comments_id", comment_id);
        apiRet.getCancelCommentZan(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Undoes the optimistic unlike by restoring "1" and adding one back, then
                        // rebinds the row.
                        iszan.set(position, "1");
                        zan_number.set(position, zan_number.get(position) + 1);
                        notifyItemChanged(position);
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {

                    }
                });
    }

    @Override
    public int getItemCount() {
        // The other lists are read by the same index, so each must be at least this long.
        return comment_id.size();
    }

    /**
     * Looks up the row's views once per holder so binding only sets their content.
     */
    class My extends RecyclerView.ViewHolder {
        private ImageView head_image;
        private TextView name, time, content;
        private ImageView dianzan;
        private TextView number;
        private RecyclerView comment_recycler;
        private RelativeLayout huifu_box;

        public My(View itemView) {
            super(itemView);

            head_image = (ImageView) itemView.findViewById(R.id.head_image);
            name = (TextView) itemView.findViewById(R.id.name);
            time = (TextView) itemView.findViewById(R.id.time);
            content = (TextView) itemView.findViewById(R.id.content);
            dianzan = (ImageView) itemView.findViewById(R.id.dianzan);
            number = (TextView) itemView.findViewById(R.id.number);
            comment_recycler = (RecyclerView) itemView.findViewById(R.id.comment_recycler);
            huifu_box = (RelativeLayout) itemView.findViewById(R.id.huifu_box);
        }
    }


}
