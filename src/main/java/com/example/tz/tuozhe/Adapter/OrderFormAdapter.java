/*
 * Shows a list of orders, each row filled from the same index of parallel lists: order number,
 * logo URL, title and time. The row count comes from the id list, so each of the other lists must
 * hold at least that many entries. Tapping a row opens a video screen and passes the source_id at
 * that row's index as the "id" extra. The adapter-wide type string picks which screen opens, and
 * it is the same for every row.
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

import com.example.tz.tuozhe.Activity.Video.AllVideoOnActivity;
import com.example.tz.tuozhe.Activity.Video.TaoVideoActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.util.List;

/*
* 订单 适配器
* */
public class OrderFormAdapter extends RecyclerView.Adapter<OrderFormAdapter.My> {


    private Context context;
    private List<String> id;
    private List<String> source_id;
    private List<String> number;
    private List<String> logo;
    private List<String> title;
    private List<String> time;
    /**
     * Compared against "1" and "2" on each tap; any other value makes rows do nothing when tapped.
     */
    private String type;

    public OrderFormAdapter(Context context, List<String> number, List<String> logo, List<String> title, List<String> time, List<String> id, List<String> source_id, String type) {
        this.context = context;
        this.number = number;
        this.logo = logo;
        this.title = title;
        this.time = time;
        this.id = id;
        this.source_id = source_id;
        this.type = type;
    }

    @Override
    public My onCreateViewHolder(final ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(context).inflate(R.layout.order_recyclerview,null);
        return new My(v);
    }

    @Override
    public void onBindViewHolder(My holder, final int position) {

        // The order number follows a fixed label, and the logo goes through GlideUtil with a
        // rounding argument of 10.
        holder.ordernumber.setText("订单号："+number.get(position));
        GlideUtil.displayRoundImage(context, logo.get(position), holder.essay_image,10);
        holder.text_title.setText(title.get(position));
        holder.text_time.setText(time.get(position));
        // The listener is replaced on every bind, so a recycled row opens the entry for the
        // position it was last bound to.
        holder.rl_box.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // "1" leads to TaoVideoActivity and "2" to AllVideoOnActivity; both send the same
                // "id" extra taken from source_id.
                if (type.equals("1")){
                    Intent intent = new Intent(context, TaoVideoActivity.class);
                    intent.putExtra("id",source_id.get(position));
                    context.startActivity(intent);

                }else if(type.equals("2")){

                    Intent intent = new Intent(context, AllVideoOnActivity.class);
                    intent.putExtra("id",source_id.get(position));
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Uses id only for the size; binding reads number, logo, title and time, and clicks read
        // source_id, all at the same index.
        return id.size();
    }

    class My extends RecyclerView.ViewHolder{

        private TextView ordernumber;
        private ImageView essay_image;
        private TextView text_title;
        private TextView text_time;
        private RelativeLayout rl_box;
        public My(View itemView) {
            super(itemView);

            ordernumber = (TextView) itemView.findViewById(R.id.ordernumber);
            essay_image=(ImageView)itemView.findViewById(R.id.essay_image);
            text_title =(TextView)itemView.findViewById(R.id.text_title);
            text_time = (TextView)itemView.findViewById(R.id.text_time);
            rl_box = itemView.findViewById(R.id.rl_box);


        }
    }






}
