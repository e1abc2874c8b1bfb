/*
 * Connects the views of one ForumSXAdapter row to the fields of its My holder, and later releases
 * them. The constructor looks up each id inside the row view and stores the result in the holder
 * field of the same name. It fails at once if a view is missing or has the wrong class. unbind()
 * clears those same fields and refuses to run a second time.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class ForumSXAdapter$My_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder so unbind() can reach it; a null value also marks the bindings as
   * already released.
   */
  private ForumSXAdapter.My target;

  /**
   * Each lookup passes a field description, so a missing id fails at bind time with a message
   * naming the holder field. For the AsType calls, a view of another class fails the same way,
   * instead of surfacing later as a null field.
   */
  @UiThread
  public ForumSXAdapter$My_ViewBinding(ForumSXAdapter.My target, View source) {
    this.target = target;

    // san_line and yi_line are declared as plain View, so they use findRequiredView, which does no
    // class check.
    target.san_line = Utils.findRequiredView(source, R.id.san_line, "field 'san_line'");
    target.paixu_zi = Utils.findRequiredViewAsType(source, R.id.paixu_zi, "field 'paixu_zi'", TextView.class);
    target.paixu = Utils.findRequiredViewAsType(source, R.id.paixu, "field 'paixu'", TextView.class);
    target.yi_line = Utils.findRequiredView(source, R.id.yi_line, "field 'yi_line'");
    target.xuan_box = Utils.findRequiredViewAsType(source, R.id.xuan_box, "field 'xuan_box'", RelativeLayout.class);
    target.message_text = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'message_text'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.forum_recyclerview, "field 'forum_recyclerview'", RecyclerView.class);
    target.layout_image = Utils.findRequiredViewAsType(source, R.id.layout_image, "field 'layout_image'", ConstraintLayout.class);
    target.name_time = Utils.findRequiredViewAsType(source, R.id.name_time, "field 'name_time'", TextView.class);
    target.collect_count = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect_count'", TextView.class);
    target.see_count = Utils.findRequiredViewAsType(source, R.id.see_count, "field 'see_count'", TextView.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.message_box = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'message_box'", RelativeLayout.class);
    target.tu = Utils.findRequiredViewAsType(source, R.id.tu, "field 'tu'", ImageView.class);
    target.text1 = Utils.findRequiredViewAsType(source, R.id.text1, "field 'text1'", TextView.class);
    target.queshen = Utils.findRequiredViewAsType(source, R.id.queshen, "field 'queshen'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The field is copied to a local and set to null before the fields are cleared, so a second
    // unbind() throws IllegalStateException instead of running again.
    ForumSXAdapter.My target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the holder drops its references
    // to the row views; a field added above must also be cleared here.
    target.san_line = null;
    target.paixu_zi = null;
    target.paixu = null;
    target.yi_line = null;
    target.xuan_box = null;
    target.message_text = null;
    target.image = null;
    target.forum_recyclerview = null;
    target.layout_image = null;
    target.name_time = null;
    target.collect_count = null;
    target.see_count = null;
    target.comment_count = null;
    target.message_box = null;
    target.tu = null;
    target.text1 = null;
    target.queshen = null;
  }
}
