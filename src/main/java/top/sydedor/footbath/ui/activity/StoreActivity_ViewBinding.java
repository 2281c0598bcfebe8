/*
 * Binds StoreActivity's annotated view fields to the views inside a given root, and clears them
 * again. The constructor looks up each id with Utils.findRequiredViewAsType, which throws an
 * exception naming the field if a view is absent or of the wrong type. It assigns each result
 * straight into the target, which works because those fields have package access and this class is
 * in the same package. unbind sets the same fields and the stored target to null, so a second call
 * throws IllegalStateException. Because T extends StoreActivity, a subclass can be bound too.
 */
package top.sydedor.footbath.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import top.sydedor.footbath.R;

public class StoreActivity_ViewBinding<T extends StoreActivity> implements Unbinder {
  /**
   * Held only until unbind; a null value marks the binding as cleared.
   */
  protected T target;

  @UiThread
  public StoreActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Lookups run in this order, so the first missing view stops the constructor and leaves the
    // earlier fields already assigned.
    target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qrCode, "field 'imgQrCode'", ImageView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
    target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
    target.txtDesc = Utils.findRequiredViewAsType(source, R.id.txt_desc, "field 'txtDesc'", TextView.class);
    target.llQrCode = Utils.findRequiredViewAsType(source, R.id.ll_qrCode, "field 'llQrCode'", LinearLayout.class);
    target.txtIncome = Utils.findRequiredViewAsType(source, R.id.txt_income, "field 'txtIncome'", TextView.class);
    // txtTotalIncome and unLineHorizontal are also required here, so the layout must contain them.
    target.txtTotalIncome = Utils.findRequiredViewAsType(source, R.id.txt_total_income, "field 'txtTotalIncome'", TextView.class);
    target.txtIncomeDaily = Utils.findRequiredViewAsType(source, R.id.txt_income_daily, "field 'txtIncomeDaily'", TextView.class);
    target.llIncomeDaily = Utils.findRequiredViewAsType(source, R.id.ll_income_daily, "field 'llIncomeDaily'", LinearLayout.class);
    target.txtIncomeWeekly = Utils.findRequiredViewAsType(source, R.id.txt_income_weekly, "field 'txtIncomeWeekly'", TextView.class);
    target.llIncomeWeekly = Utils.findRequiredViewAsType(source, R.id.ll_income_weekly, "field 'llIncomeWeekly'", LinearLayout.class);
    target.txtIncomeMonthly = Utils.findRequiredViewAsType(source, R.id.txt_income_monthly, "field 'txtIncomeMonthly'", TextView.class);
    target.llIncomeMonthly = Utils.findRequiredViewAsType(source, R.id.ll_income_monthly, "field 'llIncomeMonthly'", LinearLayout.class);
    target.txtIncomeYearly = Utils.findRequiredViewAsType(source, R.id.txt_income_yearly, "field 'txtIncomeYearly'", TextView.class);
    target.llIncomeYearly = Utils.findRequiredViewAsType(source, R.id.ll_income_yearly, "field 'llIncomeYearly'", LinearLayout.class);
    target.llStoreOrder = Utils.findRequiredViewAsType(source, R.id.ll_store_order, "field 'llStoreOrder'", LinearLayout.class);
    target.llStoreManageHandworker = Utils.findRequiredViewAsType(source, R.id.ll_store_manage_handworker, "field 'llStoreManageHandworker'", LinearLayout.class);
    target.llStoreRecordWithdraw = Utils.findRequiredViewAsType(source, R.id.ll_store_record_withdraw, "field 'llStoreRecordWithdraw'", LinearLayout.class);
    target.llStoreSetting = Utils.findRequiredViewAsType(source, R.id.ll_store_setting, "field 'llStoreSetting'", LinearLayout.class);
    target.llWithdraw = Utils.findRequiredViewAsType(source, R.id.ll_withdraw, "field 'llWithdraw'", LinearLayout.class);
    target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
    target.unLineHorizontal = Utils.findRequiredViewAsType(source, R.id.un_line_horizontal, "field 'unLineHorizontal'", TextView.class);
    target.txtBalance = Utils.findRequiredViewAsType(source, R.id.txt_balance, "field 'txtBalance'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field into a local once, so the null check and the clearing below use the same
    // reference.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field drops the activity's references to its views.
    target.imgQrCode = null;
    target.toolbar = null;
    target.imgAvatar = null;
    target.txtName = null;
    target.txtDesc = null;
    target.llQrCode = null;
    target.txtIncome = null;
    target.txtTotalIncome = null;
    target.txtIncomeDaily = null;
    target.llIncomeDaily = null;
    target.txtIncomeWeekly = null;
    target.llIncomeWeekly = null;
    target.txtIncomeMonthly = null;
    target.llIncomeMonthly = null;
    target.txtIncomeYearly = null;
    target.llIncomeYearly = null;
    target.llStoreOrder = null;
    target.llStoreManageHandworker = null;
    target.llStoreRecordWithdraw = null;
    target.llStoreSetting = null;
    target.llWithdraw = null;
    target.rlInfo = null;
    target.unLineHorizontal = null;
    target.txtBalance = null;

    // Clearing target last is what makes any later unbind call throw.
    this.target = null;
  }
}
