/*
 * Connects each view field of Case_ParticularsOwner to the view with the matching id under a root
 * view, and releases those references again in unbind. The one-argument constructor uses the
 * activity window's decor view as the root, so it needs the layout to be set already. Every lookup
 * is required: a missing view, or one of another type, fails with the quoted field description.
 * unbind may be called only once; it clears the target first and then every bound field.
 */
package com.example.tz.tuozhe.Activity.Case;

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

import fm.jiecao.jcvideoplayer_lib.JCVideoPlayerStandard;

public class Case_ParticularsOwner_ViewBinding implements Unbinder {
  private Case_ParticularsOwner target;

  @UiThread
  public Case_ParticularsOwner_ViewBinding(Case_ParticularsOwner target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Case_ParticularsOwner_ViewBinding(Case_ParticularsOwner target, View source) {
    this.target = target;

    target.jc_video = Utils.findRequiredViewAsType(source, R.id.jc_video, "field 'jc_video'", JCVideoPlayerStandard.class);
    target.webView = Utils.findRequiredViewAsType(source, R.id.my_webview, "field 'webView'", WebView.class);
    // line_z is kept as a plain View, so no type check is made for it.
    target.line_z = Utils.findRequiredView(source, R.id.line_z, "field 'line_z'");
    target.pinglun_ed = Utils.findRequiredViewAsType(source, R.id.pinglun_ed, "field 'pinglun_ed'", TextView.class);
    target.detail_share = Utils.findRequiredViewAsType(source, R.id.detail_share, "field 'detail_share'", ImageView.class);
    target.collect_image = Utils.findRequiredViewAsType(source, R.id.collect_image, "field 'collect_image'", ImageView.class);
    target.collect_count = Utils.findRequiredViewAsType(source, R.id.collect_count, "field 'collect_count'", TextView.class);
    target.detail_comment = Utils.findRequiredViewAsType(source, R.id.detail_comment, "field 'detail_comment'", ImageView.class);
    target.detail_comment_num = Utils.findRequiredViewAsType(source, R.id.detail_comment_num, "field 'detail_comment_num'", TextView.class);
    target.like_comment_box = Utils.findRequiredViewAsType(source, R.id.like_comment_box, "field 'like_comment_box'", RelativeLayout.class);
    target.wei_login = Utils.findRequiredViewAsType(source, R.id.wei_login, "field 'wei_login'", TextView.class);
    // Here the field names differ from the ids: attention is bound to guanzhu, and webView above
    // is bound to my_webview.
    target.attention = Utils.findRequiredViewAsType(source, R.id.guanzhu, "field 'attention'", TextView.class);
    target.act_title = Utils.findRequiredViewAsType(source, R.id.act_title, "field 'act_title'", TextView.class);
    target.rl_maxbox = Utils.findRequiredViewAsType(source, R.id.rl_maxbox, "field 'rl_maxbox'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Case_ParticularsOwner target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.jc_video = null;
    target.webView = null;
    target.line_z = null;
    target.pinglun_ed = null;
    target.detail_share = null;
    target.collect_image = null;
    target.collect_count = null;
    target.detail_comment = null;
    target.detail_comment_num = null;
    target.like_comment_box = null;
    target.wei_login = null;
    target.attention = null;
    target.act_title = null;
    target.rl_maxbox = null;
  }
}
