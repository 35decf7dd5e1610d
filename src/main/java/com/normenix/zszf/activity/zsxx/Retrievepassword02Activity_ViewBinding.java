/*
 * Binds the two password views, the code input, tv_yzm and save of Retrievepassword02Activity
 * under its decor view, routes save's clicks to onViewClicked, and undoes it all in unbind.
 */
package com.normenix.zszf.activity.zsxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normenix.zszf.R;
import com.normenix.zszf.view.CompatPasswordView;
import com.normenix.zszf.widget.CompatEditText;

/**
 * Binds the two new-password views, the SMS code input and button, and save, which calls
 * onViewClicked.
 */
public class Retrievepassword02Activity_ViewBinding implements Unbinder {
  private Retrievepassword02Activity target;

  /**
   * Held separately because target.save is nulled before the listener comes off.
   */
  private View saveView;

  @UiThread
  public Retrievepassword02Activity_ViewBinding(Retrievepassword02Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Retrievepassword02Activity_ViewBinding(final Retrievepassword02Activity target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing or of another type, so the layout must hold all five
    // views.
    target.newPasswordOne = Utils.findRequiredViewAsType(source, R.id.amp_newpassword_one_cet, "field 'newPasswordOne'", CompatPasswordView.class);
    target.newPasswordTwo = Utils.findRequiredViewAsType(source, R.id.amp_newpassword_two_cet, "field 'newPasswordTwo'", CompatPasswordView.class);
    target.cet_code = Utils.findRequiredViewAsType(source, R.id.cet_code, "field 'cet_code'", CompatEditText.class);
    target.tv_yzm = Utils.findRequiredViewAsType(source, R.id.tv_yzm, "field 'tv_yzm'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    // The listener reads the final constructor parameter target, not the field, so it still
    // reaches the activity after this.target is cleared.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    Retrievepassword02Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes a second unbind throw at the check above.
    this.target = null;

    target.newPasswordOne = null;
    target.newPasswordTwo = null;
    target.cet_code = null;
    target.tv_yzm = null;
    target.save = null;

    // Without this the view would keep calling onViewClicked on the activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
