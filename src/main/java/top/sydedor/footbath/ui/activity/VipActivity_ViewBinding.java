/*
 * Butter Knife view binder for VipActivity. It fills each @BindView field from the inflated view
 * tree and clears those fields on unbind. Utils.findRequiredViewAsType throws if an id is missing
 * or the view is of the wrong class, and its error names the field. unbind nulls every field and
 * then the target, so a second unbind throws IllegalStateException.
 */
package top.sydedor.footbath.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import top.sydedor.footbath.R;

/**
 * The type parameter lets a subclass of VipActivity reuse this binder.
 */
public class VipActivity_ViewBinding<T extends VipActivity> implements Unbinder {
  protected T target;

  @UiThread
  public VipActivity_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup searches under source, and the described field text appears in the exception
    // when the view is absent.
    target.txtTitle = Utils.findRequiredViewAsType(source, R.id.txt_title, "field 'txtTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.editInvitePhone = Utils.findRequiredViewAsType(source, R.id.edit_invitePhone, "field 'editInvitePhone'", EditText.class);
    target.llAllCity = Utils.findRequiredViewAsType(source, R.id.ll_all_city, "field 'llAllCity'", LinearLayout.class);
    target.txtStoreName = Utils.findRequiredViewAsType(source, R.id.txt_storeName, "field 'txtStoreName'", TextView.class);
    target.btnPay = Utils.findRequiredViewAsType(source, R.id.btn_pay, "field 'btnPay'", Button.class);
    target.unLine3 = Utils.findRequiredViewAsType(source, R.id.un_line_3, "field 'unLine3'", TextView.class);
    target.unLine4 = Utils.findRequiredViewAsType(source, R.id.un_line_4, "field 'unLine4'", TextView.class);
    target.txtTip = Utils.findRequiredViewAsType(source, R.id.txt_tip, "field 'txtTip'", TextView.class);
    target.imgVipType = Utils.findRequiredViewAsType(source, R.id.img_vip_type, "field 'imgVipType'", ImageView.class);
    target.txtVipTip = Utils.findRequiredViewAsType(source, R.id.txt_vip_tip, "field 'txtVipTip'", TextView.class);
    target.txtPrice = Utils.findRequiredViewAsType(source, R.id.txt_price, "field 'txtPrice'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a second unbind, because target is cleared at the end of the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.txtTitle = null;
    target.toolbar = null;
    target.editInvitePhone = null;
    target.llAllCity = null;
    target.txtStoreName = null;
    target.btnPay = null;
    target.unLine3 = null;
    target.unLine4 = null;
    target.txtTip = null;
    target.imgVipType = null;
    target.txtVipTip = null;
    target.txtPrice = null;

    // Dropping the reference releases the activity and arms the check above.
    this.target = null;
  }
}
