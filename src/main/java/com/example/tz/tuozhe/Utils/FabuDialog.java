/*
 * A publishing menu dialog that fills the screen and sits at the bottom; its constructor hides one
 * entry when the "vip" preference is empty, and setData stores the user id and share link and
 * shows the case entry only for auth "2". Clicks are routed by view id: two entries just close the
 * dialog, the case entry opens a scanner screen behind a camera permission check, and the post
 * entry opens either the post screen or the login screen depending on whether a token is stored.
 * The uniq and share_link values reach the scanner only if setData was called before the click.
 */
package com.example.tz.tuozhe.Utils;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.example.tz.tuozhe.Activity.Zxing.CaptureActivity;
import com.example.tz.tuozhe.Activity.Zxing.ZxingConfig;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.PushForum.PushForumActivity;
import com.example.tz.tuozhe.R;

public class FabuDialog extends Dialog {
    /**
     * Read for "vip" once in the constructor but for "token" on every post click, so a login made
     * while the dialog is open is seen on the next tap.
     */
    private SharedPreferences data;
    private Context context;
    @BindView(R.id.layout_lingganku)
    LinearLayout layoutLingganku;
    @BindView(R.id.fabu_finish)
    ImageView fabuFinish;
    @BindView(R.id.layout_case)
    LinearLayout layoutCase;
    @BindView(R.id.layout_tiezi)
    LinearLayout layoutTiezi;
    /**
     * Empty defaults mean the scanner intent carries "" rather than null when setData was never
     * called.
     */
    private  String uniq="";
    private  String share_link="";

    public FabuDialog(@NonNull Context context) {
        super(context, R.style.share_dialog);
        this.context = context;
        setContentView(R.layout.fabu_dialog);
        // ButterKnife.bind must run after setContentView, or the bound
        // views are not found.
        data = context.getSharedPreferences("DATA", Context.MODE_PRIVATE);
        ButterKnife.bind(this);
        if (data.getString("vip", "").isEmpty()) {
            layoutLingganku.setVisibility(View.GONE);
        }
    }

    public  void setData(String uniq,String share_link,String auth){
        this.uniq=uniq;
        this.share_link=share_link;
        // Calling equals on auth means a null auth throws NullPointerException; any value other
        // than "2", e.g. "1", hides the case entry.
        if(auth.equals("2")){
            layoutCase.setVisibility(View.VISIBLE);
        }else{
            layoutCase.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        super.show();
        //设置窗口铺满并靠底显示
        Window window = this.getWindow();
        // Any padding on the decor view is cleared so the MATCH_PARENT width reaches the screen
        // edges.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
    }

    @OnClick({R.id.layout_lingganku, R.id.fabu_finish, R.id.layout_case, R.id.layout_tiezi})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_lingganku:
                dismiss();
                break;
            case R.id.fabu_finish:
                dismiss();
                break;
            case R.id.layout_case:
                // If the camera permission is missing, saomiao only requests it and the dialog
                // still closes, so the user must open it and tap again after granting.
                saomiao();
                dismiss();
                break;
            case R.id.layout_tiezi:
                // Without a token the login screen opens but the dialog is not dismissed, so it is
                // still there when the user comes back.
                if(data.getString("token","").isEmpty()){
                    Intent it=new Intent(context,LoginActivity.class);
                    context.startActivity(it);
                }else{
                    Intent it=new Intent(context,PushForumActivity.class);
                    context.startActivity(it);
                    dismiss();
                }
                break;
        }
    }
    private void saomiao(){
        if (ContextCompat.checkSelfPermission(context,
                Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            // The cast throws ClassCastException if the dialog was built with a non-Activity
            // context; request code 1 is delivered to that Activity's permission callback, not to
            // this dialog.
            ActivityCompat.requestPermissions((Activity)context,
                    new String[]{Manifest.permission.CAMERA},
                    1);
        }else {
            Intent intent = new Intent(context, CaptureActivity.class);
            /*ZxingConfig是扫码配置类
             * 设置是否播放提示音、震动、扫描框颜色等
             * */
            ZxingConfig config = new ZxingConfig();
            config.setPlayBeep(true);//是否播放扫描声音
            config.setShake(true);//是否震动
            config.setDecodeBarCode(false);//是否扫描条形码
            config.setReactColor(R.color.white);//设置扫描框四个角的颜色
            config.setFrameLineColor(R.color.white);//设置扫描框边框颜色
            config.setFullScreenScan(false);//是否全屏扫描  设为false则只会在扫描框中扫描
            intent.putExtra("zxingConfig", config);
            // These extra keys must match the ones the scanner activity reads.
            intent.putExtra("user_uniq",uniq);
            intent.putExtra("share_links",share_link);
            context.startActivity(intent);
        }

    }
}
