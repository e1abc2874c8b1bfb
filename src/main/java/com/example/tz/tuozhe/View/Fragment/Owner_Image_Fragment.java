/*
 * Loads one user's profile from the server and shows it in four text views. onCreateView inflates
 * the layout and calls initview, which binds the views, opens the "DATA" preferences, reads the
 * uid from the arguments, then calls getData. getData sends version, token and uid to getUserData
 * and fills the views from the response's "data" object. The views and preferences must be set
 * before the request, since the callback writes to them.
 */
package com.example.tz.tuozhe.View.Fragment;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@SuppressLint("ValidFragment")
public class Owner_Image_Fragment extends Fragment {

	/**
	 * Bound in initview before any request starts and written only from onNext.
	 */
	private TextView address, user_type, sex, intro;
	private SharedPreferences data;
	private String uid;

	/**
	 * Creates a new instance of this fragment with an empty argument bundle.
	 *
	 * @return A new instance of fragment Owner_Image_Fragment.
	 */
	public static Owner_Image_Fragment newInstance() {
		Bundle args = new Bundle();

		Owner_Image_Fragment fragment = new Owner_Image_Fragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout parameters are not applied.
		View view = inflater.inflate(R.layout.fragment_owner_image, null);
		initview(view);
		return view;
	}

	private void initview(View view) {
		data = getActivity().getSharedPreferences("DATA", getActivity().MODE_PRIVATE);
		address = (TextView)view.findViewById(R.id.address);
		user_type = (TextView)view.findViewById(R.id.user_type);
		sex = (TextView)view.findViewById(R.id.sex);
		intro = (TextView)view.findViewById(R.id.intro);
		// The "id" key must be set by whoever adds the fragment, since newInstance stores an empty
		// bundle.
		if (isAdded()){
			uid = getArguments().getString("id");
		}
		getData();
	}

	private void getData() {
		final ApiRet apiService = RetrofitUtils.getIntance().getAppService();
		Map<String, String> map = new HashMap<>();
		map.put("version", Version.PackageName(getActivity()));
		// A missing token is sent as an empty string.
		map.put("token", data.getString("token",""));
		map.put("uid", uid);
		// subscribeOn runs the request on the IO scheduler; observeOn delivers onNext on the main
		// thread so the views can be updated.
		apiService.getUserData(map)
				.observeOn(AndroidSchedulers.mainThread())
				.subscribeOn(Schedulers.io())
				.subscribe(new Observer<JsonObject>() {
					@SuppressLint("SetTextI18n")
					@Override
					public void onNext(JsonObject object) {
						JSONObject job = null;
						try {
							// A missing "data" object or field throws JSONException, which is
							// printed and leaves the later views unchanged.
							job = new JSONObject(object.toString());
							JSONObject jsonObject = job.getJSONObject("data");
							address.setText("地点："+jsonObject.getString("address"));
							// Any user_type other than "1" is shown as designer.
							if (jsonObject.getString("user_type").equals("1")){
								user_type.setText("身份：业主");
							}else {
								user_type.setText("身份：设计师");
							}
							String s = jsonObject.getString("sex");
							if (s.equals("1")){
								sex.setText("性别：男");
							}else if (s.equals("2")){
								sex.setText("性别：女");
							}else {
								sex.setText("性别：女");
							}
							intro.setText(jsonObject.getString("intro"));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onCompleted() {

					}

					@Override
					public void onError(Throwable e) {
					}
				});
	}
}
