/*
 * Shows home-page article cards built from GatherBean article entries and opens
 * Case_ParticularsOwner for the tapped article. Each ArticleBean gives its logo, title and id at
 * the same index. The caller's list is held directly, so its size at each getItemCount call
 * decides how many cards appear.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.Bean.GatherBean;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class Wen_home extends RecyclerView.Adapter<Wen_home.My> {
    private Context context;
    /**
     * Shared with the caller, so any change to it must be followed by a notify call on the
     * adapter.
     */
    private List<GatherBean.DataBean.ArticleBean> article;

    public Wen_home(Context context, List<GatherBean.DataBean.ArticleBean> article) {
        this.context = context;
        this.article = article;
    }

    @Override
    public Wen_home.My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.wen_home,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(Wen_home.My holder, final int position) {
        // The cover is loaded through GlideUtil from the article's logo value.
        GlideUtil.displayRoundImage(context,article.get(position).getLogo(),holder.imageView,4);
        holder.textView.setText(article.get(position).getTitle());
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, Case_ParticularsOwner.class);
                // The article id is taken again at click time from the list, using the position
                // captured at bind.
                intent.putExtra("id", article.get(position).getId());
                // Every tap sends the fixed value "2" under "respectively", whatever the article.
                intent.putExtra("respectively", "2");
                // The new-task flag lets this start work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return article.size();
    }

    class My extends RecyclerView.ViewHolder{
        private ImageView imageView;
        private TextView textView;
        private RelativeLayout rl_box;
        /**
         * All three views are looked up once here and reused each time the holder is rebound.
         */
        public My(View item) {
            super(item);
            rl_box=(RelativeLayout)item.findViewById(R.id.rl_box);
            imageView = item.findViewById(R.id.wen_image);
            textView = item.findViewById(R.id.wen_text);
        }
    }
}
