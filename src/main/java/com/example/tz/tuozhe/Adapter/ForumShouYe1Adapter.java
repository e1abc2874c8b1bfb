/*
 * Shows a forum post's images, trimming the count to a multiple of three up to nine. Tapping any
 * image opens the post's detail screen. All items share the single post id given at construction,
 * so the position only decides which image is loaded.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.tz.tuozhe.Activity.Forum.ForumXQActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

public class ForumShouYe1Adapter extends RecyclerView.Adapter<ForumShouYe1Adapter.My> {

    private Context context;
    private List<String> image;
    private String id;

    public ForumShouYe1Adapter(Context context, List<String> image , String id) {
        this.context = context;
        this.image = image;
        this.id = id;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_recycler, parent, false);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {

        // Items beyond the count from getItemCount are never bound, so the trimmed images at the
        // list's end are never loaded.
        GlideUtil.displayRoundImage(context,image.get(position),holder.imageView,4);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, ForumXQActivity.class);
                // The click ignores position: every image leads to the same post.
                intent.putExtra("id",id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts of 3 or fewer, and exactly 6, are shown whole. A count of 4 or 5 drops to 3, 7 or
        // 8 drops to 6, and 9 or more shows 9. For example, 8 images fall into the second branch
        // and show the first 6, while 12 images show the first 9.
        if (image.size()>3 && image.size()<6){
            return 3;
        }else if (image.size()>6 && image.size()<9){
            return 6;
        }else if (image.size()>=9){
            return 9;
        }else {
            return image.size();
        }
    }


    class My extends RecyclerView.ViewHolder {
        private ImageView imageView;
        public My(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.image);
        }
    }
}
