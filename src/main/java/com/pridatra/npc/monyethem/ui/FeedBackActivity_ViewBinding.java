/*
 * Binds the two FeedBackActivity fields to their views in the given layout and clears them again
 * on unbind; a missing or mistyped view makes construction fail.
 */
package com.pridatra.npc.monyethem.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pridatra.npc.monyethem.R;

public class FeedBackActivity_ViewBinding implements Unbinder {
  private FeedBackActivity target;

  @UiThread
  public FeedBackActivity_ViewBinding(FeedBackActivity target, View source) {
    this.target = target;

    target.iv_ed = Utils.findRequiredViewAsType(source, R.id.iv_ed, "field 'iv_ed'", EditText.class);
    target.submitView = Utils.findRequiredViewAsType(source, R.id.iv_submit, "field 'submitView'", Button.class);
  }

  @Override
  public void unbind() {
    FeedBackActivity target = this.target;
    // A second unbind throws, because the first call has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_ed = null;
    target.submitView = null;
  }
}
