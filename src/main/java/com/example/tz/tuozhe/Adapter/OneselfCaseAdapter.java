/*
 * A RecyclerView adapter that reports zero items and binds nothing, so any list it backs stays
 * empty.
 */
package com.example.tz.tuozhe.Adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

public class OneselfCaseAdapter extends RecyclerView.Adapter<OneselfCaseAdapter.My> {
    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }

    @Override
    public void onBindViewHolder(My holder, int position) {

    }

    @Override
    public int getItemCount() {
        // With a count of zero, RecyclerView never asks this adapter to create or bind a holder.
        return 0;
    }

    class My extends RecyclerView.ViewHolder{

        public My(View itemView) {
            super(itemView);
        }
    }
}
