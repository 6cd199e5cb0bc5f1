/*
 * Same binding pattern for OTPActivity: it finds the otp PinView under a root view, which defaults
 * to the decor view, and nulls it on unbind.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaos.view.PinView;
import com.quavavia.drukpay.R;

public class OTPActivity_ViewBinding implements Unbinder {
    private OTPActivity target;

    @UiThread
    public OTPActivity_ViewBinding(OTPActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OTPActivity_ViewBinding(OTPActivity target, View source) {
        this.target = target;

        // Throws with field 'otp' named if the view is absent or of another type.
        target.otp = Utils.findRequiredViewAsType(source, R.id.otp, "field 'otp'", PinView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OTPActivity target = this.target;
        // This guard makes unbind one-shot, because target is nulled before the field is cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.otp = null;
    }
}
