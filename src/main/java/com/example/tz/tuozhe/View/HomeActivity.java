/*
 * The main screen keeps three parallel arrays: radio tab ids, page container ids and fragment
 * instances, all matched by index. When a tab is checked, its index is found and show() switches
 * the visible container, adding the fragment on the first visit. The publish button opens
 * FabuDialog at once with empty user fields. If a token is stored, it then fetches the user's data
 * and calls setData again with that user's user_uniq and share link.
 */
package com.example.tz.tuozhe.View;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.RadioGroup;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.Bean.UserMessage;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.FabuDialog;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Home.ForumFragment;
import com.example.tz.tuozhe.View.Fragment.Home.HomeNewFragment;
import com.example.tz.tuozhe.View.Fragment.Home.MessageFragment;
import com.example.tz.tuozhe.View.Fragment.Home.MineFragment;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Main screen: the bottom tabs 首页, 论坛, 消息, 我的, each a fragment in its own page container
 * (added the first time its tab is chosen), and the 发布 button that opens the publish sheet.
 */
public class HomeActivity extends BaseActivity {

    /**
     * Position i in tabs, pages and fragments describes the same tab. A new tab must go in at the
     * same index in all three arrays, or show() pairs a container with the wrong fragment or
     * indexes past the end.
     */
    private final int[] tabs = {R.id.tab_home, R.id.tab_forum, R.id.tab_message, R.id.tab_mine};
    private final int[] pages = {R.id.page_home, R.id.page_forum, R.id.page_message, R.id.page_mine};
    /**
     * The fragments are created once per activity instance. show() checks isAdded on these same
     * objects, so each one is added at most once and keeps its state while hidden.
     */
    private final Fragment[] fragments = {new HomeNewFragment(), new ForumFragment(), new MessageFragment(), new MineFragment()};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        RadioGroup group = findViewById(R.id.home_tabs);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // This linear scan maps the checked radio id back to an index. An id that is not
                // in tabs, such as the -1 that RadioGroup reports when cleared, matches nothing
                // and leaves the pages as they were.
                for (int i = 0; i < tabs.length; i++) {
                    if (tabs[i] == checkedId) show(i);
                }
            }
        });
        findViewById(R.id.tab_fabu).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // user_type "2" (designer) shows the case entry; the user's own user_uniq and share
                // link come from Detail/user_data, as MineFragment reads them for CaptureActivity.
                final SharedPreferences data = getSharedPreferences("DATA", MODE_PRIVATE);
                final FabuDialog dialog = new FabuDialog(HomeActivity.this);
                // The dialog opens without waiting for the network. The empty user_uniq and share
                // link are replaced later only if the request below succeeds.
                dialog.setData("", "", data.getString("user_type", ""));
                dialog.show();
                // With no stored token the request is skipped, and the dialog keeps the empty
                // values set above.
                if (data.getString("token", "").isEmpty()) return;
                Map<String, String> map = new HashMap<>();
                map.put("version", Version.PackageName(getApplicationContext()));
                map.put("token", data.getString("token", ""));
                map.put("uid", data.getString("uid", ""));
                // The request runs on the io scheduler and its result comes back on the main
                // thread, so onNext can update the dialog directly.
                RetrofitUtils.getIntance().getAppService().getUserData(map)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe(new Observer<JsonObject>() {
                            @Override
                            public void onCompleted() {
                            }

                            // Failures are ignored, so the dialog that is already showing keeps
                            // its empty user fields.
                            @Override
                            public void onError(Throwable e) {
                            }

                            @Override
                            public void onNext(JsonObject jsonObject) {
                                // If the response has no data, user is null and the dialog is left
                                // unchanged.
                                UserMessage.DataBean user = new Gson().fromJson(jsonObject, UserMessage.class).getData();
                                if (user != null) dialog.setData(user.getUser_uniq(), user.getShare_links(), data.getString("user_type", ""));
                            }
                        });
            }
        });
        // Checking the home tab in code fires the listener registered above. That shows page 0 and
        // adds HomeNewFragment. This call must come after the listener is set, or no page would
        // appear on start.
        group.check(R.id.tab_home);
    }

    /**
     * Other containers are set to GONE rather than having their fragments removed. Switching tabs
     * therefore only changes visibility after each fragment's first add.
     */
    private void show(int index) {
        for (int i = 0; i < pages.length; i++) {
            findViewById(pages[i]).setVisibility(i == index ? View.VISIBLE : View.GONE);
        }
        if (!fragments[index].isAdded()) {
            // The fragment goes into its own container, pages[index], so the four fragments never
            // share a view parent.
            getSupportFragmentManager().beginTransaction().add(pages[index], fragments[index]).commit();
        }
    }
}
