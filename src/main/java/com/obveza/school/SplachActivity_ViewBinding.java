/*
 * Binds the school_logo view of a SplachActivity from a given root view, or from the window's
 * decor view, and releases it again in unbind.
 */
package com.obveza.school;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class SplachActivity_ViewBinding implements Unbinder {
  private SplachActivity target;

  @UiThread
  public SplachActivity_ViewBinding(SplachActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SplachActivity_ViewBinding(SplachActivity target, View source) {
    this.target = target;

    target.school_logo = Utils.findRequiredViewAsType(source, R.id.school_logo, "field 'school_logo'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SplachActivity target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.school_logo = null;
  }
}
