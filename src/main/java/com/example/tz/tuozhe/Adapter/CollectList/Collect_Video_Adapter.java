package com.example.tz.tuozhe.Adapter.CollectList;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.tz.tuozhe.R;

/**
 * Inflates a holder layout but reports zero items, so no rows are ever created or bound.
 */
public class Collect_Video_Adapter extends RecyclerView.Adapter<Collect_Video_Adapter.My> {

    private Context context;

    public Collect_Video_Adapter(Context context) {
        this.context = context;
    }

    @NonNull
    @Override
    public My onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.collect_video_recycler, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(@NonNull My holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With zero rows, onCreateViewHolder and onBindViewHolder are never called.
        return 0;
    }

    class My extends RecyclerView.ViewHolder{

        public My(View view){
            super(view);
        }
    }
}
