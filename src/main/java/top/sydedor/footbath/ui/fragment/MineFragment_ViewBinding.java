/*
 * Connects MineFragment's annotated view fields to the views of its inflated layout, and clears
 * them again. The constructor looks up each required id by type and assigns it straight into the
 * target's package-visible field. unbind sets those same fields to null and drops the target
 * reference, so the same instance cannot unbind twice. The fields it touches must match
 * MineFragment's @BindView declarations.
 */
package top.sydedor.footbath.ui.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import top.sydedor.footbath.R;

/**
 * The generic target type lets a subclass of MineFragment reuse these bindings for its inherited
 * fields.
 */
public class MineFragment_ViewBinding<T extends MineFragment> implements Unbinder {
	/**
	 * Non-null from construction until unbind, which uses it as the flag that the bindings are
	 * still live.
	 */
	protected T target;

	@UiThread
	public MineFragment_ViewBinding(T target, View source) {
		this.target = target;

		target.imgQrCode = Utils.findRequiredViewAsType(source, R.id.img_qrCode, "field 'imgQrCode'", ImageView.class);
		target.imgAvatar = Utils.findRequiredViewAsType(source, R.id.img_avatar, "field 'imgAvatar'", CircleImageView.class);
		target.txtName = Utils.findRequiredViewAsType(source, R.id.txt_name, "field 'txtName'", TextView.class);
		target.imgVip = Utils.findRequiredViewAsType(source, R.id.img_vip, "field 'imgVip'", ImageView.class);
		target.imgDiamond = Utils.findRequiredViewAsType(source, R.id.img_diamond, "field 'imgDiamond'", ImageView.class);
		target.txtPhone = Utils.findRequiredViewAsType(source, R.id.txt_phone, "field 'txtPhone'", TextView.class);
		target.llQrCode = Utils.findRequiredViewAsType(source, R.id.ll_qrCode, "field 'llQrCode'", LinearLayout.class);
		target.llCoin = Utils.findRequiredViewAsType(source, R.id.ll_coin, "field 'llCoin'", LinearLayout.class);
		target.llOrder = Utils.findRequiredViewAsType(source, R.id.ll_order, "field 'llOrder'", LinearLayout.class);
		target.llInvite = Utils.findRequiredViewAsType(source, R.id.ll_invite, "field 'llInvite'", LinearLayout.class);
		target.rlPayForVip = Utils.findRequiredViewAsType(source, R.id.rl_pay_for_vip, "field 'rlPayForVip'", RelativeLayout.class);
		target.rlPayForDiamond = Utils.findRequiredViewAsType(source, R.id.rl_pay_for_diamond, "field 'rlPayForDiamond'", RelativeLayout.class);
		target.rlPlanInvite = Utils.findRequiredViewAsType(source, R.id.rl_plan_invite, "field 'rlPlanInvite'", RelativeLayout.class);
		target.rlMyInvites = Utils.findRequiredViewAsType(source, R.id.rl_my_invites, "field 'rlMyInvites'", RelativeLayout.class);
		target.rlSetting = Utils.findRequiredViewAsType(source, R.id.rl_setting, "field 'rlSetting'", RelativeLayout.class);
		target.rlInfo = Utils.findRequiredViewAsType(source, R.id.rl_info, "field 'rlInfo'", RelativeLayout.class);
		target.lineStoreDtail = Utils.findRequiredViewAsType(source, R.id.line_storeDtail, "field 'lineStoreDtail'", TextView.class);
		target.rlStoreDetail = Utils.findRequiredViewAsType(source, R.id.rl_storeDetail, "field 'rlStoreDetail'", RelativeLayout.class);
		target.line1 = Utils.findRequiredViewAsType(source, R.id.line1, "field 'line1'", TextView.class);
		target.line2 = Utils.findRequiredViewAsType(source, R.id.line2, "field 'line2'", TextView.class);
	}

	@Override
	@CallSuper public void unbind() {
		T target = this.target;
		if (target == null) throw new IllegalStateException("Bindings already cleared.");

		// Only the bound view fields are cleared. MineFragment's own dialog views and data fields
		// are left untouched.
		target.imgQrCode = null;
		target.imgAvatar = null;
		target.txtName = null;
		target.imgVip = null;
		target.imgDiamond = null;
		target.txtPhone = null;
		target.llQrCode = null;
		target.llCoin = null;
		target.llOrder = null;
		target.llInvite = null;
		target.rlPayForVip = null;
		target.rlPayForDiamond = null;
		target.rlPlanInvite = null;
		target.rlMyInvites = null;
		target.rlSetting = null;
		target.rlInfo = null;
		target.lineStoreDtail = null;
		target.rlStoreDetail = null;
		target.line1 = null;
		target.line2 = null;

		// Dropping the reference releases the fragment and makes any later unbind call throw.
		this.target = null;
	}
}
