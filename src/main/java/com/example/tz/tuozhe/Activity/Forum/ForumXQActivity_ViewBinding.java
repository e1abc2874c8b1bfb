/*
 * Wires a ForumXQActivity's thirteen view fields to views found by id, and clears them again. The
 * one-argument constructor searches the activity's window decor view; the two-argument one
 * searches any given root and assigns each field through a required lookup, which throws if the id
 * is missing and, for typed lookups, if the view has another type. unbind works once per binding:
 * it drops the target first, so a second call throws IllegalStateException, then sets every field
 * to null so the activity no longer holds the views.
 */
package com.example.tz.tuozhe.Activity.Forum;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class ForumXQActivity_ViewBinding implements Unbinder {
  private ForumXQActivity target;

  @UiThread
  public ForumXQActivity_ViewBinding(ForumXQActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set when this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ForumXQActivity_ViewBinding(ForumXQActivity target, View source) {
    this.target = target;

    target.act_title = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'act_title'", TextView.class);
    // Field and id names differ here: attention comes from guanzhu, and collect below comes from
    // collect_count.
    target.attention = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'attention'", TextView.class);
    target.forum_xq_webview = Utils.findRequiredViewAsType(source, R.id.forum_xq_webview, "field 'forum_xq_webview'", WebView.class);
    target.line_z = Utils.findRequiredView(source, R.id.line_z, "field 'line_z'");
    target.pinglun_ed = Utils.findRequiredViewAsType(source, R.id.pinglun_ed, "field 'pinglun_ed'", TextView.class);
    target.detail_share = Utils.findRequiredViewAsType(source, R.id.detail_share, "field 'detail_share'", ImageView.class);
    target.collect_image = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collect_image'", ImageView.class);
    target.collect = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect'", TextView.class);
    target.detail_comment = Utils.findRequiredViewAsType(source, R.id.detail_comment, "field 'detail_comment'", ImageView.class);
    target.detail_comment_num = Utils.findRequiredViewAsType(source, R.id.detail_comment_num, "field 'detail_comment_num'", TextView.class);
    target.rl_box = Utils.findRequiredViewAsType(source, R.id.rl_box, "field 'rl_box'", RelativeLayout.class);
    target.wei_login = Utils.findRequiredViewAsType(source, R.id.wei_login, "field 'wei_login'", TextView.class);
    target.activity_forum_xq = Utils.findRequiredViewAsType(source, R.id.activity_forum_xq, "field 'activity_forum_xq'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ForumXQActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.act_title = null;
    target.attention = null;
    target.forum_xq_webview = null;
    target.line_z = null;
    target.pinglun_ed = null;
    target.detail_share = null;
    target.collect_image = null;
    target.collect = null;
    target.detail_comment = null;
    target.detail_comment_num = null;
    target.rl_box = null;
    target.wei_login = null;
    target.activity_forum_xq = null;
  }
}
