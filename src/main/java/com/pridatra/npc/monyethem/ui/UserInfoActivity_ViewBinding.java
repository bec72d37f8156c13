/*
 * Connects UserInfoActivity's view fields and submit click to a layout's view tree, and later
 * undoes that. The constructor looks up each required view by id in source, casts it to the
 * field's type and stores it on the target; the submit view gets a listener forwarding to
 * target.onClick. unbind clears the target reference, nulls each field and detaches the listener,
 * so a second call throws.
 */
package com.pridatra.npc.monyethem.ui;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pridatra.npc.monyethem.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
    /**
     * Non-null while bound; null marks the bindings as cleared.
     */
    private UserInfoActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View submitView;

    @UiThread
    public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup requires the view to exist with the given type; the description string names
        // the field in the error raised otherwise.
        target.user_icon = Utils.findRequiredViewAsType(source, R.id.cricleimage, "field 'user_icon'", ImageView.class);
        target.nameView = Utils.findRequiredViewAsType(source, R.id.nameView, "field 'nameView'", TextView.class);
        target.sexView = Utils.findRequiredViewAsType(source, R.id.sexView, "field 'sexView'", TextView.class);
        target.wx_num = Utils.findRequiredViewAsType(source, R.id.wx_num, "field 'wx_num'", EditText.class);
        target.qq_num = Utils.findRequiredViewAsType(source, R.id.qq_num, "field 'qq_num'", EditText.class);
        target.douy_num = Utils.findRequiredViewAsType(source, R.id.douy_num, "field 'douy_num'", EditText.class);
        target.kshow_num = Utils.findRequiredViewAsType(source, R.id.kshow_num, "field 'kshow_num'", EditText.class);
        view = Utils.findRequiredView(source, R.id.iv_submit, "method 'onClick'");
        submitView = view;
        // The debouncing listener filters rapid repeated clicks before calling the activity's
        // onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        UserInfoActivity target = this.target;
        // Guards against a second unbind, since target was nulled by the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.user_icon = null;
        target.nameView = null;
        target.sexView = null;
        target.wx_num = null;
        target.qq_num = null;
        target.douy_num = null;
        target.kshow_num = null;

        submitView.setOnClickListener(null);
        submitView = null;
    }
}
