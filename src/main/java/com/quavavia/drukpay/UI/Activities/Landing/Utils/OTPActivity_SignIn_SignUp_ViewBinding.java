/*
 * ButterKnife binding that finds the activity's otp PinView under a root view and nulls it on
 * unbind. The one-argument constructor uses the window's decor view as the root.
 */
package com.quavavia.drukpay.UI.Activities.Landing.Utils;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaos.view.PinView;
import com.quavavia.drukpay.R;

public class OTPActivity_SignIn_SignUp_ViewBinding implements Unbinder {
    private OTPActivity_SignIn_SignUp target;

    @UiThread
    public OTPActivity_SignIn_SignUp_ViewBinding(OTPActivity_SignIn_SignUp target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public OTPActivity_SignIn_SignUp_ViewBinding(OTPActivity_SignIn_SignUp target, View source) {
        this.target = target;

        // Throws if no view has id otp or the view is not a PinView, naming the field in the
        // message.
        target.otp = Utils.findRequiredViewAsType(source, R.id.otp, "field 'otp'", PinView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        OTPActivity_SignIn_SignUp target = this.target;
        // Because target is nulled on the first unbind, a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.otp = null;
    }
}
