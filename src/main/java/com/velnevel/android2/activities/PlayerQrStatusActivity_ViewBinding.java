/*
 * Links seven view fields of PlayerQrStatusActivity to views found by id under a source view, and
 * clears them again in unbind. The constructor fills the fields; unbind must come after it and may
 * run only once.
 */
package com.velnevel.android2.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velnevel.android2.R;
import com.velnevel.android2.widgets.SquareRelativeLayout;

public class PlayerQrStatusActivity_ViewBinding implements Unbinder {
    /**
     * Holds the activity until unbind; null afterwards marks the bindings as cleared.
     */
    private PlayerQrStatusActivity target;

    public PlayerQrStatusActivity_ViewBinding(PlayerQrStatusActivity target, View source) {
        this.target = target;

        // A missing view, or one of another type, throws, and the quoted field name goes into the
        // error message.
        target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tvNumber, "field 'tvNumber'", TextView.class);
        target.ivPlayer = Utils.findRequiredViewAsType(source, R.id.ivPlayer, "field 'ivPlayer'", ImageView.class);
        target.tvNoPhoto = Utils.findRequiredViewAsType(source, R.id.tvNoPhoto, "field 'tvNoPhoto'", TextView.class);
        target.tvPosition = Utils.findRequiredViewAsType(source, R.id.tvPosition, "field 'tvPosition'", TextView.class);
        target.tvEmail = Utils.findRequiredViewAsType(source, R.id.tvEmail, "field 'tvEmail'", TextView.class);
        target.srl = Utils.findRequiredViewAsType(source, R.id.srl, "field 'srl'", SquareRelativeLayout.class);
        target.clRoot = Utils.findRequiredViewAsType(source, R.id.clRoot, "field 'clRoot'", ConstraintLayout.class);
    }

    @Override
    public void unbind() {
        PlayerQrStatusActivity target = this.target;
        // A second unbind fails here, because the first one set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field stops the activity from holding these views after unbind.
        target.tvNumber = null;
        target.ivPlayer = null;
        target.tvNoPhoto = null;
        target.tvPosition = null;
        target.tvEmail = null;
        target.srl = null;
        target.clRoot = null;
    }
}
