/*
 * Binds the views of LinggankuDetailActivity's window to the activity's fields, using
 * ButterKnife's helpers. The constructor looks up each id under a root view, casts it to the
 * field's type and assigns it to the activity. Five of the views also get a click listener, and
 * each of those listeners forwards to the activity's single onViewClicked. unbind reverses this by
 * nulling the fields and removing those listeners, and it may run only once per binding.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class LinggankuDetailActivity_ViewBinding implements Unbinder {
  private LinggankuDetailActivity target;

  /**
   * Each of these five fields keeps a view that got a click listener, so unbind can detach that
   * listener after the activity's own fields are nulled.
   */
  private View view2131296845;

  private View view2131296848;

  private View view2131296846;

  private View view2131296847;

  private View view2131296844;

  @UiThread
  public LinggankuDetailActivity_ViewBinding(LinggankuDetailActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this binding is created.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LinggankuDetailActivity_ViewBinding(final LinggankuDetailActivity target, View source) {
    this.target = target;

    View view;
    // A "required" lookup fails at bind time, instead of leaving the field null, when the id is
    // missing under source or the view has a different type.
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewpage, "field 'viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.lingganku_down, "field 'linggankuDown' and method 'onViewClicked'");
    target.linggankuDown = Utils.castView(view, R.id.lingganku_down, "field 'linggankuDown'", ImageView.class);
    view2131296845 = view;
    // The listener is debounced, so a fast double tap does not reach onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five listeners call the same method with the tapped view, so onViewClicked can tell
        // them apart only by that view.
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lingganku_yuanwenlianjie, "field 'linggankuYuanwenlianjie' and method 'onViewClicked'");
    target.linggankuYuanwenlianjie = Utils.castView(view, R.id.lingganku_yuanwenlianjie, "field 'linggankuYuanwenlianjie'", TextView.class);
    view2131296848 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lingganku_share, "field 'linggankuShare' and method 'onViewClicked'");
    target.linggankuShare = Utils.castView(view, R.id.lingganku_share, "field 'linggankuShare'", ImageView.class);
    view2131296846 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lingganku_shoucang, "field 'linggankuShoucang' and method 'onViewClicked'");
    target.linggankuShoucang = Utils.castView(view, R.id.lingganku_shoucang, "field 'linggankuShoucang'", ImageView.class);
    view2131296847 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.lingganku_comment, "field 'linggankuComment' and method 'onViewClicked'");
    target.linggankuComment = Utils.castView(view, R.id.lingganku_comment, "field 'linggankuComment'", ImageView.class);
    view2131296844 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These two text views are assigned to fields but get no listener, so unbind only nulls them.
    target.commentCount = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'commentCount'", TextView.class);
    target.shoucangCount = Utils.findRequiredViewAsType(source, R.id.shoucang_count, "field 'shoucangCount'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LinggankuDetailActivity target = this.target;
    // A second unbind throws, because target was cleared by the first one.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.viewPager = null;
    target.linggankuDown = null;
    target.linggankuYuanwenlianjie = null;
    target.linggankuShare = null;
    target.linggankuShoucang = null;
    target.linggankuComment = null;
    target.commentCount = null;
    target.shoucangCount = null;

    // Removing the listeners drops the anonymous classes that still reference the activity, so the
    // views no longer keep it reachable.
    view2131296845.setOnClickListener(null);
    view2131296845 = null;
    view2131296848.setOnClickListener(null);
    view2131296848 = null;
    view2131296846.setOnClickListener(null);
    view2131296846 = null;
    view2131296847.setOnClickListener(null);
    view2131296847 = null;
    view2131296844.setOnClickListener(null);
    view2131296844 = null;
  }
}
