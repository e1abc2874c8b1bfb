package com.example.tz.tuozhe.Activity.Case;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;
import com.example.tz.tuozhe.BaseActivity;

// SKELETON: to be written.
public class Case_ParticularsOwner extends BaseActivity {
    JCVideoPlayerStandard jc_video;
    WebView webView;
    View line_z;
    TextView pinglun_ed;
    ImageView detail_share;
    ImageView collect_image;
    TextView collect_count;
    ImageView detail_comment;
    TextView detail_comment_num;
    RelativeLayout like_comment_box;
    TextView wei_login;
    TextView attention;
    TextView act_title;
    RelativeLayout rl_maxbox;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
