/*
 * Lists videos from parallel lists indexed by position and downloads one into a folder on external
 * storage when its button is tapped. A bind fills the row from the lists and the percent map. A
 * click checks the row's is_money flag before it starts a download. The download's progress
 * callbacks write into percent and rebind the row, which is what moves the bar. The lists are held
 * by reference, and url sets the row count.
 */
package com.example.tz.tuozhe.Adapter;

import android.content.Context;
import android.os.Environment;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.example.tz.tuozhe.Activity.DownVideo.DownloadUtil;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.GlideUtil;

import java.io.File;
import java.util.ArrayList;

public class DownVideoAdapter extends RecyclerView.Adapter<DownVideoAdapter.My> {

    private Context context;
    /**
     * Entry i of each of these four lists describes row i, so each list must be at least as long
     * as url or binding throws an IndexOutOfBoundsException.
     */
    private ArrayList<String> logo;
    private ArrayList<String> name;
    private ArrayList<String> url;
    private ArrayList<String> is_money;
    /**
     * Download progress by position, so a rebound or recycled row shows its own video's.
     */
    private SparseIntArray percent = new SparseIntArray();

    public DownVideoAdapter(Context context,
                            ArrayList<String> logo,
                            ArrayList<String> name,
                            ArrayList<String> url,
                            ArrayList<String> is_money) {
        this.context = context;
        this.logo = logo;
        this.name = name;
        this.url = url;
        this.is_money = is_money;
    }

    @Override
    public My onCreateViewHolder(ViewGroup parent, int viewType) {
        // With a null root, the layout_ attributes on the row's root element are dropped and the
        // layout manager supplies default params instead.
        View view = LayoutInflater.from(context).inflate(R.layout.downvideo, null);
        return new My(view);
    }

    @Override
    public void onBindViewHolder(final My holder, final int position) {
        GlideUtil.displayRoundImage(context,logo.get(position),holder.logo,12);
        holder.title.setText(name.get(position));
        // Progress views stay hidden until this row's download reports progress.
        boolean started = percent.indexOfKey(position) >= 0;
        holder.progressBar.setVisibility(started ? View.VISIBLE : View.GONE);
        holder.tv_Progress.setVisibility(started ? View.VISIBLE : View.GONE);
        // SparseIntArray.get returns 0 for a missing key, so an unstarted row resets a recycled
        // bar and label to 0 while they stay hidden.
        holder.progressBar.setProgress(percent.get(position));
        holder.tv_Progress.setText(percent.get(position) + "%");
        holder.down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "0" and "1" are handled, and any other flag makes the tap do nothing. For
                // "1" the button is disabled before the download starts, so a second tap cannot
                // start the same download twice.
                if (is_money.get(position).equals("0")){
                    Toast.makeText(context, "请您先购买此视频", Toast.LENGTH_SHORT).show();
                }else if (is_money.get(position).equals("1")){
                    holder.down.setClickable(false);
                    // The file goes into a subfolder of DCIM on external storage, and the video's
                    // name is passed as the file name.
                    DownloadUtil.getInstance().download(url.get(position), name.get(position), Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "设计吧视频/", new DownloadUtil.OnDownloadListener() {
                        @Override
                        public void onDownloadSuccess(String path) {
                            // Success leaves percent and the disabled button as they are, so the
                            // row keeps showing its last reported progress.
                            Toast.makeText(context, "下载成功", Toast.LENGTH_SHORT).show();
                        }
                        @Override
                        public void onDownloading(int progress) {
                            // The row at position is rebound to draw it, whichever holder
                            // shows it by now.
                            percent.put(position, progress);
                            notifyItemChanged(position);
                        }
                        @Override
                        public void onDownloadFailed() {
                            // Failure changes neither percent nor the button. On a later rebind
                            // the button is re-enabled only if no progress was ever reported: a
                            // failure at 0 callbacks gives started false, while one after reaching
                            // 40 keeps it disabled.
                            Toast.makeText(context, "下载失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
            }
        });
        // Setting the listener makes the button clickable again, so a row whose download has
        // reported progress is disabled here once more.
        holder.down.setClickable(!started);
    }

    @Override
    public int getItemCount() {
        // Because url sets the count, a longer logo or name list just leaves its extra entries
        // unused.
        return url.size();
    }

    class My extends RecyclerView.ViewHolder {
        private ImageView logo;
        private TextView title;
        private ImageView down;
        private ProgressBar progressBar;
        private TextView tv_Progress;

        public My(View itemView) {
            super(itemView);
            logo = itemView.findViewById(R.id.logo);
            title = itemView.findViewById(R.id.title);
            down = itemView.findViewById(R.id.down);
            progressBar = itemView.findViewById(R.id.progressBar);
            tv_Progress = itemView.findViewById(R.id.tv_Progress);
        }
    }
}
