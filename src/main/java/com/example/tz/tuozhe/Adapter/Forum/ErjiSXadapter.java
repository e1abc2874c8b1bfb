package com.example.tz.tuozhe.Adapter.Forum;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Forum.ErJiSaixuan;
import com.example.tz.tuozhe.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter list whose chosen entry is drawn in the highlight colour and the rest in grey.
 */
public class ErjiSXadapter extends RecyclerView.Adapter<ErjiSXadapter.My> {
    private Context context;
    private List<String> sx_name;
    private List<String> sx_id;
    private ErJiSaixuan erJiSaixuan;
    /**
     * Every holder's text view, each once; a tap highlights the tapped one and greys the rest.
     */
    private List<TextView> textViews = new ArrayList<>();
    /**
     * Position of the chosen entry, so a rebound or recycled row takes its colour from it.
     */
    private int selected = 0;

    public ErjiSXadapter(Context context,List<String> sx_name,List<String> sx_id) {
        this.context = context;
        this.sx_name = sx_name;
        this.sx_id = sx_id;
    }

    /**
     * Must be called before any click, or onClick throws on the null listener.
     */
    public void setItemId(ErJiSaixuan erJiSaixuan){
        this.erJiSaixuan = erJiSaixuan;
    }

    @NonNull
    @Override
    public My onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.erjisx_adapter,null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final My holder, final int position) {
        holder.sx_text.setText(sx_name.get(position));
        if(position == selected){
            holder.sx_text.setTextColor(0xffe9ac38);
        }else{
            holder.sx_text.setTextColor(0xff666666);
        }
        holder.sx_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                erJiSaixuan.onItemOnclick(sx_id.get(position));
                selected = position;
                for(int i = 0;i<textViews.size();i++){
                    if(textViews.get(i) == holder.sx_text){
                        textViews.get(i).setTextColor(0xffe9ac38);
                    }else{
                        textViews.get(i).setTextColor(0xff666666);
                    }
                }

            }
        });
        if(!textViews.contains(holder.sx_text)){
            textViews.add(holder.sx_text);
        }

    }

    @Override
    public int getItemCount() {
        // sx_name must be at least as long as sx_id.
        return sx_id.size();
    }

    class My extends RecyclerView.ViewHolder{

        private TextView sx_text;

        public My(View view){
            super(view);
            sx_text = view.findViewById(R.id.sx_text);
        }
    }
}
