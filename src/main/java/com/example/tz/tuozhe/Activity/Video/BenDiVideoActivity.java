/*
 * Plays a local video whose path and display name arrive as the "uri" and "name" intent extras,
 * and releases the player when the activity pauses or is destroyed.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.githang.statusbar.StatusBarCompat;

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayer;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class BenDiVideoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView return_;
    private JCVideoPlayerStandard jc_video;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ben_di_video);

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));

        initview();
    }

    //初始化
    private void initview() {
        return_ = (ImageView) findViewById(R.id.return_);
        jc_video = (JCVideoPlayerStandard) findViewById(R.id.jc_video);

        return_.setOnClickListener(this);

        setData();
    }

    //设置数据
    private void setData() {
        String uri = getIntent().getStringExtra("uri");
        String name = getIntent().getStringExtra("name");

        // If either extra is empty, a toast is shown and the player is never set up.
        if (uri.isEmpty() || name.isEmpty()) {
            ShowToast("视频出错");
            return;
        }

        jc_video.setUp(uri, JCVideoPlayerStandard.SCREEN_LAYOUT_NORMAL, name);
        jc_video.startPlayLogic();
    }

    //按键监听
    @Override
    public void onBackPressed() {
        // A back press used by the player, such as leaving full screen, keeps the activity open.
        if (JCVideoPlayer.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        JCVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing on pause stops playback once the screen leaves the foreground.
        JCVideoPlayerStandard.releaseAllVideos();
    }

    //点击监听
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_:
                // The return icon closes the activity.
                finish();
                break;
        }
    }
}
