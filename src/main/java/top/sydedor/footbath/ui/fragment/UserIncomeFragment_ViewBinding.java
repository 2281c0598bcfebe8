/*
 * Connects UserIncomeFragment's ten view fields to views found by id in source, casting each to
 * its declared type. unbind sets all ten fields and target back to null so the fragment drops its
 * view references. A second call to unbind throws IllegalStateException.
 */
package top.sydedor.footbath.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.sydedor.footbath.R;

public class UserIncomeFragment_ViewBinding<T extends UserIncomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public UserIncomeFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each required lookup fails and reports the quoted field name if the id is missing or the
    // view has another type. The layout must therefore contain all ten ids, including those for
    // txtTotalIncome and txtBackStore.
    target.txtIncome = Utils.findRequiredViewAsType(source, R.id.txt_income, "field 'txtIncome'", TextView.class);
    target.llWithdraw = Utils.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
    target.txtTotalIncome = Utils.findRequiredViewAsType(source, R.id.txt_total_income, "field 'txtTotalIncome'", TextView.class);
    target.txtBackConsume = Utils.findRequiredViewAsType(source, R.id.txt_back_consume, "field 'txtBackConsume'", TextView.class);
    target.txtBackPackage = Utils.findRequiredViewAsType(source, R.id.txt_back_package, "field 'txtBackPackage'", TextView.class);
    target.txtBackStore = Utils.findRequiredViewAsType(source, R.id.txt_back_store, "field 'txtBackStore'", TextView.class);
    target.txtIncomeWeekly = Utils.findRequiredViewAsType(source, R.id.txt_income_weekly, "field 'txtIncomeWeekly'", TextView.class);
    target.txtIncomeMonthly = Utils.findRequiredViewAsType(source, R.id.txt_income_monthly, "field 'txtIncomeMonthly'", TextView.class);
    target.txtIncomeYearly = Utils.findRequiredViewAsType(source, R.id.txt_income_yearly, "field 'txtIncomeYearly'", TextView.class);
    target.imgRefresh = Utils.findRequiredViewAsType(source, R.id.img_refresh, "field 'imgRefresh'", ImageView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtIncome = null;
    target.llWithdraw = null;
    target.txtTotalIncome = null;
    target.txtBackConsume = null;
    target.txtBackPackage = null;
    target.txtBackStore = null;
    target.txtIncomeWeekly = null;
    target.txtIncomeMonthly = null;
    target.txtIncomeYearly = null;
    target.imgRefresh = null;

    // Clearing target last is what makes the null check above reject a repeated unbind.
    this.target = null;
  }
}
