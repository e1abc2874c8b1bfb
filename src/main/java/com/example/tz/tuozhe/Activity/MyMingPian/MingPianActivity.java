/*
 * Shows two business-card pages in a ViewPager, lets the user switch them from a RadioGroup or by
 * swiping, and captures the card on screen as a bitmap to save or share. setMingPian wires the
 * pager and radio group so each follows the other, and records the visible page in qubie. onClick
 * captures the pager child at qubie with getCacheBitmapFromView, then passes it to setBc_image to
 * write a JPEG, or hands it to a QQ, WeChat or Weibo share helper. The QQ path depends on
 * setBc_image running first, because it shares the file path left in loadUrl.
 */
package com.example.tz.tuozhe.Activity.MyMingPian;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.example.tz.tuozhe.Activity.Sty.GerenOne_fragment;
import com.example.tz.tuozhe.Activity.Sty.GerenTwo_fragment;
import com.example.tz.tuozhe.Adapter.MyFragmentPagerAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.share.ShareQQManager;
import com.example.tz.tuozhe.Utils.share.ShareWeiXinManager;
import com.example.tz.tuozhe.Utils.share.ShareWeiboManager;
import com.githang.statusbar.StatusBarCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MingPianActivity extends BaseActivity implements View.OnClickListener {

    private ViewPager home_viewpager;
    private RadioGroup rg_home_button;
    /**
     * Full path of the last JPEG written by setBc_image; null until the first save, and the QQ
     * share reads it straight after a save.
     */
    private String loadUrl;
    /**
     * Index of the page now shown: set to 0 at setup and updated in onPageSelected; every capture
     * in onClick reads the pager child at this index.
     */
    private int qubie;//页面区别

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ming_pian);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview(){
        home_viewpager = (ViewPager) findViewById(R.id.viewpager2);
        rg_home_button = (RadioGroup)findViewById(R.id.rg_home_button);
        LinearLayout bc_image = (LinearLayout) findViewById(R.id.bc_image);
        LinearLayout wx_image = (LinearLayout) findViewById(R.id.wx_image);
        LinearLayout pyq_image = (LinearLayout) findViewById(R.id.pyq_image);
        LinearLayout qq_image = (LinearLayout) findViewById(R.id.qq_image);
        LinearLayout wb_image = (LinearLayout) findViewById(R.id.wb_image);
        ImageView return_ = (ImageView) findViewById(R.id.return_);

        bc_image.setOnClickListener(this);
        wx_image.setOnClickListener(this);
        pyq_image.setOnClickListener(this);
        qq_image.setOnClickListener(this);
        wb_image.setOnClickListener(this);
        return_.setOnClickListener(this);

        setMingPian();
    }

    private void setMingPian(){
        qubie = 0;
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new GerenOne_fragment());
        fragments.add(new GerenTwo_fragment());
        MyFragmentPagerAdapter adapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        home_viewpager.setAdapter(adapter);
        // With only two pages, a limit of 1 keeps both page views created whichever page is
        // current, so a capture always has a child to read.
        home_viewpager.setOffscreenPageLimit(1);
        home_viewpager.setCurrentItem(qubie);
        // Radio-to-pager direction of the sync: R.id.one maps to page 0 and R.id.two to page 1;
        // other ids are ignored.
        rg_home_button.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
                    case R.id.one:
                        home_viewpager.setCurrentItem(0, true);
                        break;
                    case R.id.two:
                        home_viewpager.setCurrentItem(1, true);
                        break;
                    default:
                        break;
                }
            }
        });

        //ViewPager的页面切换状态监听
        home_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // qubie is updated before the radio is checked; rg_home_button.check then fires
                // onCheckedChanged, which only asks for the page that is already showing.
                qubie = position;
                switch (position) {
                    case 0:
                        rg_home_button.check(R.id.one);
                        break;
                    case 1:
                        rg_home_button.check(R.id.two);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.bc_image:
                // Uses qubie as a child index, which assumes the pager's child order matches page
                // order. A null capture saves nothing.
                Bitmap bc= getCacheBitmapFromView(home_viewpager.getChildAt(qubie));
                if(bc!=null){
                    setBc_image(bc);
                }
                break;
            case R.id.qq_image:
                // Saving first sets loadUrl, which the QQ share below sends as the image path; a
                // null capture skips both.
                Bitmap qq= getCacheBitmapFromView(home_viewpager.getChildAt(qubie));
                if(qq!=null){
                    setBc_image(qq);
                    ShareQQManager shareQQManagerUtils=new ShareQQManager(getApplicationContext());
                    shareQQManagerUtils.shareToQQ(MingPianActivity.this,loadUrl);
                }
                break;
            case R.id.wx_image:
                // This case and the pyq case differ only in the second argument to
                // shareWeiXinPicture (0 here, 1 below); neither writes a file.
                Bitmap wx= getCacheBitmapFromView(home_viewpager.getChildAt(qubie));
                if(wx!=null){
                    ShareWeiXinManager.shareWeiXinPicture(wx,0);
                }
                break;
            case R.id.pyq_image:
                Bitmap pyq= getCacheBitmapFromView(home_viewpager.getChildAt(qubie));
                if(pyq!=null){
                    ShareWeiXinManager.shareWeiXinPicture(pyq,1);
                }
                break;
            case R.id.wb_image:
                Bitmap wb= getCacheBitmapFromView(home_viewpager.getChildAt(qubie));
                if(wb!=null){
                    // Weibo receives the captured bitmap directly, and nothing is saved to
                    // storage.
                    ShareWeiboManager.shareWeiBoWebPage(MingPianActivity.this,wb);
                }
                break;
            case R.id.return_:
                finish();
                break;
        }
    }


    private void setBc_image(Bitmap mBitmap){
        // Saves under the DCIM folder of external storage, in a subfolder named "设计吧"; mkdirs
        // below creates the subfolder if it is missing or is not a directory.
        String SD_path = Environment.getExternalStorageDirectory()
                + File.separator
                + Environment.DIRECTORY_DCIM + File.separator + "设计吧/";

        File path = new File(SD_path);
        if (!path.exists() || !path.isDirectory()) {
            path.mkdirs();
        }
        try {
            // The file name is the current time in milliseconds plus ".jpeg". loadUrl is set
            // before the write, so if the write throws, loadUrl still holds this new path.
            String name = System.currentTimeMillis() + ".jpeg";
            loadUrl = SD_path+name;
            File file = new File(SD_path, name);
            FileOutputStream out = null;
            out = new FileOutputStream(file);
            // Quality 100 keeps full JPEG quality. Callers pass only a non-null bitmap.
            mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.flush();
            out.close();

            //file是需要扫描的目录的绝对路径
            Uri contentUri =
                    Uri.fromFile(new File(SD_path));
            Intent mediaScanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, contentUri);
            sendBroadcast(mediaScanIntent);

            // This toast is reached only after the write succeeds; an IOException skips it and
            // only prints the stack trace.
            ShowToast("名片保存至：\n"+SD_path);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //截图
    public Bitmap getCacheBitmapFromView(View view) {
        // Screenshot through the view's drawing cache: enable the cache, build it, then copy it
        // into a new Bitmap.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        final Bitmap drawingCache = view.getDrawingCache();
        Bitmap bitmap = null;
        // The cache can be null, for example when the view has no size; the method then returns
        // null, and every caller checks for that before using the result.
        if (drawingCache != null) {
            bitmap = Bitmap.createBitmap(drawingCache);
            view.setDrawingCacheEnabled(false);
        }  //开启了，所以要关闭保存
        return bitmap;
    }
}
