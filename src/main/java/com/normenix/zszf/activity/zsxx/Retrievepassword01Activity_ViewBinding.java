/*
 * Binds four views of Retrievepassword01Activity under its decor view, attaches a debounced click
 * on save that calls onViewClicked, and undoes both in unbind.
 */
package com.normenix.zszf.activity.zsxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normenix.zszf.R;
import com.normenix.zszf.widget.CompatEditText;

/**
 * Binds the captcha image, the captcha and account inputs, and save, which calls onViewClicked.
 */
public class Retrievepassword01Activity_ViewBinding implements Unbinder {
  private Retrievepassword01Activity target;

  /**
   * Kept so unbind can detach the click listener after the activity's save field is cleared.
   */
  private View saveView;

  @UiThread
  public Retrievepassword01Activity_ViewBinding(Retrievepassword01Activity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public Retrievepassword01Activity_ViewBinding(final Retrievepassword01Activity target, View source) {
    this.target = target;

    View view;
    // Field and id names differ here: et_phoneCodes receives the ImageView with id image, and
    // et_phoneCode the EditText with id et_phoneCodes.
    target.et_phoneCodes = Utils.findRequiredViewAsType(source, R.id.image, "field 'et_phoneCodes'", ImageView.class);
    target.et_phoneCode = Utils.findRequiredViewAsType(source, R.id.et_phoneCodes, "field 'et_phoneCode'", EditText.class);
    target.cet_password = Utils.findRequiredViewAsType(source, R.id.cet_password, "field 'cet_password'", CompatEditText.class);
    // The raw view is fetched first because it gets the listener as well as being cast into the
    // save field.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    // DebouncingOnClickListener drops clicks that arrive before the main thread re-enables it
    // after one it handled.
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
    Retrievepassword01Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_phoneCodes = null;
    target.et_phoneCode = null;
    target.cet_password = null;
    target.save = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
