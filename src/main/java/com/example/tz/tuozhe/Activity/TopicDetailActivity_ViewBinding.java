/*
 * Binds TopicDetailActivity's annotated fields to views in its layout and routes clicks on the
 * share icon and the comment box to onViewClicked, until unbind clears all of it.
 */
package com.example.tz.tuozhe.Activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

public class TopicDetailActivity_ViewBinding implements Unbinder {
  private TopicDetailActivity target;

  private View view2131297211;
  private View view2131297021;

  @UiThread
  public TopicDetailActivity_ViewBinding(TopicDetailActivity target) {
    // Uses the window's decor view as the root, so each id is searched in the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TopicDetailActivity_ViewBinding(final TopicDetailActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws, naming the field, when the id is not found, so a layout lacking any of
    // these ids cannot bind.
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", XRecyclerView.class);
    target.toload = Utils.findRequiredViewAsType(source, R.id.toload, "field 'toload'", SmartRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.share, "field 'share' and method 'onViewClicked'");
    target.share = Utils.castView(view, R.id.share, "field 'share'", ImageView.class);
    // Kept so unbind can detach the listener from the share view.
    view2131297211 = view;
    // DebouncingOnClickListener ignores a click posted right after another, so a double tap calls
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.send = Utils.findRequiredViewAsType(source, R.id.send, "field 'send'", TextView.class);
    view = Utils.findRequiredView(source, R.id.pinglun_ed, "field 'pinglunEd' and method 'onViewClicked'");
    target.pinglunEd = Utils.castView(view, R.id.pinglun_ed, "field 'pinglunEd'", TextView.class);
    view2131297021 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicDetailActivity target = this.target;
    // A second unbind throws, because target is nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.recyclerView = null;
    target.toload = null;
    target.share = null;
    target.send = null;
    target.pinglunEd = null;

    view2131297211.setOnClickListener(null);
    view2131297211 = null;
    view2131297021.setOnClickListener(null);
    view2131297021 = null;
  }
}
