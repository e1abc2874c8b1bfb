/*
 * Lets the user search by keyword, showing hot keywords from the server in a four-column grid and
 * the saved history in a list until a search runs. The IME search key, the find_text button and a
 * tapped keyword all go through find(). find() cleans the keyword, moves it to the front of the
 * history, keeps at most ten entries, saves them through UserManager, then swaps the keyword box
 * for four result tabs that each receive the keyword. The hot and history lists are shared by
 * reference with their adapters, so each change is followed by notifyDataSetChanged.
 */
package com.example.tz.tuozhe.Activity.Find;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.tz.tuozhe.Adapter.HotFindAdapter;
import com.example.tz.tuozhe.Adapter.LishiFindAdapter;
import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UserManager;
import com.example.tz.tuozhe.Utils.Version;
import com.example.tz.tuozhe.View.Fragment.Find.Find_DuanVideoFragment;
import com.example.tz.tuozhe.View.Fragment.Find.Find_ForumFragment;
import com.example.tz.tuozhe.View.Fragment.Find.Find_VideoFragment;
import com.example.tz.tuozhe.View.Fragment.Find.Find_deFragment;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;
import com.ruffian.library.RVPIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Search: hot keywords and the search history (prefs LISHI/lishi) until a keyword is searched,
 * then the results in four tabs: designers, posts, courses and short videos.
 */
public class FindNewActivity extends BaseActivity implements View.OnClickListener, FindItemData, FindDelItem {
    /**
     * Preferences file DATA, read for the login token sent with the hot-keyword request.
     */
    private SharedPreferences data;
    private EditText find_edit;
    private LinearLayout find_box, result_box;
    private RVPIndicator find_indicator;
    private ViewPager find_viewpager;
    /**
     * Backing lists handed to the adapters by reference; they are changed in place and never
     * reassigned, so the adapters always see the current contents.
     */
    private List<String> hot = new ArrayList<>();
    private List<String> lishi = new ArrayList<>();
    private HotFindAdapter hotFindAdapter;
    private LishiFindAdapter lishiFindAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_new);
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.white));
        initview();
    }

    private void initview() {
        data = getSharedPreferences("DATA", MODE_PRIVATE);
        find_edit = findViewById(R.id.find_edit);
        find_box = findViewById(R.id.find_box);
        result_box = findViewById(R.id.result_box);
        find_indicator = findViewById(R.id.find_indicator);
        find_viewpager = findViewById(R.id.find_viewpager);
        findViewById(R.id.find_text).setOnClickListener(this);
        // Only the IME search action starts a search; returning false for other actions leaves
        // them to the editor's default handling.
        find_edit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    find(find_edit.getText().toString());
                    return true;
                }
                return false;
            }
        });

        // 历史搜索: stored comma-terminated, so splitting leaves no empty tail
        for (String s : getSharedPreferences("LISHI", MODE_PRIVATE).getString("lishi", "").split(",")) {
            // Skips empty pieces, so an empty stored value, which split turns into one empty
            // string, gives an empty history rather than a blank row.
            if (!s.isEmpty()) lishi.add(s);
        }
        RecyclerView lishi_recycler = findViewById(R.id.lishi_recycler);
        lishi_recycler.setLayoutManager(new LinearLayoutManager(this));
        lishiFindAdapter = new LishiFindAdapter(this, lishi);
        lishiFindAdapter.setOnItemClick(this);
        lishiFindAdapter.DelItem(this);
        lishi_recycler.setAdapter(lishiFindAdapter);

        RecyclerView hot_recycler = findViewById(R.id.hot_recycler);
        // Hot keywords are laid out four per row.
        hot_recycler.setLayoutManager(new GridLayoutManager(this, 4));
        hotFindAdapter = new HotFindAdapter(this, hot);
        hotFindAdapter.setOnItemClickListener(this);
        hot_recycler.setAdapter(hotFindAdapter);
        // Requested once per screen; the grid stays empty until a response arrives, and stays
        // empty on error since onError does nothing.
        getHot();
    }

    private void getHot() {
        ApiRet get = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(this));
        map.put("token", data.getString("token", ""));
        get.getHotFind(map).observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // Cleared before parsing, so if parsing fails partway only the keywords
                        // read so far remain; the adapter is notified either way.
                        hot.clear();
                        try {
                            // Expects data to be an array of objects each with a keyword string;
                            // the Gson object is turned back into text so org.json can parse it.
                            JSONArray array = new JSONObject(jsonObject.toString()).getJSONArray("data");
                            for (int i = 0; i < array.length(); i++) {
                                hot.add(array.getJSONObject(i).getString("keyword"));
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        hotFindAdapter.notifyDataSetChanged();
                    }
                });
    }

    /** Saves the keyword first in the history and shows its results. */
    private void find(String key) {
        // Commas are replaced because the history is read back by splitting on commas; "a,b"
        // becomes "a b" and stays one entry. Trimming first makes input of only spaces count as
        // empty.
        key = key.trim().replace(",", " ");
        if (key.isEmpty()) {
            ShowToast("请输入搜索内容");
            return;
        }
        // Writes the cleaned keyword back so the box shows exactly what was searched, with the
        // cursor at its end.
        find_edit.setText(key);
        find_edit.setSelection(key.length());
        // Removing before inserting keeps duplicates out: searching a keyword already in the
        // history moves it to position 0 instead of adding a second copy.
        lishi.remove(key);
        lishi.add(0, key);
        while (lishi.size() > 10) lishi.remove(lishi.size() - 1);
        // The list, now at most ten long, so an eleventh entry pushes out the oldest at the end,
        // is saved right away so it survives leaving the screen.
        new UserManager(this).setLishiFind(lishi);
        lishiFindAdapter.notifyDataSetChanged();

        // Tab titles for designers, posts, courses and videos; their order must match the
        // fragments list below, since the indicator and the pager pair them by position.
        List<String> title = new ArrayList<>();
        title.add("设计师");
        title.add("帖子");
        title.add("课程");
        title.add("视频");
        final List<Fragment> fragments = new ArrayList<>();
        fragments.add(new Find_deFragment());
        fragments.add(new Find_ForumFragment());
        fragments.add(new Find_VideoFragment());
        fragments.add(new Find_DuanVideoFragment());
        for (Fragment f : fragments) {
            Bundle bundle = new Bundle();
            bundle.putString("key", key);
            f.setArguments(bundle);
        }
        find_box.setVisibility(View.GONE);
        result_box.setVisibility(View.VISIBLE);
        find_indicator.setTitleList(title);
        // A new adapter and new fragment instances are built on each search, replacing the
        // previous result set.
        find_viewpager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int i) {
                return fragments.get(i);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
        // A limit of three keeps all four pages alive once created, so switching tabs does not
        // rebuild them.
        find_viewpager.setOffscreenPageLimit(3);
        // Bound after the pager has its adapter, starting on the first tab.
        find_indicator.setViewPager(find_viewpager, 0);
    }

    @Override
    public void onItemClick(String text) {
        find(text);
    }

    @Override
    public void onDelItem(int position) {
        // position comes from the history adapter and indexes this same list; the shorter list is
        // saved and redrawn.
        lishi.remove(position);
        new UserManager(this).setLishiFind(lishi);
        lishiFindAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.find_text) {
            find(find_edit.getText().toString());
        }
    }
}
