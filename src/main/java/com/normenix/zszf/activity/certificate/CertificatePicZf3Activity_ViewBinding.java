/*
 * Finds rel_main under the decor view of CertificatePicZf3Activity, stores it in relMain, and
 * clears it on unbind.
 */
package com.normenix.zszf.activity.certificate;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normenix.zszf.R;

/**
 * Binds only relMain of CertificatePicZf3Activity. A layout without rel_main fails in this
 * constructor.
 */
public class CertificatePicZf3Activity_ViewBinding implements Unbinder {
  private CertificatePicZf3Activity target;

  @UiThread
  public CertificatePicZf3Activity_ViewBinding(CertificatePicZf3Activity target) {
    // The decor view is the whole window, so rel_main is found wherever it sits in the layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CertificatePicZf3Activity_ViewBinding(CertificatePicZf3Activity target, View source) {
    this.target = target;

    target.relMain = Utils.findRequiredViewAsType(source, R.id.rel_main, "field 'relMain'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CertificatePicZf3Activity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target first means any later unbind throws at the check above.
    this.target = null;

    target.relMain = null;
  }
}
