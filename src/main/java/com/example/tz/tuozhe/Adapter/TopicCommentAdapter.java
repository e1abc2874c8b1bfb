/*
 * Feeds a RecyclerView showing one topic's detail as a single flat list: a header row at position
 * 0, then the hot comments, then the newest comments. getItemViewType and getItemCount map adapter
 * positions onto the two comment lists by offset, and onCreateViewHolder inflates the matching row
 * layout. onBindViewHolder fills each row and attaches like-toggle clicks that call dianzan.
 * dianzan sends a like or unlike request on an IO thread; on a success code it edits the comment
 * in place and rebinds everything on the main thread. The comment lists can be replaced or
 * extended through the setters at the end, each of which also rebinds the whole list.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.example.tz.tuozhe.Bean.Topic;
import com.example.tz.tuozhe.Bean.TopicHot;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.ToastUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.makeramen.roundedimageview.RoundedImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 话题：详情的适配器
 */

public class TopicCommentAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * View-type ids returned by getItemViewType and compared in onCreateViewHolder; the values
     * only need to differ from each other.
     */
    private int TOPIC = 0;
    private int LIST = 1;
    private int HOT = 2;

    /**
     * Topic header data, read on every bind of position 0 for the logo, intro and participant
     * count.
     */
    private Topic.DataBean dataBean;
    private Context mContext;
    /**
     * Preferences file "DATA", read in dianzan for the token sent with each like request.
     */
    private SharedPreferences data;
    /**
     * Hot comments occupy positions 1 through hots.size() and newest comments follow them; both
     * lists are read by index on every bind, so changes should go through the setters to refresh
     * the view.
     */
    List<TopicHot> hots;
    List<TopicHot> news;

    public TopicCommentAdapter(Context context, Topic.DataBean dataBean, List<TopicHot> hots){
        this.data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        this.dataBean = dataBean;
        this.mContext =context;
        this.hots = hots;
        // Newest comments start empty, so the list first holds only the header and hot rows until
        // setTopicNew or addTopicNew supplies more.
        this.news = new ArrayList<>();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // Any view type other than TOPIC or HOT falls through to the newest-comment row layout.
        if (viewType == TOPIC) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topicdetail_recycler_topicitem, parent, false);
            return new TopicHolder(view);
        }else if (viewType == HOT){
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topicdetail_recycler_hotitem, parent, false);
            return new HotHolder(view);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topicdetail_recycler_listitem, parent, false);
        return new ListHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof TopicHolder) {
            TopicHolder topicHolder = (TopicHolder) holder;
            GlideUtil.displayImage(mContext, dataBean.getLogo(), topicHolder.img);
            topicHolder.topicContent.setText(dataBean.getIntro());
            topicHolder.textRenshu.setText(dataBean.getView_count()+"人参与");
        }else if (holder instanceof HotHolder){

            final HotHolder hotHolder = (HotHolder) holder;
            // Position 0 is the header, so hot comment p sits at adapter position p + 1.
            final int p = position-1;
            // is_like is a string flag; "1" marks the current user's like and selects the filled
            // icon.
            if (hots.get(p).getIs_like().equals("1")){
                hotHolder.islike.setImageResource(R.drawable.case_zan_sele);
            }else{
                hotHolder.islike.setImageResource(R.drawable.case_zan);
            }

            // Both the icon and the count toggle the like. p is captured at bind time, but every
            // successful toggle calls notifyDataSetChanged, so rows are rebound and their
            // listeners replaced with current indexes.
            hotHolder.islike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dianzan(hots,p);
                }
            });

            hotHolder.num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dianzan(hots,p);
                }
            });

            hotHolder.num.setText(""+hots.get(p).getLike_count());
            hotHolder.content.setText(hots.get(p).getContent());
            hotHolder.username.setText(hots.get(p).getUsername());
            // Every hot row receives the section title with the list size, but only the first row
            // (p == 0) shows it, so it acts as one header for the whole section.
            hotHolder.type.setText("热门评论（"+hots.size()+"）");

            if (p==0){
                hotHolder.type.setVisibility(View.VISIBLE);
            }else{
                hotHolder.type.setVisibility(View.GONE);
            }


            GlideUtil.displayRoundImage_head(mContext,hots.get(p).getAvatar(), hotHolder.avator, 0);
        } else {

            final ListHolder listHolder = (ListHolder) holder;
            // Skips the header and all hot rows; with 2 hot comments, adapter position 3 gives p =
            // 3 - 1 - 2 = 0, the first newest comment.
            final int p = position - 1 - hots.size();
            if (news.get(p).getIs_like().equals("1")){
                listHolder.islike.setImageResource(R.drawable.case_zan_sele);
            }else{
                listHolder.islike.setImageResource(R.drawable.case_zan);
            }

            listHolder.islike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dianzan(news,p);
                }
            });

            listHolder.num.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dianzan(news,p);
                }
            });

            listHolder.num.setText(""+news.get(p).getLike_count());
            listHolder.content.setText(news.get(p).getContent());
            listHolder.username.setText(news.get(p).getUsername());
            // The title counts only the loaded newest comments, so it grows as addTopicNew appends
            // more; it is visible on the first newest row only.
            listHolder.type.setText("最新评论（"+news.size()+"）");

            if (p==0){
                listHolder.type.setVisibility(View.VISIBLE);
            }else{
                listHolder.type.setVisibility(View.GONE);
            }

            GlideUtil.displayRoundImage_head(mContext,news.get(p).getAvatar(), listHolder.avator, 0);
        }


    }

    /**
     * Toggles the like on list.get(p): the current is_like chooses between the cancel and like
     * endpoints. The request carries the app version, the stored token (empty string when none is
     * stored) and the comment id.
     */
    private void dianzan(final List<TopicHot> list, final int p) {
        ApiRet appService = RetrofitUtils.getIntance().getAppService();
        Map<String,String> map = new HashMap<>();
        map.put("version", Version.PackageName(mContext));
        map.put("token",data.getString("token",""));
        map.put("comments_id",list.get(p).getComments_id());
        // In both branches the request runs on Schedulers.io and results arrive on the Android
        // main thread, so onNext may edit the list and call notifyDataSetChanged directly.
        if(list.get(p).getIs_like().equals("1")){
            //取消赞
            appService.getCancelCommentZan(map)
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
                            // The response is converted to org.json to read "code". Only code 1
                            // changes local state: the flag becomes "0" and the count drops by
                            // one, e.g. 5 becomes 4. Any other code leaves the item as it was, and
                            // an exception while parsing ends in the empty catch with nothing
                            // changed.
                            try {
                                JSONObject object = new JSONObject(jsonObject.toString());
                                if (object.getInt("code") == 1){
                                    list.get(p).setIs_like("0");
                                    list.get(p).setLike_count(list.get(p).getLike_count()-1);
                                    // Rebinding every row refreshes the edited item's icon and
                                    // count as well as both section titles and the click
                                    // listeners.
                                    TopicCommentAdapter.this.notifyDataSetChanged();
                                    ToastUtils.showToast(mContext,object.getString("message"));
                                }
                            }catch (Exception e){

                            }
                        }
                    });
        }else{
            //点赞
            appService.getCommentZan(map)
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
                                JSONObject object = new JSONObject(jsonObject.toString());
                                // Mirror of the cancel branch: on code 1 the flag becomes "1" and
                                // the count rises by one, then all rows rebind and the server
                                // message is shown.
                                if (object.getInt("code") == 1){
                                    list.get(p).setIs_like("1");
                                    list.get(p).setLike_count(list.get(p).getLike_count()+1);
                                    TopicCommentAdapter.this.notifyDataSetChanged();
                                    ToastUtils.showToast(mContext,object.getString("message"));
                                }
                            }catch (Exception e){

                            }
                        }
                    });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 2 hot and 3 newest comments, position 0 is TOPIC, positions 1 and 2 are HOT because
        // they are not greater than 2, and positions 3 to 5 are LIST.
        if (position == 0){
            return TOPIC;
        }
        if (position>hots.size()){
            return LIST;
        }
        return HOT;
    }

    @Override
    public int getItemCount() {
        // One header row plus both lists; with 2 hot and 3 newest comments that is 1 + 2 + 3 = 6
        // rows.
        return 1+hots.size()+news.size();
    }


    public class TopicHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.img)
        ImageView img;
        @BindView(R.id.topic_back)
        ImageView topicBack;
        @BindView(R.id.topic_share)
        ImageView topicShare;
        @BindView(R.id.text_renshu)
        TextView textRenshu;
        @BindView(R.id.topic_content)
        TextView topicContent;

        public TopicHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }


    /**
     * Row for one hot comment; it has the same six views as ListHolder and is bound by id through
     * ButterKnife.
     */
    public class HotHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.avator)
        RoundedImageView avator;
        @BindView(R.id.username)
        TextView username;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.islike)
        ImageView islike;

        public HotHolder(View view) {
            super(view);

            ButterKnife.bind(this, view);
        }
    }


    /**
     * Row for one newest comment, inflated from topicdetail_recycler_listitem.
     */
    public class ListHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.type)
        TextView type;
        @BindView(R.id.content)
        TextView content;
        @BindView(R.id.avator)
        RoundedImageView avator;
        @BindView(R.id.username)
        TextView username;
        @BindView(R.id.num)
        TextView num;
        @BindView(R.id.islike)
        ImageView islike;


        public ListHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }


    /**
     * 重新加载热门评论
     *
     * @param hots
     */
    public void setTopicHot(List<TopicHot> hots) {
        // Replacing the hot list moves the offset of every newest row by the change in
        // hots.size(), so the full rebind is needed.
        this.hots = hots;
        notifyDataSetChanged();
    }

    public void setTopicNew(List<TopicHot> news){
        this.news = news;
        notifyDataSetChanged();
    }

    /**
     * Appends to whichever list setTopicNew last stored, or to the internal empty list if none was
     * set; a list passed to setTopicNew therefore grows as well.
     */
    public void addTopicNew(List<TopicHot> news){
        this.news.addAll(news);
        notifyDataSetChanged();
    }

}
