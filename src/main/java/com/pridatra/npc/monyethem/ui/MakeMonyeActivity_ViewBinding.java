/*
 * Connects MakeMonyeActivity's annotated fields and click handler to views under a given root. The
 * constructor looks up each required view, stores it in the target's field, and gives five
 * clickable views a debouncing listener that forwards to target.onClick. The clickable views are
 * also kept in fields so unbind can remove their listeners. unbind clears every reference and may
 * run only once.
 */
package com.pridatra.npc.monyethem.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.npc.monyethem.R;

public class MakeMonyeActivity_ViewBinding implements Unbinder {
  private MakeMonyeActivity target;

  /**
   * These five views are held only so unbind can detach their listeners.
   */
  private View showVaView;
  private View singeDataView;
  private View addOkView;
  private View rulesView;
  private View showAdviewView;

  @UiThread
  public MakeMonyeActivity_ViewBinding(MakeMonyeActivity target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an error naming the field if the view is missing.
    target.iv_nativeAdmsg = Utils.findRequiredViewAsType(source, R.id.iv_nativeAdmsg, "field 'iv_nativeAdmsg'", TextView.class);
    target.iv_videoAdmsg = Utils.findRequiredViewAsType(source, R.id.iv_videoAdmsg, "field 'iv_videoAdmsg'", TextView.class);
    showVaView = Utils.findRequiredView(source, R.id.iv_showVa, "field 'iv_showVa' and method 'onClick'");
    target.iv_showVa = (View) showVaView;
    // DebouncingOnClickListener drops clicks that arrive right after one it has just passed on, so
    // a quick double tap runs onClick once.
    showVaView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mAdLayout = Utils.findRequiredViewAsType(source, R.id.v_adviewlayout, "field 'mAdLayout'", LinearLayout.class);
    // Ids and field names cross here: tx_riceView gets id tx_balance and tx_balance gets id
    // tx_rice, matching the annotations in the activity.
    target.tx_riceView = Utils.findRequiredViewAsType(source, R.id.tx_balance, "field 'tx_riceView'", TextView.class);
    target.tx_balance = Utils.findRequiredViewAsType(source, R.id.tx_rice, "field 'tx_balance'", TextView.class);
    singeDataView = Utils.findRequiredView(source, R.id.iv_singeData, "method 'onClick'");
    singeDataView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    addOkView = Utils.findRequiredView(source, R.id.add_ok, "method 'onClick'");
    addOkView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    rulesView = Utils.findRequiredView(source, R.id.tv_rules, "method 'onClick'");
    rulesView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    showAdviewView = Utils.findRequiredView(source, R.id.iv_showadview, "method 'onClick'");
    showAdviewView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    MakeMonyeActivity target = this.target;
    // A second unbind throws, because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the activity no longer refers to any views after unbinding.
    target.iv_nativeAdmsg = null;
    target.iv_videoAdmsg = null;
    target.iv_showVa = null;
    target.mAdLayout = null;
    target.tx_riceView = null;
    target.tx_balance = null;

    showVaView.setOnClickListener(null);
    showVaView = null;
    singeDataView.setOnClickListener(null);
    singeDataView = null;
    addOkView.setOnClickListener(null);
    addOkView = null;
    rulesView.setOnClickListener(null);
    rulesView = null;
    showAdviewView.setOnClickListener(null);
    showAdviewView = null;
  }
}
