/*
 * Shows a topic page as one RecyclerView row: the topic logo, participant count and text at the
 * top, then a hot-comment section and a newest-comment section. Each section is described by six
 * lists handed together to a nested RecyclerView with its own TopicAdapter. A section is hidden
 * when it has nothing to show. The hot section is hidden when hot_count is the string "0", and the
 * newest section when new_comments_id is empty.
 */
package com.example.tz.tuozhe.Adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;

import java.util.List;

public class TopicHomeAdapter extends RecyclerView.Adapter<TopicHomeAdapter.My> {

    private Context context;
    /**
     * Header values arrive as ready strings; hot_count is displayed as given and is not derived
     * from the hot lists.
     */
    private String logo,count,content,hot_count;
    /**
     * The six hot lists go together into one TopicAdapter; the six new_ lists below feed the
     * second one.
     */
    private List<String> content_ping;
    private List<String> username;
    private List<String> avatar;
    private List<String> comments_id;
    private List<String> islike;
    private List<Integer> like_count;

    private List<String> new_content_ping;
    private List<String> new_username;
    private List<String> new_avatar;
    private List<String> new_comments_id;
    private List<String> new_islike;
    private List<Integer> new_like_count;



    /**
     * Keeps references to the lists passed in, so changes a caller makes to them are picked up
     * when the row is next bound and the nested adapters are rebuilt.
     */
    public TopicHomeAdapter(Context context,String logo,String count,String content,String hot_count,List<String>content_ping,List<String> username,List<String> avatar,List<String> comments_id,List<String> islike,List<Integer> like_count,List<String>new_content_ping,List<String> new_username,List<String> new_avatar,List<String> new_comments_id,List<String> new_islike,List<Integer> new_like_count) {
        //传递过来的参数
        this.context = context;
        this.logo = logo;
        this.count = count;
        this.content = content;
        this.hot_count = hot_count;
        this.content_ping = content_ping;
        this.username = username;
        this.avatar = avatar;
        this.comments_id = comments_id;
        this.islike = islike;
        this.like_count = like_count;
        this.new_content_ping = new_content_ping;
        this.new_username = new_username;
        this.new_avatar = new_avatar;
        this.new_comments_id = new_comments_id;
        this.new_islike = new_islike;
        this.new_like_count = new_like_count;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_one,parent, false);
        return new My(view);
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(My my, int position) {

        //话题
        Glide.with(context).load(logo).into(my.bg_iamge);
        my.count_text.setText(count+"人参与");
        my.content_text.setText(content);
        //热门评论
        if (!hot_count.equals("0")){
            my.hot_pinglun_count.setText("热门评论（"+hot_count+"）");
            //创建布局管理器
            StaggeredGridLayoutManager hotlayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            my.hot_recycler.setLayoutManager(hotlayoutManager);
            //传递过来的东西
            TopicAdapter adapter = new TopicAdapter(context,comments_id,content_ping,avatar,username,islike,like_count);

            my.hot_recycler.setAdapter(adapter);

        }else {
            my.hot_pinglun_count.setVisibility(View.GONE);
            my.hot_recycler.setVisibility(View.GONE);
        }


        //最新评论
        if (new_comments_id.size()!=0){
            my.new_pinglun_count.setText("最新评论（"+new_comments_id.size()+"）");
            //创建布局管理器
            StaggeredGridLayoutManager newlayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL){
                @Override
                public boolean canScrollVertically() {
                    return false;
                }
            };
            my.new_recycler.setLayoutManager(newlayoutManager);

            //传递过来的东西
            TopicAdapter adapter = new TopicAdapter(context,new_comments_id,new_content_ping,new_avatar,new_username,new_islike,new_like_count);

            my.new_recycler.setAdapter(adapter);

        }else {
            my.new_pinglun_count.setVisibility(View.GONE);
            my.new_recycler.setVisibility(View.GONE);
        }



    }

    @Override
    public int getItemCount() {
        // Exactly one row; the header and both nested comment lists all live inside it.
        return 1;
    }

    class My extends RecyclerView.ViewHolder{
        private ImageView bg_iamge;
        private TextView count_text,content_text,hot_pinglun_count,new_pinglun_count;
        private RecyclerView hot_recycler,new_recycler;

        public My(View view) {
            super(view);

            //置顶的条目：
            bg_iamge = view.findViewById(R.id.bg_iamge);count_text = view.findViewById(R.id.count_text);content_text = view.findViewById(R.id.content_text);hot_pinglun_count = view.findViewById(R.id.hot_pinglun_count);hot_recycler = view.findViewById(R.id.hot_recycler);new_pinglun_count = view.findViewById(R.id.new_pinglun_count);new_recycler = view.findViewById(R.id.new_recycler);

        }
    }
}
