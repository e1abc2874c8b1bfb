/*
 * Connects the views of one search result row to a ForumFindAdapter.My holder and later releases
 * them. The constructor looks up each view by id in the row's root through ButterKnife's
 * Utils.findRequiredViewAsType. That call fails with the quoted field name if a view is missing or
 * has the wrong type, so the row layout must contain all ten ids. unbind sets every one of those
 * holder fields back to null.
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
import com.example.tz.tuozhe.Utils.MyTextView;

public class ForumFindAdapter$My_ViewBinding implements Unbinder {
  private ForumFindAdapter.My target;

  @UiThread
  public ForumFindAdapter$My_ViewBinding(ForumFindAdapter.My target, View source) {
    // Kept so that unbind can find the holder and can tell whether it has already run.
    this.target = target;

    target.message_text = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'message_text'", MyTextView.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    target.forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.forum_recyclerview, "field 'forum_recyclerview'", RecyclerView.class);
    target.image_llbox = Utils.findRequiredViewAsType(source, R.id.image_llbox, "field 'image_llbox'", ConstraintLayout.class);
    target.head_image = Utils.findRequiredViewAsType(source, R.id.head_image, "field 'head_image'", ImageView.class);
    target.name_time = Utils.findRequiredViewAsType(source, R.id.name_time, "field 'name_time'", TextView.class);
    target.collect_count = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect_count'", TextView.class);
    target.see_count = Utils.findRequiredViewAsType(source, R.id.see_count, "field 'see_count'", TextView.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.message_box = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'message_box'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumFindAdapter.My target = this.target;
    // A second call finds the target already null and throws, so each binding can be unbound only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields set in the constructor are cleared, one for one, so any view added there
    // needs a matching null here.
    target.message_text = null;
    target.image = null;
    target.forum_recyclerview = null;
    target.image_llbox = null;
    target.head_image = null;
    target.name_time = null;
    target.collect_count = null;
    target.see_count = null;
    target.comment_count = null;
    target.message_box = null;
  }
}
