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

/**
 * Binds each view field of the income fragment to its view in the inflated layout and clears them
 * again on unbind. The constructor finds every id in source with Butter Knife's
 * findRequiredViewAsType, which throws on a missing id or a view of the wrong type instead of
 * leaving a field null. unbind sets every field to null and then drops its own target reference,
 * so the fragment no longer holds the old views. A second unbind throws IllegalStateException.
 */
public class HandWorkerIncomeFragment_ViewBinding<T extends HandWorkerIncomeFragment> implements Unbinder {
  protected T target;

  @UiThread
  public HandWorkerIncomeFragment_ViewBinding(T target, View source) {
    // Kept so unbind can reach the same fragment; it also marks whether this binding is still
    // active.
    this.target = target;

    // The string names the field in the error message if the lookup or cast fails.
    target.txtIncome = Utils.findRequiredViewAsType(source, R.id.txt_income, "field 'txtIncome'", TextView.class);
    target.llWithdraw = Utils.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
    target.txtTotalIncome = Utils.findRequiredViewAsType(source, R.id.txt_total_income, "field 'txtTotalIncome'", TextView.class);
    target.txtActiveBalance = Utils.findRequiredViewAsType(source, R.id.txt_active_balance, "field 'txtActiveBalance'", TextView.class);
    target.txtBackBusiness = Utils.findRequiredViewAsType(source, R.id.txt_back_business, "field 'txtBackBusiness'", TextView.class);
    target.txtBackHandworkerTeam = Utils.findRequiredViewAsType(source, R.id.txt_back_handworker_team, "field 'txtBackHandworkerTeam'", TextView.class);
    target.txtBackHandworkerTax = Utils.findRequiredViewAsType(source, R.id.txt_back_handworker_tax, "field 'txtBackHandworkerTax'", TextView.class);
    target.txtIncomeDaily = Utils.findRequiredViewAsType(source, R.id.txt_income_daily, "field 'txtIncomeDaily'", TextView.class);
    target.txtIncomeWeekly = Utils.findRequiredViewAsType(source, R.id.txt_income_weekly, "field 'txtIncomeWeekly'", TextView.class);
    target.txtIncomeMonthly = Utils.findRequiredViewAsType(source, R.id.txt_income_monthly, "field 'txtIncomeMonthly'", TextView.class);
    target.txtIncomeYearly = Utils.findRequiredViewAsType(source, R.id.txt_income_yearly, "field 'txtIncomeYearly'", TextView.class);
    target.imgRefresh = Utils.findRequiredViewAsType(source, R.id.img_refresh, "field 'imgRefresh'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A null target means unbind already ran, so a second call fails instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the fields lets the destroyed view tree be collected while the fragment object lives
    // on.
    target.txtIncome = null;
    target.llWithdraw = null;
    target.txtTotalIncome = null;
    target.txtActiveBalance = null;
    target.txtBackBusiness = null;
    target.txtBackHandworkerTeam = null;
    target.txtBackHandworkerTax = null;
    target.txtIncomeDaily = null;
    target.txtIncomeWeekly = null;
    target.txtIncomeMonthly = null;
    target.txtIncomeYearly = null;
    target.imgRefresh = null;

    // Cleared last, so the null check above catches any later call.
    this.target = null;
  }
}
