/*
 * Lists selectable categories from the parallel name and id lists and marks the chosen one with a
 * check icon. Each bind hides the row's icon, records that ImageView in imageViews once, and shows
 * it again when the row's id equals catidify. Tapping a row's text stores its id, shows the icon
 * of only that row among the recorded ones, and reports the name and id to the PushPopupwindow
 * from setItemOnclick. setItemOnclick must be called before the first tap.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.PushPopupwindow;
import com.example.tz.tuozhe.R;

import java.util.ArrayList;
import java.util.List;

public class ForumPopuowindowAdapter extends RecyclerView.Adapter<ForumPopuowindowAdapter.My> {

    private List<String> name;
    private List<String> id;
    private Context context;
    /**
     * Every holder's check icon, each once; a tap shows the tapped one and hides the rest.
     */
    private List<ImageView> imageViews=new ArrayList<>();
    private PushPopupwindow pushPopupwindow;
    /**
     * Id of the chosen category (preselected, then the tapped one); compared with id.get(position)
     * to show the check mark, and an empty value disables preselection.
     */
    private String catidify;

    /**
     * catidify must not be null, because onBindViewHolder calls equals on it.
     */
    public ForumPopuowindowAdapter(Context context, List<String> name, List<String> id, String catidify) {
        this.context = context;
        this.name = name;
        this.id = id;
        this.catidify=catidify;
    }

    public void setItemOnclick(PushPopupwindow pushPopupwindow){
        this.pushPopupwindow=pushPopupwindow;
    }

    @NonNull
    @Override
    public My onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view =LayoutInflater.from(context).inflate(R.layout.forum_classifyadapter,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final My my, final int position) {
        // The icon is hidden unless this item is the chosen one.
        my.item_image.setVisibility(View.GONE);
        // Contains compares with equals, which for views means identity, so a recycled holder's
        // icon is listed once.
        if(!imageViews.contains(my.item_image)) {
            imageViews.add(my.item_image);
        }
        my.item_text.setText(name.get(position));
        // Example: with catidify set to "3", only the row whose id is "3" shows the dui check
        // image.
        if(!catidify.equals("")&&catidify.equals(id.get(position))) {
            my.item_image.setVisibility(View.VISIBLE);
            my.item_image.setImageResource(R.drawable.dui);
        }

        // The listener captures the position of this bind, and a rebind replaces it.
        my.item_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                catidify=id.get(position);
                // The icon is matched by reference to the tapped holder's own view. Holders not
                // yet bound are absent from the list and get their state on their next bind.
                for(int j=0;j<imageViews.size();j++){
                    if(imageViews.get(j)==my.item_image){
                        imageViews.get(j).setVisibility(View.VISIBLE);
                        imageViews.get(j).setImageResource(R.drawable.dui);
                    }
                    else
                        imageViews.get(j).setVisibility(View.GONE);
                }
                pushPopupwindow.getItemdata(name.get(position),id.get(position));
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count comes from id, so name needs at least as many entries.
        return id.size();
    }

     /**
      * Views are found with findViewById rather than ButterKnife.
      */
     class My extends RecyclerView.ViewHolder{

        private TextView item_text;
        private ImageView item_image;

        public My(@NonNull View itemView) {
            super(itemView);
            item_text=itemView.findViewById(R.id.item_text);
            item_image=itemView.findViewById(R.id.item_image);
        }
    }

}
