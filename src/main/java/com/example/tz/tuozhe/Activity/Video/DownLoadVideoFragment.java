/*
 * Lists the video files stored under a DCIM subfolder on external storage. After the view is
 * inflated, it checks the write-storage permission and walks the folder tree only when that
 * permission is granted. The walk fills two parallel lists, one of full paths and one of names
 * without extensions, and passes them to a VideoHuancunAdapter shown as a one-column list. A
 * missing or empty folder shows the queshen placeholder instead of the list.
 */
package com.example.tz.tuozhe.Activity.Video;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.example.tz.tuozhe.Adapter.VideoHuancunAdapter;
import com.example.tz.tuozhe.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DownLoadVideoFragment extends Fragment {

    private RecyclerView video_recyclerview;
    private RelativeLayout queshen;


    private static final int REQUEST_WRITE_EXTERNAL_STORAGE = 1;
    /**
     * Root folder that getAllFiles walks.
     */
    private String path = Environment.getExternalStorageDirectory() + File.separator + Environment.DIRECTORY_DCIM + File.separator + "设计吧视频/";
    /**
     * Parallel lists: position i of name is the display name of the file whose path is at position
     * i of uri.
     */
    private List<String> uri = new ArrayList<>();
    private List<String> name = new ArrayList<>();
    /**
     * Static, so it is shared across instances; it only carries the extracted name from the branch
     * below into the name list.
     */
    private static String fileName;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_down_load_video, null);

        initview(view);

        //检查权限
        checkPermission();

        return view;
    }

    //初始化
    private void initview(View view) {
        video_recyclerview = (RecyclerView) view.findViewById(R.id.video_recyclerview);
        queshen = (RelativeLayout) view.findViewById(R.id.queshen);
    }

    //设置数据
    private void setData() {
        if (uri.size() <= 0) {
            queshen.setVisibility(View.VISIBLE);
            video_recyclerview.setVisibility(View.GONE);
            return;
        }
        queshen.setVisibility(View.GONE);
        video_recyclerview.setVisibility(View.VISIBLE);

        setAdapter();
    }

    //适配器
    private void setAdapter() {
        // One span in a vertical staggered grid gives a single-column list.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        video_recyclerview.setLayoutManager(manager);

        // The adapter takes the names first, then the paths, at matching positions.
        VideoHuancunAdapter adapter = new VideoHuancunAdapter(getActivity(), name, uri);
        video_recyclerview.setAdapter(adapter);
    }

    //递归获取视频名字和路径
    public void getAllFiles(String root) {
        // Subfolders are walked depth first by recursion, and every regular file is added whatever
        // its extension.
        File file = new File(root);
        if (!file.exists()) {
            queshen.setVisibility(View.VISIBLE);
            video_recyclerview.setVisibility(View.GONE);
            return;
        }
        File[] files = file.listFiles();
        // listFiles returns null when the folder cannot be read, and that case is reported as a
        // missing permission.
        if (files == null) {
            Toast.makeText(getActivity(), "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            return;
        }

        for (File sonFile : files) {
            if (sonFile.isFile()) {

                String uri = sonFile.getAbsolutePath();
                // index <= 0 keeps the whole name both when there is no dot and when the only dot
                // is the first character: "lesson1.mp4" becomes "lesson1", while ".nomedia" stays
                // ".nomedia".
                int index = sonFile.getName().lastIndexOf('.');
                if (index <= 0) {
                    fileName = sonFile.getName();
                } else {
                    fileName = sonFile.getName().substring(0, index);
                }
                this.uri.add(uri);
                this.name.add(fileName);

            } else if (sonFile.isDirectory()) {
                getAllFiles(sonFile.getAbsolutePath());
            }
        }

        // The loop's local uri is out of scope here, so this checks the field, which counts the
        // files found so far across all levels.
        if (uri.size() <= 0) {
            queshen.setVisibility(View.VISIBLE);
            video_recyclerview.setVisibility(View.GONE);
            return;
        }

        setData();
    }

    //授权
    private void checkPermission() {
        //检查权限是否被授权 PackageManager.PERMISSION_GRANTED表示同意授权
        if (ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //用户已经拒绝过一次，再次弹出权限申请对话框需要给用户一个解释
            if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                Toast.makeText(getActivity(), "请开通相关权限，否则无法正常使用本应用！", Toast.LENGTH_SHORT).show();
            }
            //申请权限
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_WRITE_EXTERNAL_STORAGE);
        } else {
            // A recreated view scans again, so the lists are refilled rather than appended to.
            uri.clear();
            name.clear();
            // The scan runs only in this granted branch; when permission is missing, this call
            // only requests it.
            getAllFiles(path);
        }
    }
}
