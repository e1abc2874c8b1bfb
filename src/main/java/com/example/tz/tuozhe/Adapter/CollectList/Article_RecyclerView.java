package com.example.tz.tuozhe.Adapter.CollectList;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Case.Case_ParticularsOwner;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.Utils.TimeUtils;

import java.util.List;

/**
 * Shows collected articles from parallel lists; every list must hold an entry at each index below
 * id.size(), or binding throws.
 */
public class Article_RecyclerView extends RecyclerView.Adapter<Article_RecyclerView.My> {

    private Context context;
    private List<String> logo;
    private List<String> title;
    private List<String> time;
    private List<String> count;
    private List<String> id;
    private List<String> share;
    private List<String> check;
    private List<String> source;

    /**
     * The lists are kept by reference, so changes made by the caller show after a notify call.
     */
    public Article_RecyclerView(Context context,List<String> logo,List<String> title,List<String> time,List<String> count,List<String> id,List<String> share,List<String> check,List<String> source) {
        this.context = context;
        this.logo = logo;
        this.title = title;
        this.time = time;
        this.count = count;
        this.id = id;
        this.share = share;
        this.check = check;
        this.source = source;
    }

    @NonNull
    @Override
    public My onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Inflated with a null parent, so layout params from the row's root XML are not applied.
        View view = LayoutInflater.from(context).inflate(R.layout.article_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(@NonNull My holder, final int position) {
        GlideUtil.displayRoundImage(context,logo.get(position),holder.logo,12);
        holder.title.setText(title.get(position));
        // The raw time string is formatted by TimeUtils before display.
        holder.time.setText(TimeUtils.timet_hm(time.get(position)));

        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context,Case_ParticularsOwner.class);
                // The click reads id at the position captured when bound, so a list changed
                // without rebinding can open the wrong item.
                intent.putExtra("id",id.get(position));
                intent.putExtra("respectively","2");
                // NEW_TASK lets startActivity work when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Row count follows id alone; the other lists must be at least as long.
        return id.size();
    }

    class My extends RecyclerView.ViewHolder{

        private ImageView logo;
        private TextView title;
        private TextView time;
        private RelativeLayout rl_box;

        public My(View view){
            super(view);
            logo = view.findViewById(R.id.essay_image1);
            title = view.findViewById(R.id.text_title1);
            time = view.findViewById(R.id.text_time1);
            rl_box = view.findViewById(R.id.rl_box);
        }
    }
}
