/*
 * Wires WebActivity's view fields to views found by id under a root view. If a required view is
 * absent or has the wrong type, binding fails at once. unbind sets those fields back to null and
 * drops the reference to the activity. A binding can be cleared only once; a second unbind throws
 * IllegalStateException.
 */
package com.example.tz.tuozhe.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class WebActivity_ViewBinding implements Unbinder {
  private WebActivity target;

  @UiThread
  public WebActivity_ViewBinding(WebActivity target) {
    // With no root given, the whole window's decor view is searched, so any view in the activity's
    // layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WebActivity_ViewBinding(WebActivity target, View source) {
    this.target = target;

    target.webview = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webview'", WebView.class);
    target.share = Utils.findRequiredViewAsType(source, R.id.share, "field 'share'", ImageView.class);
    target.actClose = Utils.findRequiredViewAsType(source, R.id.act_close, "field 'actClose'", RelativeLayout.class);
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WebActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulled before the fields are cleared, so a later unbind sees a null target and throws
    // instead of repeating the work.
    this.target = null;

    target.webview = null;
    target.share = null;
    target.actClose = null;
    target.actTitle = null;
  }
}
