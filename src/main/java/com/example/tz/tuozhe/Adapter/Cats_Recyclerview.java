/*
 * Shows one image per Cats entry; tapping it opens LinggankuDetailActivity with the whole list and
 * the tapped position.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.tz.tuozhe.Bean.Cats;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.example.tz.tuozhe.View.Fragment.Case.LinggankuDetailActivity;

import java.io.Serializable;
import java.util.List;

/**
 * 灵感库数据列表
 */

public class Cats_Recyclerview extends RecyclerView.Adapter<Cats_Recyclerview.My>{
    /**
     * Package-private, unlike the other fields, so classes in this package can reach the list
     * directly.
     */
    List<Cats> cats;
    private Context context;

    public Cats_Recyclerview(Context context, List<Cats> cats) {
        this.context = context;
        this.cats=cats;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(context).inflate(R.layout.cats_item,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My my, final int position) {
        GlideUtil.displayRoundImage(context, cats.get(position).getImg(), my.case_image, 0);
        my.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              Intent intent=new Intent(context, LinggankuDetailActivity.class);
              // The cast only succeeds if the list's runtime class is Serializable, and each Cats
              // must also be serializable for the extra to be written.
              intent.putExtra("cat", (Serializable) cats);
              // "p" carries the tapped index into that same list.
              intent.putExtra("p",position);
              // No new-task flag is set here, so context must be one that can start activities
              // directly, such as an Activity.
              context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return cats.size();
    }

    class My extends RecyclerView.ViewHolder{
        private ImageView case_image;
        private CardView rl_item;

        public My(View itemView) {
            super(itemView);
            case_image=itemView.findViewById(R.id.iv_photo);
            rl_item=itemView.findViewById(R.id.rl_box);
        }
    }
}
