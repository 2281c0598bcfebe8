/*
 * Binds MainActivity's view fields from a root view and clears them again. The constructor looks
 * up each id with Utils.findRequiredViewAsType, which requires the view to exist and to have the
 * given type. unbind sets the same fields to null and drops the target.
 */
package top.sydedor.footbath.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.sydedor.footbath.R;

public class MainActivity_ViewBinding<T extends MainActivity> implements Unbinder {
  /**
   * Null after unbind, so a second unbind throws IllegalStateException.
   */
  protected T target;

  @UiThread
  public MainActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.imgHome = Utils.findRequiredViewAsType(source, R.id.img_home, "field 'imgHome'", ImageView.class);
    target.txtTabHome = Utils.findRequiredViewAsType(source, R.id.txt_tab_home, "field 'txtTabHome'", TextView.class);
    target.rlHome = Utils.findRequiredViewAsType(source, R.id.rl_home, "field 'rlHome'", RelativeLayout.class);
    target.imgIncome = Utils.findRequiredViewAsType(source, R.id.img_income, "field 'imgIncome'", ImageView.class);
    target.txtTabIncome = Utils.findRequiredViewAsType(source, R.id.txt_tab_income, "field 'txtTabIncome'", TextView.class);
    target.rlIncome = Utils.findRequiredViewAsType(source, R.id.rl_income, "field 'rlIncome'", RelativeLayout.class);
    target.imgMine = Utils.findRequiredViewAsType(source, R.id.img_mine, "field 'imgMine'", ImageView.class);
    target.txtTabMine = Utils.findRequiredViewAsType(source, R.id.txt_tab_mine, "field 'txtTabMine'", TextView.class);
    target.rlMine = Utils.findRequiredViewAsType(source, R.id.rl_mine, "field 'rlMine'", RelativeLayout.class);
    target.flContainer = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'flContainer'", FrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.imgHome = null;
    target.txtTabHome = null;
    target.rlHome = null;
    target.imgIncome = null;
    target.txtTabIncome = null;
    target.rlIncome = null;
    target.imgMine = null;
    target.txtTabMine = null;
    target.rlMine = null;
    target.flContainer = null;

    // Cleared last so that the null check above catches repeated calls.
    this.target = null;
  }
}
