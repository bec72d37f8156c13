/*
 * Connects UserVideoActivity's @BindView fields and @OnClick handler to the views of a given root
 * view. The constructor looks up each view by id, with Utils checking that it exists and has the
 * expected type, and stores it in the activity's field. The follow button and the four contact
 * layouts get click listeners that forward to target.onClick. unbind reverses all of this once,
 * nulling the fields and removing the listeners.
 */
package com.pridatra.npc.monyethem.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.drawee.view.SimpleDraweeView;
import com.pridatra.npc.monyethem.R;

public class UserVideoActivity_ViewBinding implements Unbinder {
  private UserVideoActivity target;

  /**
   * Click views are kept here only so unbind can remove their listeners.
   */
  private View viewAddFollow;
  private View viewWeixinLayout;
  private View viewQqLayout;
  private View viewDouyinLayout;
  private View viewKuaishouLayout;

  @UiThread
  public UserVideoActivity_ViewBinding(final UserVideoActivity target, View source) {
    this.target = target;

    View view;
    target.titleView = Utils.findRequiredViewAsType(source, R.id.iv_title, "field 'titleView'", TextView.class);
    target.mSimpleDraweeView = Utils.findRequiredViewAsType(source, R.id.user_icon, "field 'mSimpleDraweeView'", SimpleDraweeView.class);
    target.user_name = Utils.findRequiredViewAsType(source, R.id.user_name, "field 'user_name'", TextView.class);
    target.sexView = Utils.findRequiredViewAsType(source, R.id.iv_sexImg, "field 'sexView'", ImageView.class);
    target.fansView = Utils.findRequiredViewAsType(source, R.id.fansView, "field 'fansView'", TextView.class);
    target.followView = Utils.findRequiredViewAsType(source, R.id.followView, "field 'followView'", TextView.class);
    target.abarlayout = Utils.findRequiredViewAsType(source, R.id.abarlayout, "field 'abarlayout'", AppBarLayout.class);
    target.iv_line = Utils.findRequiredView(source, R.id.iv_line, "field 'iv_line'");
    // add_follow is both a bound field and a click target, so a single lookup serves both: it is
    // cast for the field and given a listener.
    view = Utils.findRequiredView(source, R.id.add_follow, "field 'addFollowView' and method 'onClick'");
    target.addFollowView = Utils.castView(view, R.id.add_follow, "field 'addFollowView'", TextView.class);
    viewAddFollow = view;
    // DebouncingOnClickListener drops rapid repeat taps before forwarding the click to the
    // activity's onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.weixinView = Utils.findRequiredViewAsType(source, R.id.weixin, "field 'weixinView'", TextView.class);
    target.qqView = Utils.findRequiredViewAsType(source, R.id.qq, "field 'qqView'", TextView.class);
    target.douyinView = Utils.findRequiredViewAsType(source, R.id.douyin, "field 'douyinView'", TextView.class);
    target.kuaishouView = Utils.findRequiredViewAsType(source, R.id.kuaishou, "field 'kuaishouView'", TextView.class);
    // The contact layouts have no field, only a click handler, so they are looked up as plain
    // Views.
    view = Utils.findRequiredView(source, R.id.weixinlayout, "method 'onClick'");
    viewWeixinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.qqlayout, "method 'onClick'");
    viewQqLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.douyinlayout, "method 'onClick'");
    viewDouyinLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kuaishouLayout, "method 'onClick'");
    viewKuaishouLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    UserVideoActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.titleView = null;
    target.mSimpleDraweeView = null;
    target.user_name = null;
    target.sexView = null;
    target.fansView = null;
    target.followView = null;
    target.abarlayout = null;
    target.iv_line = null;
    target.addFollowView = null;
    target.weixinView = null;
    target.qqView = null;
    target.douyinView = null;
    target.kuaishouView = null;

    // Removing the listeners stops these views from holding a reference back to the activity after
    // unbinding.
    viewAddFollow.setOnClickListener(null);
    viewAddFollow = null;
    viewWeixinLayout.setOnClickListener(null);
    viewWeixinLayout = null;
    viewQqLayout.setOnClickListener(null);
    viewQqLayout = null;
    viewDouyinLayout.setOnClickListener(null);
    viewDouyinLayout = null;
    viewKuaishouLayout.setOnClickListener(null);
    viewKuaishouLayout = null;
  }
}
