/*
 * Displays a list of image URLs as rounded thumbnails and opens a full-screen preview of the whole
 * set when one is tapped. Each bind loads its thumbnail through GlideUtil, rebuilds a shared
 * LocalMedia list from every URL, and attaches a click handler. The handler passes that list and
 * the tapped index to PictureSelector's external preview, started from the given Activity.
 */
package com.example.tz.tuozhe.Adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

public class Tripleton_Recycler extends RecyclerView.Adapter<Tripleton_Recycler.My> {
    private Context context;
    private List<String> image_url = new ArrayList<>();
    /**
     * Shared by all rows and rebuilt from image_url on each bind, so a preview opened from any row
     * sees the current full set in URL order.
     */
    private List<LocalMedia> localMedias = new ArrayList<>();

    private SharedPreferences data;

    private Activity activity;


    public Tripleton_Recycler(Context context,List<String> image_url,Activity activity) {
        this.context = context;this.image_url = image_url;this.activity = activity;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.image_recycler,parent, false);
        return new My(view);
    }

    @SuppressLint("LongLogTag")
    @Override
    public void onBindViewHolder(My my, final int position) {

        // Preferences are read on the first bind and kept; the stored vip value, empty when
        // absent, is passed to the preview on tap.
        if (data==null){
            data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        }

        GlideUtil.displayRoundImage_z(context,image_url.get(position),my.image,2);

        localMedias.clear();
        for (String img_url:image_url){
            // Each URL becomes a LocalMedia holding only the path, with the other numeric fields
            // zero and JPEG as the media type.
            localMedias.add(new LocalMedia(img_url, 0L, 0,"image/jpeg"));
        }


        my.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position indexes localMedias, which follows image_url order, so the preview
                // opens on the tapped image.
                PictureSelector.create(activity)
                        .externalPicturePreview(position, localMedias,1,data.getString("vip",""));
            }
        });
    }

    @Override
    public int getItemCount() {
        return image_url.size();
    }

    class My extends RecyclerView.ViewHolder{
        private ImageView image;
        public My(View view) {
            super(view);
            image = view.findViewById(R.id.image);
        }
    }
}
