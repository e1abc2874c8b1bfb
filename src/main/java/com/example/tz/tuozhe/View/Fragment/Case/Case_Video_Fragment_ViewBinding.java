/*
 * Connects Case_Video_Fragment to its inflated layout. The constructor looks up each annotated
 * view id in the source view and assigns it to the fragment's field. For the five clickable ids it
 * also installs a listener that forwards the tap to onViewClicked. Those five views are kept in
 * this object's own fields so that unbind can detach their listeners. unbind clears everything
 * once; a second call throws IllegalStateException because target is then null.
 */
package com.example.tz.tuozhe.View.Fragment.Case;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.example.tz.tuozhe.R;

public class Case_Video_Fragment_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind, which is how a repeated unbind is detected.
   */
  private Case_Video_Fragment target;

  /**
   * The clickable views are held here as well as in the fragment. unbind nulls the fragment's
   * fields first and still needs these references to remove the listeners.
   */
  private View layout0View;

  private View viedoListView;

  private View layout1View;

  private View layout2View;

  private View textTuijianView;

  @UiThread
  public Case_Video_Fragment_ViewBinding(final Case_Video_Fragment target, View source) {
    this.target = target;

    View view;
    // The string argument only describes the field for ButterKnife's error when the id is missing
    // from source or is of the wrong type.
    target.imageShow = Utils.findRequiredViewAsType(source, R.id.image_show, "field 'imageShow'", ImageView.class);
    target.titleShow = Utils.findRequiredViewAsType(source, R.id.title_show, "field 'titleShow'", TextView.class);
    target.jiangshiName = Utils.findRequiredViewAsType(source, R.id.jiangshi_name, "field 'jiangshiName'", TextView.class);
    target.jiangshiDate = Utils.findRequiredViewAsType(source, R.id.jiangshi_date, "field 'jiangshiDate'", TextView.class);
    target.jiangshiNum = Utils.findRequiredViewAsType(source, R.id.jiangshi_num, "field 'jiangshiNum'", TextView.class);
    // A clickable id is found once as a plain View, then cast for the field and reused for the
    // listener, so the field and the listener refer to the same view.
    view = Utils.findRequiredView(source, R.id.layout0, "field 'layout0' and method 'onViewClicked'");
    target.layout0 = Utils.castView(view, R.id.layout0, "field 'layout0'", ConstraintLayout.class);
    layout0View = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the main thread
    // has processed the current one. A rapid double tap on a card therefore reaches onViewClicked
    // once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.viedo_list, "field 'viedoList' and method 'onViewClicked'");
    target.viedoList = Utils.castView(view, R.id.viedo_list, "field 'viedoList'", TextView.class);
    viedoListView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutImg1 = Utils.findRequiredViewAsType(source, R.id.layout_img1, "field 'layoutImg1'", ImageView.class);
    target.layoutTitle1 = Utils.findRequiredViewAsType(source, R.id.layout_title1, "field 'layoutTitle1'", TextView.class);
    target.layoutName1 = Utils.findRequiredViewAsType(source, R.id.layout_name1, "field 'layoutName1'", TextView.class);
    target.layoutDate1 = Utils.findRequiredViewAsType(source, R.id.layout_date1, "field 'layoutDate1'", TextView.class);
    target.layoutShoutingnum1 = Utils.findRequiredViewAsType(source, R.id.layout_shoutingnum1, "field 'layoutShoutingnum1'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout1, "field 'layout1' and method 'onViewClicked'");
    target.layout1 = Utils.castView(view, R.id.layout1, "field 'layout1'", ConstraintLayout.class);
    layout1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.layoutImg2 = Utils.findRequiredViewAsType(source, R.id.layout_img2, "field 'layoutImg2'", ImageView.class);
    target.layoutTitle2 = Utils.findRequiredViewAsType(source, R.id.layout_title2, "field 'layoutTitle2'", TextView.class);
    target.layoutName2 = Utils.findRequiredViewAsType(source, R.id.layout_name2, "field 'layoutName2'", TextView.class);
    target.layoutDate2 = Utils.findRequiredViewAsType(source, R.id.layout_date2, "field 'layoutDate2'", TextView.class);
    target.layoutShoutingnum2 = Utils.findRequiredViewAsType(source, R.id.layout_shoutingnum2, "field 'layoutShoutingnum2'", TextView.class);
    view = Utils.findRequiredView(source, R.id.layout2, "field 'layout2' and method 'onViewClicked'");
    target.layout2 = Utils.castView(view, R.id.layout2, "field 'layout2'", ConstraintLayout.class);
    layout2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.video = Utils.findRequiredViewAsType(source, R.id.video, "field 'video'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.text_tuijian, "field 'textTuijian' and method 'onViewClicked'");
    target.textTuijian = Utils.castView(view, R.id.text_tuijian, "field 'textTuijian'", TextView.class);
    textTuijianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerTuijian = Utils.findRequiredViewAsType(source, R.id.recycler_tuijian, "field 'recyclerTuijian'", RecyclerView.class);
    target.match = Utils.findRequiredViewAsType(source, R.id.match, "field 'match'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    Case_Video_Fragment target = this.target;
    // A second call finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's view fields stops the fragment from holding the old view tree. Any
    // code that reads them afterwards sees null.
    target.imageShow = null;
    target.titleShow = null;
    target.jiangshiName = null;
    target.jiangshiDate = null;
    target.jiangshiNum = null;
    target.layout0 = null;
    target.viedoList = null;
    target.layoutImg1 = null;
    target.layoutTitle1 = null;
    target.layoutName1 = null;
    target.layoutDate1 = null;
    target.layoutShoutingnum1 = null;
    target.layout1 = null;
    target.layoutImg2 = null;
    target.layoutTitle2 = null;
    target.layoutName2 = null;
    target.layoutDate2 = null;
    target.layoutShoutingnum2 = null;
    target.layout2 = null;
    target.video = null;
    target.textTuijian = null;
    target.recyclerTuijian = null;
    target.match = null;

    // The listeners capture target, so removing them stops the views from holding a reference back
    // to the fragment.
    layout0View.setOnClickListener(null);
    layout0View = null;
    viedoListView.setOnClickListener(null);
    viedoListView = null;
    layout1View.setOnClickListener(null);
    layout1View = null;
    layout2View.setOnClickListener(null);
    layout2View = null;
    textTuijianView.setOnClickListener(null);
    textTuijianView = null;
  }
}
