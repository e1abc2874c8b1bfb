/*
 * Shows the logged-in user's messages with refresh and load-more, and deletes single messages
 * through the Message_item callback. onStart checks the stored token. Without one, only the login
 * prompt shows; with one, page 1 is reloaded. Page 1 clears the eight parallel lists and builds a
 * new MessageAdapter from that reply's unread count and notice fields, registering this fragment
 * for delete clicks. Later pages append to the same lists. A delete removes one index from every
 * list only after the server reply's code is "1".
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.Activity.Message.Message_item;
import com.example.tz.tuozhe.Adapter.MessageA.MessageAdapter;
import com.example.tz.tuozhe.Common.BaseFragment;
import com.example.tz.tuozhe.Login.LoginActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadmoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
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
 * "Messages" tab: the latest system notice (row 0, opens the notice list) and the user's messages,
 * paged; a row's delete button removes it on the server. Logged out it only offers the login.
 */
public class MessageFragment extends BaseFragment implements Message_item {

    private SharedPreferences data;
    private RecyclerView message_recycler;
    private SmartRefreshLayout toload;
    private TextView message_login;
    private MessageAdapter adapter;
    /**
     * 1-based page of the next request. onStart and refresh reset it to 1, load-more raises it,
     * and a failed later page lowers it back.
     */
    private int page = 1;

    /**
     * Eight parallel lists, one entry per message at the same index. They are cleared in place
     * rather than replaced, because each new adapter is given these same instances.
     */
    private List<String> message_status = new ArrayList<>();
    private List<String> head_list = new ArrayList<>();
    private List<String> message_title = new ArrayList<>();
    private List<String> message_content = new ArrayList<>();
    private List<String> message_time = new ArrayList<>();
    private List<String> message_id = new ArrayList<>();
    private List<String> message_type = new ArrayList<>();
    private List<String> source_id = new ArrayList<>();
    // The adapter reads these lists by the same index.
    private final List<List<String>> lists = Arrays.asList(message_status, head_list, message_title,
            message_content, message_time, message_id, message_type, source_id);

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_message, container, false);
        data = getActivity().getSharedPreferences("DATA", Context.MODE_PRIVATE);
        message_recycler = view.findViewById(R.id.message_recycler);
        message_recycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        toload = view.findViewById(R.id.toload);
        message_login = view.findViewById(R.id.message_login);
        message_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        toload.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                page = 1;
                getData();
            }
        });
        toload.setOnLoadmoreListener(new OnLoadmoreListener() {
            @Override
            public void onLoadmore(RefreshLayout refreshlayout) {
                page++;
                getData();
            }
        });
        // No data is loaded here. onStart, which follows view creation, makes the first request.
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloaded on every start, so a login or a read message shows on coming back.
        boolean loggedIn = !data.getString("token", "").isEmpty();
        // When logged out the refresh layout is hidden, so no list request can be started from it.
        message_login.setVisibility(loggedIn ? View.GONE : View.VISIBLE);
        toload.setVisibility(loggedIn ? View.VISIBLE : View.GONE);
        if (loggedIn) {
            // Back to page 1 so the list is rebuilt rather than appended to.
            page = 1;
            getData();
        }
    }

    /**
     * Common parameters for both requests. A missing token is sent as an empty string.
     */
    private Map<String, String> params() {
        Map<String, String> map = new HashMap<>();
        map.put("version", Version.PackageName(getActivity()));
        map.put("token", data.getString("token", ""));
        return map;
    }

    private void getData() {
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("page", String.valueOf(page));
        service.getMessageList(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a load-more page is stepped back. For example, a failed page 4 puts
                        // page to 3, so the next pull-up asks for 4 again.
                        if (page > 1) page--;
                        toload.finishRefresh();
                        toload.finishLoadmore();
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        toload.finishRefresh();
                        toload.finishLoadmore();
                        try {
                            JSONObject object = new JSONObject(jsonObject.toString());
                            // A code other than "1" leaves lists, adapter and page unchanged. The
                            // indicators were already finished above.
                            if (!object.getString("code").equals("1")) return;
                            JSONObject json = object.getJSONObject("data");
                            // The adapter is created only on page 1, because the unread count and
                            // notice it takes arrive with that page. Later pages reuse it.
                            if (page == 1) {
                                // Cleared before the adapter is built, since the new adapter takes
                                // these same list objects.
                                for (List<String> list : lists) list.clear();
                                JSONObject notice = json.getJSONObject("notice");
                                adapter = new MessageAdapter(getActivity(), json.getString("unread"),
                                        notice.getString("title"), notice.getString("creatime"), message_status, head_list,
                                        message_title, message_content, message_time, message_id, message_type, source_id);
                                // Registers this fragment as the row-delete listener, so delete
                                // taps arrive in onClickDeleteItem.
                                adapter.onDeleteItem(MessageFragment.this);
                                message_recycler.setAdapter(adapter);
                            }
                            JSONArray rows = json.getJSONArray("lists");
                            // Each row adds one value to every one of the eight lists, in the same
                            // order, so indexes stay aligned.
                            for (int i = 0; i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                message_status.add(row.getString("status"));
                                head_list.add(row.getString("avatar"));
                                message_title.add(row.getString("title"));
                                message_content.add(row.getString("content"));
                                message_time.add(row.getString("creatime"));
                                message_id.add(row.getString("id"));
                                message_type.add(row.getString("type"));
                                source_id.add(row.getString("source_id"));
                            }
                            // Runs for every page, after the first page has installed the new
                            // adapter or a later page has appended to its lists.
                            adapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
    }

    /** The delete button of message row `position` (an index into the lists). */
    @Override
    public void onClickDeleteItem(String id, final int position) {
        // Deletes on the server first. The local lists change only in onNext, after success.
        ApiRet service = RetrofitUtils.getIntance().getAppService();
        Map<String, String> map = params();
        map.put("type", "1");
        map.put("id", id);
        service.getMessageOperation(map)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Observer<JsonObject>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(JsonObject jsonObject) {
                        // The code is read straight from the Gson object, and only "1" removes the
                        // row.
                        if (!jsonObject.get("code").getAsString().equals("1")) return;
                        // The same index is removed from all eight lists so they stay aligned.
                        // position is the one captured at click time; for example, deleting index
                        // 2 moves the former index 3 to 2.
                        for (List<String> list : lists) list.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
    }
}
