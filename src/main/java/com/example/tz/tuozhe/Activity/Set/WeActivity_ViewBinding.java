/*
 * Connects WeActivity's title and version TextViews to their ids. It looks them up in the
 * activity's decor view unless another root view is given. unbind clears both fields and the
 * stored target, and a second unbind throws IllegalStateException.
 */
package com.example.tz.tuozhe.Activity.Set;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class WeActivity_ViewBinding implements Unbinder {
  private WeActivity target;

  @UiThread
  public WeActivity_ViewBinding(WeActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public WeActivity_ViewBinding(WeActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails, quoting the field name, if the id is absent from the source
    // view or has another type.
    target.actTitle = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'actTitle'", TextView.class);
    target.version = Utils.findRequiredViewAsType(source, R.id.version, "field 'version'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    WeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.actTitle = null;
    target.version = null;
  }
}
