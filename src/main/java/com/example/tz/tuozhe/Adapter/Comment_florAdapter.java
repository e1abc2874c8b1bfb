/*
 * Shows one comment's replies from a JSONArray, one row per element, with the replier's nick_name
 * followed by a colon and then the reply content. CommentList_Recycler creates one of these for
 * each row it binds.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;

import org.json.JSONArray;
import org.json.JSONException;

public class Comment_florAdapter extends RecyclerView.Adapter<Comment_florAdapter.My>{
    private Context context;
    private JSONArray floor;

    public Comment_florAdapter(Context context, JSONArray floor) {
        this.context = context;
        this.floor = floor;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.comment_floor, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(My holder, int position) {
        try {
            // Each element must be an object with "nick_name" and "content"; otherwise
            // JSONException is printed and the row's text is left as it was.
            holder.name.setText(floor.getJSONObject(position).getString("nick_name") + ":");
            holder.message.setText(floor.getJSONObject(position).getString("content"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // The row count is the array length, so floor must not be null.
        return floor.length();
    }
    class My extends RecyclerView.ViewHolder{
        private TextView name, message;

        public My(View itemView) {
            super(itemView);

            name = (TextView) itemView.findViewById(R.id.name);
            message = (TextView) itemView.findViewById(R.id.message);
        }
    }
}
