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

/**
 * Binds each view field of the down-line fragment to its view in the inflated layout and clears
 * them on unbind. The constructor finds every id in source with findRequiredViewAsType, which
 * throws on a missing id or wrong view type, so no field is left null after binding. unbind sets
 * every field to null and then drops the target, and a second call throws IllegalStateException.
 */
public class HandworkerDownLineFragment_ViewBinding<T extends HandworkerDownLineFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HandworkerDownLineFragment_ViewBinding(T target, View source) {
    // Stored so unbind can reach the same fragment; null here means the binding was already
    // cleared.
    this.target = target;

    // Each lookup names its field in the string, so a failure says which binding broke.
    target.txtNumberFirst = Utils.findRequiredViewAsType(source, R.id.txt_number_first, "field 'txtNumberFirst'", TextView.class);
    target.tipFirst = Utils.findRequiredViewAsType(source, R.id.tip_first, "field 'tipFirst'", TextView.class);
    target.rlFirst = Utils.findRequiredViewAsType(source, R.id.rl_first, "field 'rlFirst'", RelativeLayout.class);
    target.txtNumberSecond = Utils.findRequiredViewAsType(source, R.id.txt_number_second, "field 'txtNumberSecond'", TextView.class);
    target.tipSecond = Utils.findRequiredViewAsType(source, R.id.tip_second, "field 'tipSecond'", TextView.class);
    target.rlSecond = Utils.findRequiredViewAsType(source, R.id.rl_second, "field 'rlSecond'", RelativeLayout.class);
    target.lineThird = Utils.findRequiredViewAsType(source, R.id.line_third, "field 'lineThird'", TextView.class);
    target.txtNumberThird = Utils.findRequiredViewAsType(source, R.id.txt_number_third, "field 'txtNumberThird'", TextView.class);
    target.tipThird = Utils.findRequiredViewAsType(source, R.id.tip_third, "field 'tipThird'", TextView.class);
    target.rlThird = Utils.findRequiredViewAsType(source, R.id.rl_third, "field 'rlThird'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
    target.llHint = Utils.findRequiredViewAsType(source, R.id.ll_hint, "field 'llHint'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind after the target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Releasing the views lets the old layout be collected while the fragment instance stays
    // alive.
    target.txtNumberFirst = null;
    target.tipFirst = null;
    target.rlFirst = null;
    target.txtNumberSecond = null;
    target.tipSecond = null;
    target.rlSecond = null;
    target.lineThird = null;
    target.txtNumberThird = null;
    target.tipThird = null;
    target.rlThird = null;
    target.recyclerView = null;
    target.llHint = null;

    // Cleared last, so the guard above rejects any later unbind.
    this.target = null;
  }
}
