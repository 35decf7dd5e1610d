/*
 * Connects RyxxzcActivity's view fields to the views in its layout and routes clicks on eight of
 * them to the activity's single onViewClicked method. The constructor finds each id under a source
 * view, checks its type and assigns it to the activity's field. It keeps each clickable view in a
 * field of its own. unbind reverses this by nulling every bound field on the activity, removing
 * the eight click listeners and dropping its reference to the activity. It may run only once.
 */
package com.normenix.zszf.activity.zsxx;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.normenix.zszf.R;
import com.normenix.zszf.widget.CompatEditText;
import com.normenix.zszf.widget.CompatSpinner;
import com.normenix.zszf.widget.CompatTextView;
import com.ruffian.library.widget.RImageView;

/**
 * One instance serves one activity; it lives from construction until unbind.
 */
public class RyxxzcActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it is nulled in unbind, and a null here is how a second unbind is
   * detected.
   */
  private RyxxzcActivity target;

  /**
   * The eight views that received click listeners are kept here so unbind can remove the listeners
   * after the activity's own fields are cleared.
   */
  private View saveView;
  private View csrqView;
  private View zjsxrqView;
  private View zjzzrqView;
  private View cetSsdqView;
  private View ssbmView;
  private View addZgzView;
  private View imageView;

  @UiThread
  public RyxxzcActivity_ViewBinding(RyxxzcActivity target) {
    // With no source given, the window's decor view is used, so ids are searched across the whole
    // window content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RyxxzcActivity_ViewBinding(final RyxxzcActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is missing under source; the description names the field
    // and method so that error says which binding failed.
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'onViewClicked'");
    // castView fails if the view found is not a TextView, so a layout change to another view type
    // shows up here.
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextView.class);
    saveView = view;
    // Every listener calls the same onViewClicked, which must tell the views apart by id;
    // ButterKnife's debouncing listener ignores a tap that arrives while an earlier one is still
    // being handled, so quick double taps are dropped.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.csrq, "field 'csrq' and method 'onViewClicked'");
    target.csrq = Utils.castView(view, R.id.csrq, "field 'csrq'", TextView.class);
    csrqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zjsxrq, "field 'zjsxrq' and method 'onViewClicked'");
    target.zjsxrq = Utils.castView(view, R.id.zjsxrq, "field 'zjsxrq'", TextView.class);
    zjsxrqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.zjzzrq, "field 'zjzzrq' and method 'onViewClicked'");
    target.zjzzrq = Utils.castView(view, R.id.zjzzrq, "field 'zjzzrq'", TextView.class);
    zjzzrqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Views with no click handler are found and type-checked in one step and are not kept here,
    // since unbind has no listener to remove from them.
    target.lineryxx = Utils.findRequiredViewAsType(source, R.id.lineryxx, "field 'lineryxx'", LinearLayout.class);
    target.linessdq = Utils.findRequiredViewAsType(source, R.id.linessdq, "field 'linessdq'", LinearLayout.class);
    target.xb = Utils.findRequiredViewAsType(source, R.id.xb, "field 'xb'", CompatSpinner.class);
    target.sfzh = Utils.findRequiredViewAsType(source, R.id.sfzh, "field 'sfzh'", CompatEditText.class);
    // cet_ssdq is an edit-text widget, yet it gets a click listener, so taps on it go to
    // onViewClicked like the buttons.
    view = Utils.findRequiredView(source, R.id.cet_ssdq, "field 'cet_ssdq' and method 'onViewClicked'");
    target.cet_ssdq = Utils.castView(view, R.id.cet_ssdq, "field 'cet_ssdq'", CompatEditText.class);
    cetSsdqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.sszt = Utils.findRequiredViewAsType(source, R.id.sszt, "field 'sszt'", CompatSpinner.class);
    // ssbm is bound as CompatTextView, not the plain TextView used for the other clickable text
    // fields.
    view = Utils.findRequiredView(source, R.id.ssbm, "field 'ssbm' and method 'onViewClicked'");
    target.ssbm = Utils.castView(view, R.id.ssbm, "field 'ssbm'", CompatTextView.class);
    ssbmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.ssztmc = Utils.findRequiredViewAsType(source, R.id.ssztmc, "field 'ssztmc'", CompatEditText.class);
    target.ssbmmc = Utils.findRequiredViewAsType(source, R.id.ssbmmc, "field 'ssbmmc'", CompatEditText.class);
    target.zyks = Utils.findRequiredViewAsType(source, R.id.zyks, "field 'zyks'", CompatSpinner.class);
    target.zyzgzh = Utils.findRequiredViewAsType(source, R.id.zyzgzh, "field 'zyzgzh'", LinearLayout.class);
    target.cet_lszgzs = Utils.findRequiredViewAsType(source, R.id.cet_lszgzs, "field 'cet_lszgzs'", CompatEditText.class);
    target.ll_gjtyflzyzgz = Utils.findRequiredViewAsType(source, R.id.ll_gjtyflzyzgz, "field 'll_gjtyflzyzgz'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.addZgz, "field 'addZgz' and method 'onViewClicked'");
    target.addZgz = Utils.castView(view, R.id.addZgz, "field 'addZgz'", TextView.class);
    addZgzView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llZfzh = Utils.findRequiredViewAsType(source, R.id.llZfzh, "field 'llZfzh'", LinearLayout.class);
    target.linezfzjsrq = Utils.findRequiredViewAsType(source, R.id.linezfzjsrq, "field 'linezfzjsrq'", LinearLayout.class);
    target.linezjsxrq = Utils.findRequiredViewAsType(source, R.id.linezjsxrq, "field 'linezjsxrq'", LinearLayout.class);
    target.linezyks = Utils.findRequiredViewAsType(source, R.id.linezyks, "field 'linezyks'", LinearLayout.class);
    target.linebz = Utils.findRequiredViewAsType(source, R.id.linebz, "field 'linebz'", LinearLayout.class);
    // image must be an RImageView from the ruffian widget library; any other view type under this
    // id fails the cast.
    view = Utils.findRequiredView(source, R.id.image, "field 'image' and method 'onViewClicked'");
    target.image = Utils.castView(view, R.id.image, "field 'image'", RImageView.class);
    imageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclezgz = Utils.findRequiredViewAsType(source, R.id.recyclezgz, "field 'recyclezgz'", RecyclerView.class);
    target.zfzh = Utils.findRequiredViewAsType(source, R.id.zfzh, "field 'zfzh'", CompatEditText.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    RyxxzcActivity target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields, so the check above catches repeated calls.
    this.target = null;

    // Every field assigned in the constructor is nulled, so after unbind the activity no longer
    // holds the layout's views.
    target.save = null;
    target.csrq = null;
    target.zjsxrq = null;
    target.zjzzrq = null;
    target.lineryxx = null;
    target.linessdq = null;
    target.xb = null;
    target.sfzh = null;
    target.cet_ssdq = null;
    target.sszt = null;
    target.ssbm = null;
    target.ssztmc = null;
    target.ssbmmc = null;
    target.zyks = null;
    target.zyzgzh = null;
    target.cet_lszgzs = null;
    target.ll_gjtyflzyzgz = null;
    target.addZgz = null;
    target.llZfzh = null;
    target.linezfzjsrq = null;
    target.linezjsxrq = null;
    target.linezyks = null;
    target.linebz = null;
    target.image = null;
    target.recyclezgz = null;
    target.zfzh = null;

    // The anonymous listeners capture the activity through the final target parameter, so removing
    // them breaks each view's link back to the activity.
    saveView.setOnClickListener(null);
    saveView = null;
    csrqView.setOnClickListener(null);
    csrqView = null;
    zjsxrqView.setOnClickListener(null);
    zjsxrqView = null;
    zjzzrqView.setOnClickListener(null);
    zjzzrqView = null;
    cetSsdqView.setOnClickListener(null);
    cetSsdqView = null;
    ssbmView.setOnClickListener(null);
    ssbmView = null;
    addZgzView.setOnClickListener(null);
    addZgzView = null;
    imageView.setOnClickListener(null);
    imageView = null;
  }
}
