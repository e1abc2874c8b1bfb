package com.example.tz.tuozhe.Activity.Forum;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.example.tz.tuozhe.BaseActivity;

// SKELETON: to be written.
public class ForumXQActivity extends BaseActivity {
    TextView act_title;
    TextView attention;
    WebView forum_xq_webview;
    View line_z;
    TextView pinglun_ed;
    ImageView detail_share;
    ImageView collect_image;
    TextView collect;
    ImageView detail_comment;
    TextView detail_comment_num;
    RelativeLayout rl_box;
    TextView wei_login;
    RelativeLayout activity_forum_xq;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
