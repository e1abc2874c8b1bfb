/*
 * Shows up to nine of a forum post's images in list order and opens the post's detail screen when
 * any of them is tapped. The only trimming is the cap at nine. Every item carries the one post id
 * given at construction, so a tap always leads to the same post whichever image is pressed.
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

public class ForumShouYeAdapter extends RecyclerView.Adapter<ForumShouYeAdapter.My> {

    private Context context;
    private List<String> image;
    private String id;

    public ForumShouYeAdapter(Context context, List<String> image ,String id) {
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

        // Position picks only the image to load; the click below does not depend on it.
        GlideUtil.displayRoundImage(context,image.get(position),holder.imageView,5);

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent=new Intent(context, ForumXQActivity.class);
                // The same id for every image, so tapping the first or the ninth opens the same
                // detail screen.
                intent.putExtra("id",id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // Caps at nine, so 4 images give 4 items, 12 give 9 with only the first nine bound, and an
        // empty list gives 0.
        if (image.size()<=9){
            return image.size();
        }else {
            return 9;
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
