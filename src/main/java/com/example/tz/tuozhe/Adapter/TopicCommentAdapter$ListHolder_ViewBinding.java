/*
 * Attaches the six views of a newest-comment row to a TopicCommentAdapter.ListHolder and releases
 * them again. The holder's ButterKnife.bind call creates this object, which fills every field from
 * the row by id. unbind sets those fields back to null and can run successfully only once per
 * binding.
 */
package com.example.tz.tuozhe.Adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;
import com.makeramen.roundedimageview.RoundedImageView;

public class TopicCommentAdapter$ListHolder_ViewBinding implements Unbinder {
  /**
   * Target of the lookups; set to null by unbind, so its state tells whether the binding is still
   * live.
   */
  private TopicCommentAdapter.ListHolder target;

  @UiThread
  public TopicCommentAdapter$ListHolder_ViewBinding(TopicCommentAdapter.ListHolder target,
      View source) {
    this.target = target;

    // A missing id or a view of the wrong class throws, and the quoted string identifies the
    // failing field in the message.
    target.type = Utils.findRequiredViewAsType(source, R.id.type, "field 'type'", TextView.class);
    target.content = Utils.findRequiredViewAsType(source, R.id.content, "field 'content'", TextView.class);
    target.avator = Utils.findRequiredViewAsType(source, R.id.avator, "field 'avator'", RoundedImageView.class);
    target.username = Utils.findRequiredViewAsType(source, R.id.username, "field 'username'", TextView.class);
    target.num = Utils.findRequiredViewAsType(source, R.id.num, "field 'num'", TextView.class);
    target.islike = Utils.findRequiredViewAsType(source, R.id.islike, "field 'islike'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCommentAdapter.ListHolder target = this.target;
    // Guards against releasing twice; after the first unbind the target is gone and this throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.type = null;
    target.content = null;
    target.avator = null;
    target.username = null;
    target.num = null;
    target.islike = null;
  }
}
