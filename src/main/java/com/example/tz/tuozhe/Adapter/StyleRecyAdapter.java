/*
 * Displays style options, each with a name, an image and a selection mark. Whether a row is
 * selected is kept in a static map from position to Boolean. init fills the map with false for
 * every index, and binding reads it to choose the selected or unselected drawable and the row's
 * selected flag. The adapter never sets an entry to true itself, so a selection only shows after
 * code outside writes to isSelected and the row is bound again. Taps are only passed on to the
 * OnItemClickLitener with the current adapter position.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.example.tz.tuozhe.R;

import java.util.HashMap;
import java.util.List;

public class StyleRecyAdapter extends RecyclerView.Adapter {

    private List<String> style;
    /**
     * Holds drawable resource ids, not URLs, each at the same index as its name in style.
     */
    private List<Integer> style_img;
    private Context context;
    /**
     * 存放已选中的CheckBox的位置
     */
    public static HashMap<Integer, Boolean> isSelected;

    private OnItemClickLitener mOnItemClickLitener;

    public StyleRecyAdapter(List<String> style,List<Integer> style_img,Context context) {
        this.style = style;
        this.style_img = style_img;
        this.context = context;
        init();
    }

    /**
     * 初始化isSelected的数据
     */
    public void init() {
        // Example: with three styles the map becomes {0:false, 1:false, 2:false}; rows added to
        // style after this have no entry.
        isSelected = new HashMap<Integer, Boolean>();
        for (int i = 0; i < style.size(); i++) {
            isSelected.put(i, false);
        }
    }

    public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener) {
        this.mOnItemClickLitener = mOnItemClickLitener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.style_recy_item, parent, false);
        return new MultiViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof MultiViewHolder) {
            // isSelected.get(position) is unboxed below, so a position with no map entry, such as
            // a row added after init, throws NullPointerException.
            final MultiViewHolder viewHolder = (MultiViewHolder) holder;
            viewHolder.mTvName.setText(style.get(position));
            Glide.with(context).load(style_img.get(position)).into(viewHolder.img);
            /**
             * 当RecyclerView复用的时候，CheckBox的选择状态要视isSelected对应位置的值而定
             */
            if (isSelected.get(position)) {
                // Both branches set the row's selected flag to the map value, so selector
                // backgrounds in the layout follow it as well as the checkmark.
                viewHolder.mCheckBox.setImageResource(R.drawable.xuanselect);
                viewHolder.itemView.setSelected(isSelected.get(position));
            }
            else {
                viewHolder.mCheckBox.setImageResource(R.drawable.weiselect);
                viewHolder.itemView.setSelected(isSelected.get(position));
            }

            //如果设置了监听器,则小心地触发它
            if (mOnItemClickLitener != null) {
                // The listener is only attached if one was set before this bind. The position is
                // read when the click happens, so it reflects moves since binding and can be -1 if
                // the row was removed.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mOnItemClickLitener.onItemClick(viewHolder.itemView, viewHolder.getAdapterPosition());
                    }
                });
            }
        }
    }

    @Override
    public int getItemCount() {
        // The row count comes from style; style_img must be at least as long.
        return style.size();
    }

    class MultiViewHolder extends RecyclerView.ViewHolder {
        TextView mTvName;
        ImageView mCheckBox;
        ImageView img;

        public MultiViewHolder(View view) {
            super(view);
            mTvName = (TextView) view.findViewById(R.id.style_name);
            img = view.findViewById(R.id.style_img);
            mCheckBox = (ImageView) view.findViewById(R.id.style_select_img);
        }
    }

    public interface OnItemClickLitener {
        void onItemClick(View view, int position);
    }
}
