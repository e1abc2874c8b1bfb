/*
 * Wires TopicFragment's recycler and refresh-layout fields to views in an inflated layout, and
 * clears them again on unbind. The constructor must run on the UI thread with a view that holds
 * both IDs, because findRequiredViewAsType throws when a view is missing or has the wrong type.
 */
package com.example.tz.tuozhe.View.Fragment.Home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicFragment_ViewBinding implements Unbinder {
  private TopicFragment target;

  @UiThread
  public TopicFragment_ViewBinding(TopicFragment target, View source) {
    this.target = target;

    target.design_recycler = Utils.findRequiredViewAsType(source, R.id.design_recycler, "field 'design_recycler'", RecyclerView.class);
    target.smartrefreshlayput = Utils.findRequiredViewAsType(source, R.id.smartrefreshlayput, "field 'smartrefreshlayput'", SmartRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind call hit the check above and throw.
    this.target = null;

    target.design_recycler = null;
    target.smartrefreshlayput = null;
  }
}
