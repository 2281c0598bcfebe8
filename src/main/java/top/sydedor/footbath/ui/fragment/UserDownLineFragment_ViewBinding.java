/*
 * Connects UserDownLineFragment's eight annotated view fields to views inside source. The
 * constructor looks up each view by id, casts it to the field's type and stores it on target.
 * unbind sets all eight fields and the target back to null, so the fragment no longer holds the
 * views.
 */
package top.sydedor.footbath.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.sydedor.footbath.R;

public class UserDownLineFragment_ViewBinding<T extends UserDownLineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserDownLineFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails if the id is absent or the view has another type, and the quoted
    // field name is what the failure reports. The layout must therefore contain all eight ids.
    target.txtNumberFirst = Utils.findRequiredViewAsType(source, R.id.txt_number_first, "field 'txtNumberFirst'", TextView.class);
    target.tipFirst = Utils.findRequiredViewAsType(source, R.id.tip_first, "field 'tipFirst'", TextView.class);
    target.rlFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
    target.txtNumberSecond = Utils.findRequiredViewAsType(source, R.id.txt_number_second, "field 'txtNumberSecond'", TextView.class);
    target.tipSecond = Utils.findRequiredViewAsType(source, R.id.tip_second, "field 'tipSecond'", TextView.class);
    target.rlSecond = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'rlSecond'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // target is cleared at the end of the first call, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtNumberFirst = null;
    target.tipFirst = null;
    target.rlFirst = null;
    target.txtNumberSecond = null;
    target.tipSecond = null;
    target.rlSecond = null;
    target.recyclerView = null;
    target.llHint = null;

    this.target = null;
  }
}
