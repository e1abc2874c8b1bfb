/*
 * Shows case images with their titles in rows built from three parallel lists; a tap opens
 * Case_ParticularsOwner with the id at the same index.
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
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class Case_case_Recyclerview extends RecyclerView.Adapter<Case_case_Recyclerview.My> {
    /**
     * image, title and id are read at the same index, so title and id need at least as many
     * entries as image, whose size sets the row count.
     */
    private List<String> image;

    private List<String> id;
    private List<String> title;
    private Context context;

    public Case_case_Recyclerview(Context context,List<String> image,List<String> title,List<String> id) {
        this.context = context;
        this.image=image;
        this.title=title;
        this.id=id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.case_case, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My my, final int position) {
        GlideUtil.displayRoundImage(context, image.get(position), my.case_image, 0);
        my.case_title.setText(title.get(position));
        // The click listener is rebuilt on each bind, so the captured position always matches the
        // row shown.
        my.rl_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent=new Intent(context,Case_ParticularsOwner.class);
                intent.putExtra("id",id.get(position));
                intent.putExtra("respectively","1");
                // The new-task flag lets the start succeed even when context is not an Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return image.size();
    }

    class My extends RecyclerView.ViewHolder {
        private ImageView case_image;
        private TextView case_title;
        private RelativeLayout rl_item;

        public My(View itemView) {
            super(itemView);
            // The image and title come from the views iv_photo and intro in the case_case layout.
            case_image = itemView.findViewById(R.id.iv_photo);
            case_title = itemView.findViewById(R.id.intro);
            rl_item = itemView.findViewById(R.id.rl_box);
        }
    }
}
