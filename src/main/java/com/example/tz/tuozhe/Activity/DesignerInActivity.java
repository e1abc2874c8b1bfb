/*
 * Shows a signed-designer web page picked by the user's status, and lets buttons in that page call
 * back into the app. getData sends the stored token and uid, reads data.status from the reply and
 * hands it to setData. setData sets up the WebView, registers JSObject under the name jsAndroid
 * and loads the page with the status as its type parameter. When the page finishes loading,
 * injected JavaScript binds three page elements to JSObject's methods.
 */
package com.example.tz.tuozhe.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.example.tz.tuozhe.BaseActivity;
import com.example.tz.tuozhe.R;
import com.example.tz.tuozhe.Utils.ApiRet;
import com.example.tz.tuozhe.Utils.AppUtils;
import com.example.tz.tuozhe.Utils.RetrofitUtils;
import com.example.tz.tuozhe.Utils.UrlUtils;
import com.example.tz.tuozhe.Utils.Version;
import com.githang.statusbar.StatusBarCompat;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class DesignerInActivity extends BaseActivity{

	private WebView webview;
	private SharedPreferences data;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_designer_in_h5);
		StatusBarCompat.setStatusBarColor(this,getResources().getColor(R.color.white));
		initview();
	}

	private void initview() {
		// The "DATA" preferences supply the token and uid that getData sends.
		data = getApplicationContext().getSharedPreferences("DATA", Context.MODE_PRIVATE);
		webview = (WebView) findViewById(R.id.webview);
		TextView act_title = (TextView) findViewById(R.id.act_title);
		act_title.setText("签约设计师");
		getData();
	}

	private void getData() {
		ApiRet mApiRet = RetrofitUtils.getIntance().getAppService();
		Map<String, String> params = new HashMap<>();
		params.put("version", Version.PackageName(getApplicationContext()));
		params.put("token", data.getString("token", ""));
		params.put("uid", data.getString("uid", ""));

		mApiRet.getUserData(params)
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
					public void onNext(JsonObject object) {
						try {
							JSONObject data = new JSONObject(object.toString());
							JSONObject jsonObject = data.getJSONObject("data");
							// Becomes the type query parameter of the page URL in setData.
							String htmlstyle = jsonObject.getString("status");

							// An empty status leaves the WebView blank, while a parse failure
							// below still loads the page, with an empty type.
							if (htmlstyle.isEmpty()) {
								return;
							}
							setData(htmlstyle);
						} catch (JSONException e) {
							setData("");
							e.printStackTrace();
						}
					}
				});
	}

	private void setData(String htmlstyle) {
		WebSettings localWebSettings = webview.getSettings();
		localWebSettings.setJavaScriptEnabled(true);
		localWebSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		localWebSettings.setDefaultTextEncodingName("UTF-8");
		localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		if (Build.VERSION.SDK_INT >= 21) {
			localWebSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}
		// This name must match window.jsAndroid in the script injected below.
		webview.addJavascriptInterface(new JSObject(), "jsAndroid");

		webview.setWebViewClient(new WebViewClient() {
			// 页面加载结束监听
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Defines but(), which looks up the elements with ids system, person and
				// signingDes and makes a click on each call JumpZhuzhi, JumpGeren or JumpSjsxy.
				// The next line runs it, so the binding is redone after every page load, once the
				// elements exist.
				view.loadUrl("javascript:function but(){\t\t\t " +
						"var system = document.getElementById(\"system\");\n" +
						"\t\t\t var person = document.getElementById(\"person\");\n" +
						"\t\t\t var signingDes = document.getElementById(\"signingDes\");\n" +
						"\t\t \t   system.onclick=function(){\n" +
						"\t\t \t   window.jsAndroid.JumpZhuzhi()\t\t \t   };\n" +
						"\t\t \t   person.onclick=function(){\n" +
						"\t\t \t   window.jsAndroid.JumpGeren()\t\t \t   };\n" +
						"\t\t \t   signingDes.onclick=function(){\n" +
						"\t\t \t   window.jsAndroid.JumpSjsxy()\t\t \t   };\n" +
						"}");
				view.loadUrl("javascript:but()");
			}

			// URL跳转监听（当url变化时）
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true stops the WebView from following any link, so it stays on the
				// loaded URL and page actions reach the app only through jsAndroid.
				return true;
			}
		});
		webview.loadUrl(UrlUtils.QYSJS_YEMIAN + "?type="+htmlstyle);
	}

	class JSObject {
		@JavascriptInterface
		public void JumpZhuzhi() {
			// Passes this fixed string and the application context to AppUtils.copyText2.
			AppUtils.copyText2("demo_account", DesignerInActivity.this.getApplicationContext());
		}

		@JavascriptInterface
		public void JumpGeren() {
			Intent intent = new Intent(DesignerInActivity.this.getApplicationContext(), RenZhengNewActivity.class);
			startActivity(intent);
		}

		@JavascriptInterface
		public void JumpSjsxy() {
			Intent intent = new Intent(DesignerInActivity.this.getApplicationContext(), SjsXieYiActivity.class);
			intent.putExtra("type","1");
			startActivity(intent);
		}

	}

}
