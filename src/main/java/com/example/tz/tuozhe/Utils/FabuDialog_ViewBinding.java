/*
 * Binds the dialog's four fields to views looked up by id and sends each of their clicks to
 * onViewClicked; unbind reverses this. The one-argument constructor searches the window's decor
 * view, so the layout must already be set when it runs.
 */
package com.example.tz.tuozhe.Utils;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;

import com.example.tz.tuozhe.R;

public class FabuDialog_ViewBinding implements Unbinder {
  private FabuDialog target;

  private View view2131296813;

  private View view2131296615;

  private View view2131296807;

  private View view2131296821;

  @UiThread
  public FabuDialog_ViewBinding(FabuDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FabuDialog_ViewBinding(final FabuDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not in the source tree, and the description string is
    // what that error reports; castView then checks the view's type.
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_lingganku, "field 'layoutLingganku' and method 'onViewClicked'");
    target.layoutLingganku = butterknife.internal.Utils.castView(view, R.id.layout_lingganku, "field 'layoutLingganku'", LinearLayout.class);
    // Kept so unbind can detach this view's listener later.
    view2131296813 = view;
    // The debouncing listener ignores further clicks until the current one has been handled, so a
    // double tap does not start two screens.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.fabu_finish, "field 'fabuFinish' and method 'onViewClicked'");
    target.fabuFinish = butterknife.internal.Utils.castView(view, R.id.fabu_finish, "field 'fabuFinish'", ImageView.class);
    view2131296615 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_case, "field 'layoutCase' and method 'onViewClicked'");
    target.layoutCase = butterknife.internal.Utils.castView(view, R.id.layout_case, "field 'layoutCase'", LinearLayout.class);
    view2131296807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = butterknife.internal.Utils.findRequiredView(source, R.id.layout_tiezi, "field 'layoutTiezi' and method 'onViewClicked'");
    target.layoutTiezi = butterknife.internal.Utils.castView(view, R.id.layout_tiezi, "field 'layoutTiezi'", LinearLayout.class);
    view2131296821 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    FabuDialog target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of silently
    // repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutLingganku = null;
    target.fabuFinish = null;
    target.layoutCase = null;
    target.layoutTiezi = null;

    // Removing the listeners stops the views from holding the dialog through the anonymous
    // listener classes.
    view2131296813.setOnClickListener(null);
    view2131296813 = null;
    view2131296615.setOnClickListener(null);
    view2131296615 = null;
    view2131296807.setOnClickListener(null);
    view2131296807 = null;
    view2131296821.setOnClickListener(null);
    view2131296821 = null;
  }
}
