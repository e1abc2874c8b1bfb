/*
 * Builds a designer listing as one RecyclerView with mixed row kinds. Position 0 is a featured
 * designer, position 1 is a horizontal strip served by a nested HomeStAdapter, and position 2 is a
 * filter bar whose taps go to the SheJIshi_yemian callback. Positions from 3 on are designer cards
 * read from parallel lists at index position - 3, followed by blank filler rows when the list is
 * short. Follow and unfollow taps check the token stored in the "DATA" preferences, call the
 * attention service through Retrofit and RxJava, and on success recolor the button and write the
 * new state back to she_isguan or follows.
 */
package com.example.tz.tuozhe.Adapter.Stylist;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Adapter.HomeStAdapter;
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

//设计师
public class StylistlistAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Context context;
    /**
     * Fixed view types for the three header rows. Rows from position 3 on use their own position
     * as the view type, so these three values never collide with them.
     */
    private static final int SHEJISHI = 0;
    private static final int SHEJISHILIST = 1;
    private static final int XUAN=2;
    /**
     * Assigned in onCreateViewHolder. The follow click listeners and the four request methods read
     * the "token" entry from it, so it is always set before any of them can run.
     */
    private SharedPreferences data;
    //入口数据
    private String she_uid;  //设计师id
    private String she_head;  //头像
    private String she_name;  //名称
    private String she_address; //访问人数
    private String she_space; //风格
    /**
     * "1" means the featured designer is followed and "0" means not followed. Attention and Cancel
     * rewrite it after a successful server reply, and the follow button's click handler reads it
     * to choose which request to send.
     */
    private String she_isguan; //是否关注
    private String she_case;  //案例图片
    private String background_image;
    /**
     * logo, name and st_id are passed only to the HomeStAdapter in row 1, not to the designer
     * cards.
     */
    private List<String> logo;
    //list
    private List<String> name;     //设计师名字
    private List<String> st_id;
    /**
     * uid.size() sets how many designer cards there are. head_image, nick_name, address,
     * price_min, price_max, image, space, follows and html_id are all read at the same index, so
     * each must be at least that long.
     */
    private List<String> uid;     //设计师id
    private List<String> head_image;     //设计师头像
    private List<String> nick_name;     //设计师昵称
    private List<String> address;     //设计师地址
    private List<String> price_min;     //设计师收最小值
    private List<String> price_max;     //设计师收最大值
    /**
     * Each inner list holds one designer's case images, converted with String.valueOf. Only the
     * first two entries are shown.
     */
    private List<List> image;     //案例
    private List<String> space;     //风格
    /**
     * Holds "1" for followed and "0" for not followed. Attention2 and Cancel2 update it in place,
     * so the caller's list sees the change because the reference is shared.
     */
    private List<String> follows;  //判断是否关注
    /**
     * Inner entries 0 and 1 are the case ids opened by taps on image_one and image_two. They must
     * line up with the same slots in image.
     */
    private List<List> html_id;  //案例id
    //条件
    private String add;
    private String shan;
    private String zong;

    /**
     * Holds the last value returned by getItemCount. onCreateViewHolder uses it to decide whether
     * blank filler rows may be created.
     */
    private  int position_x;


    /**
     * Set as the itemView tag in onBindViewHolder. Only the filter row at position 2 gets
     * HAS_STICKY_VIEW.
     */
    public static final int NONE_STICKY_VIEW = 4 ;
    public static final int HAS_STICKY_VIEW = 3 ;

    /**
     * Stores every argument by reference without copying, so the adapter reads and mutates the
     * caller's lists directly.
     */
    public StylistlistAdapter(Context context, String she_uid, String she_head, String she_name, String she_address, String she_space, String she_isguan, String she_case, String background_image, List<String> logo, List<String> name, List<String> st_id, List<String> uid, List<String> head_image, List<String> nick_name, List<String> address, List<String> price_min, List<String> price_max, List<List> image, List<String> space, List<String> follows, List<List> html_id, String add, String shan, String zong) {

        this.context = context;
        this.she_uid = she_uid;
        this.she_head = she_head;
        this.she_name = she_name;
        this.she_address = she_address;
        this.she_space = she_space;
        this.she_isguan = she_isguan;
        this.she_case = she_case;
        this.background_image = background_image;
        this.logo = logo;
        this.name = name;
        this.st_id = st_id;
        this.uid = uid;
        this.head_image = head_image;
        this.nick_name = nick_name;
        this.address = address;
        this.price_min = price_min;
        this.price_max = price_max;
        this.image = image;
        this.space = space;
        this.follows = follows;
        this.html_id = html_id;
        this.add = add;
        this.shan = shan;
        this.zong = zong;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Reloaded each time a holder is created. The lookup is cheap and ensures data is non-null
        // before any bound click listener can fire.
        data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        View view = null;
        // Worked example: with 2 designers, getItemCount gives 6. Types 3 and 4 satisfy viewType -
        // 3 < 2 and get design_recyclerview cards. Type 5 gives 2, which fails the check, so it
        // gets the blank design_recyclerview_bai row.
        if (viewType == SHEJISHI) {
            view = View.inflate(context, R.layout.jinrishejishi, null);
            return new SheJiShi(view);
        } else if (viewType == SHEJISHILIST) {
            view = View.inflate(context, R.layout.shejishi_list, null);
            return new SheJiShiList(view);
        }else if (viewType == XUAN) {
            view = View.inflate(context, R.layout.shejishi_xuan, null);
            return new SheJiShiXuan(view);
        }else if (viewType>2 && uid.size() == 0){
            view = View.inflate(context, R.layout.quesheng, null);
            return new My2(view);
        }else if (position_x<13&&viewType>2){
            if (viewType-3<uid.size()) {
                view = View.inflate(context, R.layout.design_recyclerview, null);
                return new My(view);
            }else {
                view = View.inflate(context, R.layout.design_recyclerview_bai, null);
                return new My2(view);
            }
        }else {
            view = View.inflate(context, R.layout.design_recyclerview, null);
            return new My(view);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // Binds the single featured designer from the she_* fields rather than from the lists.
        if (holder instanceof SheJiShi) {  //金日设计师
            final SheJiShi shejishiViewHolder = (SheJiShi) holder;
            final SharedPreferences data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
            GlideUtil.displayRoundImage_head(context,she_head,shejishiViewHolder.head_image,50);
            shejishiViewHolder.name.setText(she_name);
            shejishiViewHolder.address.setText(she_address);  //热度
            shejishiViewHolder.space.setText(she_space);   //风格
            GlideUtil.displayRoundImage(context,she_case,shejishiViewHolder.case_image,6);
            // Only the followed state is painted here. The unfollowed look is whatever the layout
            // starts with.
            if (she_isguan.equals("1")) {      //判断是否关注
                shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                shejishiViewHolder.guanzhu.setText("已关注");
            }
            //关注
            shejishiViewHolder.guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // An empty token means the user is not logged in, so the tap opens
                    // LoginActivity instead of sending a request.
                    if (data.getString("token", "").isEmpty()) {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);
                    } else {
                        // A she_isguan value other than "0" or "1" makes the tap do nothing.
                        if (she_isguan.equals("0")) {
                            Attention(shejishiViewHolder);
                        } else if (she_isguan.equals("1")) {
                            Cancel(shejishiViewHolder);
                        }
                    }
                }
            });
            //点击设计师
            shejishiViewHolder.rl_box.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, PullToRefreshStickActivity.class);//金日设计师
                    intent.putExtra("uid", she_uid);
                    context.startActivity(intent);
                }
            });
        } else if (holder instanceof SheJiShiList) {  //设计师列表
            SheJiShiList list = (SheJiShiList) holder;
            // One span with HORIZONTAL orientation turns the nested list into a single scrolling
            // row. A new layout manager and adapter are made on every bind.
            StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
            list.my_recycler.setLayoutManager(manager);
            HomeStAdapter adapter = new HomeStAdapter(context, logo, name, st_id);
            list.my_recycler.setAdapter(adapter);
        } else if (holder instanceof SheJiShiXuan) {     //筛选条件
            final SheJiShiXuan sheJiShiXuan = (SheJiShiXuan) holder;
            // Each label keeps the layout's default text until the matching condition string is
            // non-empty.
            if (!add.isEmpty()) {             //地址
                sheJiShiXuan.address.setText(add);
            }
            if (!shan.isEmpty()) {
                sheJiShiXuan.spase_sele.setText(shan);   //风格
            }
            if (!zong.isEmpty()) {
                sheJiShiXuan.paixu_se.setText(zong);   //综合排序
            }
            sheJiShiXuan.begoodat.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // sheXuanItem is the SheJIshi_yemian callback given by setSheXuanIten.
                    // It must be set before any filter row is tapped, or the tap throws a null
                    // pointer exception.
                    sheXuanItem.AddressItem(sheJiShiXuan.begoodat);
                }
            });
            // begoodat2 reports to MoneyItem and location to SpaceItem. Each callback receives the
            // tapped RelativeLayout.
            sheJiShiXuan.begoodat2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheXuanItem.MoneyItem(sheJiShiXuan.begoodat2);
                }
            });
            sheJiShiXuan.location.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    sheXuanItem.SpaceItem(sheJiShiXuan.location);
                }
            });
        } else if (holder instanceof My) {  //设计师Item类
            final My myList = (My) holder;
            // Subtracts the three header rows. For example, adapter position 5 reads index 2 of
            // every parallel list.
            final int z_position = position - 3;  //可以取数
            // Both images are made visible again before the case count below hides one of them.
            myList.image_one.setVisibility(View.VISIBLE);
            myList.image_two.setVisibility(View.VISIBLE);
            GlideUtil.displayRoundImage_head(context,head_image.get(z_position),myList.head_image,50);
            //头像
            myList.head_image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent  = new Intent(context, PullToRefreshStickActivity.class);
                    intent.putExtra("uid",uid.get(z_position));
                    context.startActivity(intent);

                }
            });
            //Item状态，是否关注
            if (follows.get(z_position).equals("1")) {      //判断是否关注
                // Both states are set explicitly, because follows can change after a request and a
                // rebind must reflect it.
                myList.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                myList.guanzhu.setText("已关注");
            }else {
                myList.card_guanzhu.setCardBackgroundColor(Color.parseColor("#eaab33"));
                myList.guanzhu.setText("+关注");
            }
            myList.card_guanzhu.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The token check mirrors the featured row's: no token sends the user to
                    // LoginActivity. A follows value other than "0" or "1" does nothing.
                    if (!data.getString("token", "").isEmpty()) {
                        if (follows.get(z_position).equals("0")) {
                            Attention2(myList,z_position);
                        } else if (follows.get(z_position).equals("1")) {
                            Cancel2(myList,z_position);
                        }
                    } else {
                        Intent intent = new Intent(context, LoginActivity.class);
                        context.startActivity(intent);

                    }
                }
            });
            // All card fields below read the same z_position, which is why the lists must stay
            // parallel.
            myList.user_name.setText(nick_name.get(z_position));

            //价格判断
            String pan = price_min.get(z_position);
            // For either negotiable marker the card shows the trimmed address plus "价格面议".
            // Otherwise it shows a range, e.g. address " 北京 ", min "100", max "300" gives "北京
            // 100～300元/㎡".
            if (pan.equals("收费面议")||pan.equals("价格面议")){
                myList.address_text.setText(address.get(z_position).trim()+"  "+"价格面议");
            }else {
                myList.address_text.setText(address.get(z_position).trim()+"  "+pan+"～"+price_max.get(z_position)+"元/㎡");
            }
            //案例图片,多张
            if (image.get(z_position).size()==1){
                // With one case the second slot is hidden with INVISIBLE, so it keeps its space.
                // With two or more, only the first two are drawn. With none, the whole image_box
                // is removed with GONE.
                GlideUtil.displayRoundImage(context,String.valueOf(image.get(z_position).get(0)),myList.image_one,4);
                myList.image_two.setVisibility(View.INVISIBLE);
            }else if (image.get(z_position).size()>=2){
                GlideUtil.displayRoundImage(context,String.valueOf(image.get(z_position).get(0)),myList.image_one,4);
                GlideUtil.displayRoundImage(context,String.valueOf(image.get(z_position).get(1)),myList.image_two,4);
            }else if (image.get(z_position).size() == 0){
                myList.image_box.setVisibility(View.GONE);
            }
            myList.space.setText(space.get(z_position));   //风格
            myList.image_one.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Case_ParticularsOwner.class);   //案例详情
                    // The tap reads html_id entry 0 and needs at least one case id. The
                    // "respectively" extra "1" tells Case_ParticularsOwner where the tap came
                    // from.
                    intent.putExtra("id",String.valueOf(html_id.get(z_position).get(0)));
                    intent.putExtra("respectively",  "1");//跳转来源
                    context.startActivity(intent);
                }
            });
            myList.image_two.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(context, Case_ParticularsOwner.class);   //案例详情
                    // Reads html_id entry 1, so it relies on image_two being hidden whenever a
                    // designer has fewer than two cases.
                    intent.putExtra("id",String.valueOf(html_id.get(z_position).get(1)));
                    intent.putExtra("respectively",  "1");//跳转来源
                    context.startActivity(intent);
                }
            });
        }
        //吸顶View标记
        if (position==2){
            // Runs for every holder type. The filter row is the only one tagged as sticky, and it
            // is marked "visible".
            holder.itemView.setTag(HAS_STICKY_VIEW);
            holder.itemView.setContentDescription("visible");

        }else {
            holder.itemView.setTag(NONE_STICKY_VIEW);  //代表没有吸顶View
            // The featured row and the strip at positions 0 and 1 are marked "gone". All rows
            // after the filter bar are marked "visible".
            if (position<=1){
                holder.itemView.setContentDescription("gone");
            }else {
                holder.itemView.setContentDescription("visible");
            }
        }
    }


    //关注之后的操作
    private void Attention(final SheJiShi shejishiViewHolder) {
        // Sends the app version, login token and the featured designer's uid as the follow_id form
        // map.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", she_uid);   //关注的 uid
        // The request runs on the io scheduler and its result arrives on the main thread, so
        // onNext can touch views and show a Toast. onError is empty, so network failures leave the
        // button and she_isguan as they were.
        appService.getAttention(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject value) {
                try {
                    // The server message is toasted whatever the outcome. Only code "1" counts as
                    // success. A reply missing "message" or "code" throws JSONException, which is
                    // caught and printed, so nothing changes.
                    JSONObject obj = new JSONObject(value.toString());
                    String message = obj.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    if (obj.getString("code").equals("1")) {
                        shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                        shejishiViewHolder.guanzhu.setText("已关注");
                        she_isguan = "1";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消关注
    private void Cancel(final SheJiShi shejishiViewHolder) {
        // Mirror of Attention using getCancelAttention. On code "1" it restores the orange "+关注"
        // button and sets she_isguan to "0".
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", she_uid);
        appService.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject value) {
                try {
                    JSONObject obj = new JSONObject(value.toString());
                    String message = obj.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    if (obj.getString("code").equals("1")) {
                        shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#eaab33"));
                        shejishiViewHolder.guanzhu.setText("+关注");
                        she_isguan = "0";
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
    //关注之后的操作
    private void Attention2(final My shejishiViewHolder,final  int position) {
        // Card version of Attention. The uid and follows slot come from the card's list index, not
        // the adapter position.
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid.get(position));   //关注的 uid
        appService.getAttention(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject value) {
                try {
                    JSONObject obj = new JSONObject(value.toString());
                    String message = obj.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    if (obj.getString("code").equals("1")) {
                        shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#999999"));
                        shejishiViewHolder.guanzhu.setText("已关注");
                        // Writing back to follows keeps the next click and any rebind in step with
                        // the server.
                        follows.set(position,"1");
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    //取消关注
    private void Cancel2(final My shejishiViewHolder,final int position) {
        // Card version of Cancel. On code "1" it restores the orange button and sets this
        // designer's follows entry to "0".
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(context));
        map.put("token", data.getString("token", ""));
        map.put("follow_id", uid.get(position));
        appService.getCancelAttention(map).observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io()).subscribe(new Observer<JsonObject>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onNext(JsonObject value) {
                try {
                    JSONObject obj = new JSONObject(value.toString());
                    String message = obj.getString("message");
                    Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
                    if (obj.getString("code").equals("1")) {
                        shejishiViewHolder.card_guanzhu.setCardBackgroundColor(Color.parseColor("#eaab33"));
                        shejishiViewHolder.guanzhu.setText("+关注");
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
        // Short lists get one extra blank row after the designers. For example, 2 designers give 4
        // + 2 = 6 rows, while 5 designers give 3 + 5 = 8 with no filler. The result is also cached
        // in position_x.
        if (uid.size()<5) {
            position_x = 4+uid.size();
            return 4+uid.size();
        }else{
            position_x = 3+uid.size();
            return 3+uid.size();
        }

    }

    public int getItemViewType(int position) {
        // Positions 0, 1 and 2 map to the header types. Any other position is returned as-is, e.g.
        // 7 gives 7, so each card has its own view type and holders are only reused for the same
        // position.
        if (position == 0) {
            return SHEJISHI;
        } else if (position == 1) {
            return SHEJISHILIST;
        } else if (position==2) {
            return XUAN;
        } else {
            return position;
        }
    }

    //金日设计师
    private class SheJiShi extends RecyclerView.ViewHolder {
        private ImageView head_image;
        private TextView name;
        private TextView address;
        private TextView space;
        private ImageView case_image;
        private TextView guanzhu;
        private CardView card_guanzhu;
        private RelativeLayout rl_box;
        private ImageView shejishi_bg;

        /**
         * Looks up the featured row's views once per holder so binding does not search the tree
         * again.
         */
        private SheJiShi(View view) {
            super(view);
            head_image = (ImageView) view.findViewById(R.id.head_image);
            name = (TextView) view.findViewById(R.id.name);
            address = (TextView) view.findViewById(R.id.address);
            space = (TextView) view.findViewById(R.id.space);
            case_image = (ImageView) view.findViewById(R.id.case_image);
            guanzhu = (TextView) view.findViewById(R.id.guanzhu);
            card_guanzhu = (CardView) view.findViewById(R.id.card_guanzhu);
            rl_box = (RelativeLayout) view.findViewById(R.id.rl_box);
            shejishi_bg = (ImageView) view.findViewById(R.id.shejishi_bg);
        }
    }

    //设计师列表
    private class SheJiShiList extends RecyclerView.ViewHolder {
        /**
         * Hosts the nested horizontal list that onBindViewHolder fills with a HomeStAdapter.
         */
        private RecyclerView my_recycler;

        private SheJiShiList(View view) {
            super(view);
            my_recycler = (RecyclerView) view.findViewById(R.id.my_recycler);
        }
    }

    //筛选条件
    private class SheJiShiXuan extends RecyclerView.ViewHolder {
        private TextView address;
        private TextView spase_sele;
        private TextView paixu_se;
        /**
         * The three tappable areas of the filter bar. Their clicks are forwarded to sheXuanItem.
         */
        private RelativeLayout begoodat, begoodat2, location;

        private SheJiShiXuan(View view) {
            super(view);
            begoodat = (RelativeLayout) view.findViewById(R.id.begoodat);
            begoodat2 = (RelativeLayout) view.findViewById(R.id.begoodat2);
            location = (RelativeLayout) view.findViewById(R.id.location);
            address = (TextView) view.findViewById(R.id.address);
            spase_sele = (TextView) view.findViewById(R.id.spase_sele);
            paixu_se = (TextView) view.findViewById(R.id.paixu_se);
        }
    }
    //设计师Item类
    private class My extends RecyclerView.ViewHolder {
        /**
         * Views of one designer card. card_guanzhu and guanzhu together show the follow state.
         */
        private ImageView head_image;    //头像
        private TextView user_name;   // 名字
        private ImageView image_one,image_two;   // 图
        private TextView address_text;   //定位地址  价格
        private TextView space;   //风格
        private TextView guanzhu;
        private CardView card_guanzhu;
        private LinearLayout image_box;

        public My(View view) {
            super(view);
            head_image = (ImageView) view.findViewById(R.id.head_image);
            user_name = (TextView) view.findViewById(R.id.user_name);
            address_text = (TextView) view.findViewById(R.id.address_text);
            image_one = (ImageView) view.findViewById(R.id.image_one);
            image_two = (ImageView) view.findViewById(R.id.image_two);
            space = (TextView) view.findViewById(R.id.space);
            image_box = view.findViewById(R.id.image_box);//案例盒子
            card_guanzhu = view.findViewById(R.id.card_guanzhu);
            guanzhu = (TextView) view.findViewById(R.id.guanzhu);
        }
    }

    //空Item类
    private class My2 extends RecyclerView.ViewHolder {

        /**
         * Holds no views. It serves both the quesheng empty state and the blank filler rows, which
         * onBindViewHolder only tags for stickiness.
         */
        public My2(View view) {
            super(view);
        }

    }

    /**
     * Receives filter-bar taps. It stays null until setSheXuanIten is called.
     */
    private SheJIshi_yemian sheXuanItem;

    /**
     * Must be called before the user can tap the filter bar, since its click listeners call this
     * callback without a null check.
     */
    public void setSheXuanIten(SheJIshi_yemian sheXuanItem){
        this.sheXuanItem=sheXuanItem;

    }
}
