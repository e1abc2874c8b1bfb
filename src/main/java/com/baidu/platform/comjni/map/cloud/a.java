/*
 * Builds signed query strings for three kinds of cloud request and sends them with an asynchronous
 * HTTP client. The results go to a single registered listener. Each public request method first
 * sets the request kind b and the token flag d, then e assembles the query and d issues the GET. f
 * turns a JSON response body into the result type that matches b, and a(int) sends an empty result
 * with an error status. Because b is read again when the response arrives, it always reflects the
 * most recent request method called.
 */
package com.baidu.platform.comjni.map.cloud;

import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.cloud.CloudListener;
import com.baidu.mapapi.cloud.CloudRgcResult;
import com.baidu.mapapi.cloud.CloudSearchResult;
import com.baidu.mapapi.cloud.DetailSearchResult;
import com.baidu.mapapi.http.AsyncHttpClient;
import com.baidu.mapapi.http.HttpClient;
import com.baidu.platform.comjni.util.AppMD5;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

public class a implements ICloudCenter {
  String h;
  // guards the listener
  protected final Lock a = new ReentrantLock();
  // append the auth token to the request
  private boolean d = true;
  // append the signature to the request
  private boolean e = true;
  /**
   * Shared by every request; d passes each built query to its get method.
   */
  private AsyncHttpClient f = new AsyncHttpClient();

  /**
   * Replaced through a(CloudListener) and called only while holding lock a, so a swap cannot
   * happen in the middle of a delivery.
   */
  private CloudListener c;
  // 10001 search, 10002 detail search, 10003 reverse geocoding
  private int b;
  /**
   * Bound to the main looper at construction.
   */
  Handler g;

  public a() {
    this.g = new Handler(Looper.getMainLooper());
  }

  /**
   * Sends an empty result of the type chosen by b, carrying the given status, for example -4 when
   * no auth token exists. A b value outside 10001 to 10003 sends nothing.
   */
  private void a(int status) {
    switch (b) {
      case 10001:
        CloudSearchResult result1 = new CloudSearchResult();
        this.a.lock();

        try {
          this.c.onGetSearchResult(result1, status);
        } finally {
          this.a.unlock();
        }
        break;
      case 10002:
        DetailSearchResult result2 = new DetailSearchResult();
        this.a.lock();

        try {
          this.c.onGetDetailSearchResult(result2, status);
        } finally {
          this.a.unlock();
        }
        break;
      case 10003:
        CloudRgcResult result3 = new CloudRgcResult();
        this.a.lock();

        try {
          this.c.onGetCloudRgcResult(result3, status);
        } finally {
          this.a.unlock();
        }
    }

  }

  /**
   * True only when called on the thread that owns the main looper.
   */
  final boolean a() {
    return Looper.myLooper() == Looper.getMainLooper();
  }

  /**
   * A null query, which is what e returns on failure, gives false and sends nothing. Otherwise the
   * GET starts and true comes back at once, so true means the request was sent, not that it
   * succeeded.
   */
  private boolean d(String requestUrl) {
    if(requestUrl == null) {
      return false;
    } else {
      this.f.get(requestUrl, new b(this));
      return true;
    }
  }

  /**
   * A null or empty input returns null without notifying anyone. A missing token notifies the
   * listener with status -4 and also returns null.
   */
  private String e(String paramsString) {
    if(paramsString != null && !paramsString.equals("")) {
      String token = HttpClient.getAuthToken();
      if(token == null) {
        this.a(-4);
        return null;
      } else {
        if(this.d) {
          paramsString = paramsString + "&token=" + AppMD5.encodeUrlParamsValue(token);
        }

        // Device info is appended before signing, so the signature covers it as well as any token.
        paramsString = paramsString + HttpClient.getPhoneInfo();
        if(this.e) {
          Uri uri = Uri.parse(paramsString);
          Uri.Builder builder = uri.buildUpon();
          // The signature is taken over the encoded text after '?'. For example,
          // "base?q=x&token=t" signs "q=x&token=t".
          String query = builder.build().getEncodedQuery();
          String sign = AppMD5.getSignMD5String(query);
          // The signature is appended last, so it is not part of the text it signs.
          paramsString = paramsString + "&sign=" + sign;
        }

        return paramsString;
      }
    } else {
      return null;
    }
  }

  /**
   * If the body is not valid JSON, the error is logged and the listener hears nothing.
   */
  final void f(String responseAsJson) {
    JSONObject json = null;

    try {
      json = new JSONObject(responseAsJson);
    } catch (JSONException ex) {
      ThrowableExtension.printStackTrace(ex);
      return;
    }

    switch (this.b) {
      case 10001:
        CloudSearchResult result1 = new CloudSearchResult();

        try {
          // A partial parse failure is only logged, and the listener still gets the result with
          // whatever status it holds.
          result1.parseFromJSON(json);
        } catch (JSONException ex) {
          ThrowableExtension.printStackTrace(ex);
        }

        this.a.lock();

        try {
          this.c.onGetSearchResult(result1, result1.status);
        } finally {
          this.a.unlock();
        }
        break;
      case 10002:
        DetailSearchResult result2 = new DetailSearchResult();

        try {
          result2.parseFromJSON(json);
        } catch (JSONException ex) {
          ThrowableExtension.printStackTrace(ex);
        }

        this.a.lock();

        try {
          this.c.onGetDetailSearchResult(result2, result2.status);
        } finally {
          this.a.unlock();
        }
        break;
      case 10003:
        CloudRgcResult result3 = new CloudRgcResult();

        try {
          result3.parseFromJSON(json);
        } catch (JSONException ex) {
          ThrowableExtension.printStackTrace(ex);
        }

        this.a.lock();

        try {
          this.c.onGetCloudRgcResult(result3, result3.status);
        } finally {
          this.a.unlock();
        }
    }

  }

  /**
   * Takes the same lock as the deliveries, so a callback already running finishes with the old
   * listener.
   */
  @Override
  public void a(CloudListener resultListener) {
    this.a.lock();
    this.c = resultListener;
    this.a.unlock();
  }

  @Override
  public boolean a(String paramsString) {
    // b is set before e runs so that a -4 failure inside e is reported as the right result type.
    this.b = 10001;
    this.d = false;
    String url = this.e(paramsString);
    return this.d(url);
  }

  @Override
  public boolean b(String paramsString) {
    this.b = 10002;
    this.d = false;
    String url = this.e(paramsString);
    return this.d(url);
  }

  @Override
  public boolean c(String paramsString) {
    this.b = 10003;
    this.d = true;
    String url = this.e(paramsString);
    return this.d(url);
  }
}
