/*
 * Binds tv_url, tv_copy and tv_email into ContactUs by id from a root view, and nulls them on
 * unbind. Missing or wrongly typed views fail when binding.
 */
package com.quavavia.drukpay.UI.Activities.Landing;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavavia.drukpay.R;

public class ContactUs_ViewBinding implements Unbinder {
  private ContactUs target;

  public ContactUs_ViewBinding(ContactUs target) {
    // Searches the window's decor view, so the content view must be set first.
    this(target, target.getWindow().getDecorView());
  }

  public ContactUs_ViewBinding(ContactUs target, View source) {
    this.target = target;

    target.tv_url = Utils.findRequiredViewAsType(source, R.id.tv_url, "field 'tv_url'", TextView.class);
    target.tv_copy = Utils.findRequiredViewAsType(source, R.id.tv_copy, "field 'tv_copy'", TextView.class);
    target.tv_email = Utils.findRequiredViewAsType(source, R.id.tv_email, "field 'tv_email'", TextView.class);
  }

  @Override
  public void unbind() {
    ContactUs target = this.target;
    // Unbinding twice throws rather than repeating the clearing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_url = null;
    target.tv_copy = null;
    target.tv_email = null;
  }
}
