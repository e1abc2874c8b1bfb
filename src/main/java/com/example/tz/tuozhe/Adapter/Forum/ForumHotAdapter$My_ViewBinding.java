/*
 * Connects the views of one hot-post row to a ForumHotAdapter.My holder and later releases them.
 * The constructor looks up each view by id through ButterKnife's Utils.findRequiredViewAsType.
 * That call fails with the quoted field name when a view is missing or of the wrong type, so the
 * row layout must hold both the pinned title box and the full post box. unbind nulls each of those
 * holder fields.
 */
package com.example.tz.tuozhe.Adapter.Forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class ForumHotAdapter$My_ViewBinding implements Unbinder {
  private ForumHotAdapter.My target;

  @UiThread
  public ForumHotAdapter$My_ViewBinding(ForumHotAdapter.My target, View source) {
    // Kept so that unbind can clear the holder and detect a repeated call.
    this.target = target;

    target.top_text = Utils.findRequiredViewAsType(source, R.id.top_text, "field 'top_text'", TextView.class);
    target.text_box = Utils.findRequiredViewAsType(source, R.id.text_box, "field 'text_box'", RelativeLayout.class);
    target.message_text = Utils.findRequiredViewAsType(source, R.id.message_text, "field 'message_text'", TextView.class);
    target.forum_recyclerview = Utils.findRequiredViewAsType(source, R.id.forum_recyclerview, "field 'forum_recyclerview'", RecyclerView.class);
    target.name_time = Utils.findRequiredViewAsType(source, R.id.name_time, "field 'name_time'", TextView.class);
    target.see_count = Utils.findRequiredViewAsType(source, R.id.see_count, "field 'see_count'", TextView.class);
    target.collect_count = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect_count'", TextView.class);
    target.comment_count = Utils.findRequiredViewAsType(source, R.id.comment_count, "field 'comment_count'", TextView.class);
    target.message_box = Utils.findRequiredViewAsType(source, R.id.message_box, "field 'message_box'", RelativeLayout.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumHotAdapter.My target = this.target;
    // Calling unbind a second time throws, because the first call has already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These nulls mirror the constructor's assignments one for one, so any view bound there needs
    // a line here too.
    target.top_text = null;
    target.text_box = null;
    target.message_text = null;
    target.forum_recyclerview = null;
    target.name_time = null;
    target.see_count = null;
    target.collect_count = null;
    target.comment_count = null;
    target.message_box = null;
    target.image = null;
  }
}
