/*
 * Shows cards built from parallel lists: a photo loaded by Glide from the string in mDatas, plus
 * name, address, price and intro text. Tapping a card's rl_box opens PullToRefreshStickActivity
 * with that position's id as "uid".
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

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.Activity.CS.PullToRefreshStickActivity;
import com.example.tz.tuozhe.R;

import java.util.List;

public class DaXiaoRecyclerAdapter extends RecyclerView.Adapter<DaXiaoRecyclerAdapter.MyHolder> {
    private final String TAG = "RecyclerAdapter";

    private ViewGroup mParent;
    private Context mContext;
    private List<String> mDatas, name, address, price, id, intro;


    /**
     * Lists are kept by reference and must line up by index; mDatas sets the item count.
     */
    public DaXiaoRecyclerAdapter(Context mContext,  List<String> mDatas, List<String>  name, List<String>  address, List<String>  price, List<String>  id, List<String>  intro){
        this.mContext = mContext;
        this.mDatas = mDatas;
        this.name = name;
        this.address = address;
        this.price = price;
        this.id = id;
        this.intro = intro;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView parent) {
        mParent = parent;
        super.onAttachedToRecyclerView(parent);
    }

    @Override
    public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated against the parent without attaching, so the row's XML layout parameters are
        // applied by the RecyclerView.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_gallery,parent,false);
        return new MyHolder(view);
    }

    @Override
    public void onBindViewHolder(MyHolder holder, final int position){
        Glide.with(mContext).load(mDatas.get(position)).into(holder.mView);
        holder.name.setText(name.get(position));
        holder.address.setText(address.get(position));
        holder.price.setText(price.get(position));
        holder.intro.setText(intro.get(position));

        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, PullToRefreshStickActivity.class);
                intent.putExtra("uid", id.get(position));
                // The new-task flag lets startActivity work when mContext is not an Activity, such
                // as an application context.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount(){
        // Each of the other five lists needs at least mDatas.size() entries, or binding throws
        // IndexOutOfBoundsException.
        return mDatas.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        public final ImageView mView;
        private TextView name, address, price, intro;
        private RelativeLayout rl_box;


        public MyHolder(View itemView) {
            super(itemView);
            mView = (ImageView) itemView.findViewById(R.id.iv_photo);
            name = (TextView) itemView.findViewById(R.id.name);
            address = (TextView) itemView.findViewById(R.id.address);
            price = (TextView) itemView.findViewById(R.id.price);
            rl_box = (RelativeLayout) itemView.findViewById(R.id.rl_box);
            intro = (TextView) itemView.findViewById(R.id.intro);
        }
    }
}
