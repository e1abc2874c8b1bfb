/*
 * Lists money records from four parallel lists, one row per entry of money, each showing a signed
 * amount, a time and a type string as given.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

import java.util.List;

public class DetailRecyclerview_Adapter extends RecyclerView.Adapter<DetailRecyclerview_Adapter.My> {
    private Context context;
    private List<String> money, time, type, money_flag;

    public DetailRecyclerview_Adapter(Context context, List<String> money, List<String> time, List<String> type, List<String> money_flag) {
        this.context = context;
        this.money = money;
        this.time = time;
        this.type = type;
        this.money_flag = money_flag;
    }
    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with no parent, so the root's layout_* XML attributes are dropped.
        View view =  LayoutInflater.from(context).inflate(R.layout.detail_recyclerview, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, int position) {
        // The sign text comes first and ".00" is appended, e.g. money_flag "+" and money "50" give
        // "+50.00".
        holder.money.setText(money_flag.get(position) + money.get(position) + ".00");
        holder.time.setText(time.get(position));
        holder.type.setText(type.get(position));
    }

    @Override
    public int getItemCount() {
        // money sets the count; time, type and money_flag need at least as many entries.
        return money.size();
    }

    class My extends RecyclerView.ViewHolder {
        private TextView money, time, type;

        public My(View itemView) {
            super(itemView);

            money = (TextView) itemView.findViewById(R.id.money);
            time = (TextView) itemView.findViewById(R.id.time);
            type = (TextView) itemView.findViewById(R.id.type);
        }
    }

}
