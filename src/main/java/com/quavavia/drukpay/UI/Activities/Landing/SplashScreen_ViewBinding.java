/*
 * Binds the splash screen's three image views by id under a root view and clears them in unbind;
 * each lookup is required, so a missing id or wrong view type fails at bind time.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class SplashScreen_ViewBinding implements Unbinder {
  private SplashScreen target;

  @UiThread
  public SplashScreen_ViewBinding(SplashScreen target) {
    // Defaults the root to the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplashScreen_ViewBinding(SplashScreen target, View source) {
    this.target = target;

    target.logo = Utils.findRequiredViewAsType(source, R.id.logo, "field 'logo'", ImageView.class);
    target.bg = Utils.findRequiredViewAsType(source, R.id.bg, "field 'bg'", ImageView.class);
    target.fg = Utils.findRequiredViewAsType(source, R.id.fg, "field 'fg'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    SplashScreen target = this.target;
    // Unbinding twice throws rather than passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.logo = null;
    target.bg = null;
    target.fg = null;
  }
}
