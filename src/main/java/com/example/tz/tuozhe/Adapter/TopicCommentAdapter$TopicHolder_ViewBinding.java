/*
 * Fills and clears the five header-row views held by a TopicCommentAdapter.TopicHolder. The
 * constructor is reached through ButterKnife.bind in the holder. It looks up the image, back and
 * share icons, participant text and intro text by id. unbind nulls them all and marks the binding
 * as released.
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

public class TopicCommentAdapter$TopicHolder_ViewBinding implements Unbinder {
  /**
   * Null after unbind; a later unbind sees this and throws.
   */
  private TopicCommentAdapter.TopicHolder target;

  @UiThread
  public TopicCommentAdapter$TopicHolder_ViewBinding(TopicCommentAdapter.TopicHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: an absent id or a view of a different class throws, naming the
    // field from the quoted text.
    target.img = Utils.findRequiredViewAsType(source, R.id.img, "field 'img'", ImageView.class);
    target.topicBack = Utils.findRequiredViewAsType(source, R.id.topic_back, "field 'topicBack'", ImageView.class);
    target.topicShare = Utils.findRequiredViewAsType(source, R.id.topic_share, "field 'topicShare'", ImageView.class);
    target.textRenshu = Utils.findRequiredViewAsType(source, R.id.text_renshu, "field 'textRenshu'", TextView.class);
    target.topicContent = Utils.findRequiredViewAsType(source, R.id.topic_content, "field 'topicContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TopicCommentAdapter.TopicHolder target = this.target;
    // Repeated release is rejected here instead of silently succeeding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img = null;
    target.topicBack = null;
    target.topicShare = null;
    target.textRenshu = null;
    target.topicContent = null;
  }
}
