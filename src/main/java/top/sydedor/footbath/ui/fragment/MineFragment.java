/*
 * Shows the signed-in user's profile page, lets them open related screens, and displays their own
 * QR code in a dialog. initViews runs the setup: it registers with the app event bus, reads the
 * stored User, adjusts rows and icons by role, builds the QR dialog and asks the presenter for
 * upline and store data. The presenter answers through initUpLineInfo and bindStore, and later
 * changes arrive as bus events handled by onVipEvent and OnUserInfoUpdate. onClick turns taps into
 * activity launches or the QR dialog.
 */
package top.sydedor.footbath.ui.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import de.hdodenhof.circleimageview.CircleImageView;

import org.greenrobot.eventbus.Subscribe;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.event.VipEvent;
import top.sydedor.footbath.model.pojo.QrCodeInfo;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.activity.CaptureQRCodeActivity;
import top.sydedor.footbath.ui.activity.CoinActivity;
import top.sydedor.footbath.ui.activity.InviteMeActivity;
import top.sydedor.footbath.ui.activity.MyInvitersActivity;
import top.sydedor.footbath.ui.activity.MyStoreActivity;
import top.sydedor.footbath.ui.activity.PlanToInviteActivity;
import top.sydedor.footbath.ui.activity.ServiceOrderActivity;
import top.sydedor.footbath.ui.activity.SettingActivity;
import top.sydedor.footbath.ui.activity.UserInfoActivity;
import top.sydedor.footbath.ui.activity.VipActivity;
import top.sydedor.footbath.ui.base.BaseFragment;
import top.sydedor.footbath.ui.mvpview.MineMvpView;
import top.sydedor.footbath.ui.presenter.MinePresenter;
import top.sydedor.footbath.util.common.CommonUtil;
import top.sydedor.footbath.util.common.GenUIUtil;
import top.sydedor.footbath.util.zxing.encode.QRCodeEncoder;

/**
 * Acts as both the MVP view for MinePresenter and the single click listener for every clickable
 * row.
 */
public class MineFragment extends BaseFragment<MineMvpView, MinePresenter> implements MineMvpView,
	View.OnClickListener {

	@BindView(R.id.img_qrCode) ImageView imgQrCode;
	@BindView(R.id.img_vip) ImageView imgVip;
	@BindView(R.id.img_diamond) ImageView imgDiamond;
	@BindView(R.id.img_avatar) CircleImageView imgAvatar;
	@BindView(R.id.txt_name) TextView txtName;
	@BindView(R.id.txt_phone) TextView txtPhone;
	@BindView(R.id.ll_qrCode) LinearLayout llQrCode;
	@BindView(R.id.ll_coin) LinearLayout llCoin;
	@BindView(R.id.ll_order)LinearLayout llOrder;
	@BindView(R.id.ll_invite) LinearLayout llInvite;
	@BindView(R.id.rl_pay_for_vip) RelativeLayout rlPayForVip;
	@BindView(R.id.rl_pay_for_diamond) RelativeLayout rlPayForDiamond;
	@BindView(R.id.rl_plan_invite) RelativeLayout rlPlanInvite;
	@BindView(R.id.rl_my_invites) RelativeLayout rlMyInvites;
	@BindView(R.id.rl_setting) RelativeLayout rlSetting;
	@BindView(R.id.rl_info) RelativeLayout rlInfo;
	@BindView(R.id.line_storeDtail)
	TextView lineStoreDtail;
	@BindView(R.id.rl_storeDetail)
	RelativeLayout rlStoreDetail;
	/**
	 * Read from ModelHelper in initViews and replaced on each User event, so a QR code built later
	 * encodes the latest phone, code and role received.
	 */
	private User mUser;

	/**
	 * The dialog and its inner views are created once in initQrCode and reused each time the code
	 * is shown.
	 */
	private Dialog mQrCodeDialog;
	private ImageView qrCodeView;
	private TextView mTxtName;
	private TextView mTxtPhone;
	private ImageView mImgAvatar;
	private ImageView mImgClose;

	private QRCodeEncoder qrCodeEncoder;
	/**
	 * Pixel size handed to QRCodeEncoder, computed in initQrCode; it stays 0 until initQrCode
	 * runs.
	 */
	private int smallerDimension;
	/**
	 * Stays null until the presenter calls initUpLineInfo; while it is null, tapping rl_my_invites
	 * does nothing.
	 */
	private User mUpLineUser;
	/**
	 * Holds 0 until bindStore delivers a store, and only role 3 triggers that request.
	 */
	private int mStoreId;
	@BindView(R.id.line1)
	TextView line1;
	@BindView(R.id.line2)
	TextView line2;

	public MineFragment() {
		// Required empty public constructor
	}

	@Override protected int getContentViewId() {
		return R.layout.frag_mine;
	}

	/**
	 * The bus registration here is matched by the unregister in onDestroy. mUser must be loaded
	 * before both the role checks and initQrCode, which read it.
	 */
	@Override protected void initViews() {

		AppService.getBus().register(this);

		 mUser = ModelHelper.fetchUser();

		// The role checks are independent ifs. Role 1 hides both pay rows and their divider lines,
		// role 2 marks the VIP icon, and role 3 marks the diamond icon and reveals the store row.
		// Any other value leaves the layout defaults unchanged.
		int role = mUser.getRole();
		if (1 == role) {
			rlPayForVip.setVisibility(View.GONE);
			rlPayForDiamond.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
		}
		if (2 == role) {
			imgVip.setBackgroundResource(R.mipmap.ic_vip_true);
		}
		if (3 == role) {
			imgDiamond.setBackgroundResource(R.mipmap.ic_diamond_true);
			lineStoreDtail.setVisibility(View.VISIBLE);
			rlStoreDetail.setVisibility(View.VISIBLE);
			rlStoreDetail.setOnClickListener(this);

			// Only role 3 requests the store, so for other roles mStoreId keeps its default of 0.
			mPresenter.bindStore();
		}
		// Empty or null fields keep whatever text or image the layout already had.
		if (!TextUtils.isEmpty(mUser.getAvatar())) {
			Glide.with(this).load(mUser.getAvatar()).into(imgAvatar);
		}
		if (!TextUtils.isEmpty(mUser.getNickname())) {
			txtName.setText(mUser.getNickname());
		}
		if (!TextUtils.isEmpty(mUser.getPhone())) {
			txtPhone.setText(mUser.getPhone());
		}

		initQrCode();

		imgQrCode.setOnClickListener(this);
		llQrCode.setOnClickListener(this);
		rlInfo.setOnClickListener(this);
		llCoin.setOnClickListener(this);
		llOrder.setOnClickListener(this);
		llInvite.setOnClickListener(this);
		rlPayForVip.setOnClickListener(this);
		rlPayForDiamond.setOnClickListener(this);
		rlPlanInvite.setOnClickListener(this);
		rlMyInvites.setOnClickListener(this);
		rlSetting.setOnClickListener(this);

		// The reply arrives in initUpLineInfo, which the rl_my_invites click depends on.
		mPresenter.fetchUpLineInfo();

	}

	private void initQrCode() {

		// Reads the default display size, then builds the QR dialog and fills in its header from
		// mUser.
		WindowManager manager = (WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE);
		Display display = manager.getDefaultDisplay();
		Point displaySize = new Point();
		display.getSize(displaySize);
		int width = displaySize.x;
		int height = displaySize.y;

		// QR code takes three quarters of the shorter screen side
		int smallerDimension = width < height ? width : height;
		// For a 1080 x 1920 screen the shorter side is 1080, so the size is 1080 * 3 / 4 = 810.
		// Integer division rounds down, so 1081 also gives 810.
		this.smallerDimension = smallerDimension * 3 / 4;

		mQrCodeDialog = new Dialog(getContext(), R.style.CustomDialog);
		mQrCodeDialog.setContentView(R.layout.dialog_qrcode);
		// These lookups search the dialog's own view tree. The ids img_avatar, txt_name and
		// txt_phone also exist in the fragment layout, but those views belong to the separate
		// fields that are bound by the ButterKnife class.
		qrCodeView = mQrCodeDialog.findViewById(R.id.qrCodeDialog);

		mImgAvatar = mQrCodeDialog.findViewById(R.id.img_avatar);
		mTxtName = mQrCodeDialog.findViewById(R.id.txt_name);
		mTxtPhone = mQrCodeDialog.findViewById(R.id.txt_phone);
		mImgClose = mQrCodeDialog.findViewById(R.id.img_close);

		// Set here once; later User events update them in OnUserInfoUpdate.
		mTxtName.setText(mUser.getNickname());
		mTxtPhone.setText(mUser.getPhone());

		if (!TextUtils.isEmpty(mUser.getAvatar())) {
			Glide.with(getContext()).load(mUser.getAvatar()).into(mImgAvatar);
		}

		mImgClose.setOnClickListener(new View.OnClickListener() {

			@Override public void onClick(View view) {
				// This only hides the dialog; showQrCode can show it again with a new bitmap.
				if (mQrCodeDialog != null) mQrCodeDialog.dismiss();
			}

		});

	}

	@Override protected MineMvpView obtainMvpView() {
		return this;
	}

	@Override protected MinePresenter obtainPresenter() {
		mPresenter = new MinePresenter();
		return mPresenter;
	}

	@Override public void onClick(View view) {
		switch (view.getId()) {
			// The icon opens the scanner with QRCODE_REQUEST. The ll_qrCode row shows the user's
			// own code instead.
			case R.id.img_qrCode:
				CommonUtil.startActivityForResult(getActivity(), imgQrCode, CaptureQRCodeActivity.class, null, Constants.QRCODE_REQUEST);
				break;
			case R.id.rl_info:
				CommonUtil.startActivity(getActivity(), imgAvatar, UserInfoActivity.class, null, "avatar");
				break;
			case R.id.ll_qrCode:
				// Serializes the literal tag "FootBath" plus the phone, code and role of the
				// current mUser to JSON, and that JSON text becomes the QR payload.
				QrCodeInfo info = new QrCodeInfo("FootBath", mUser.getPhone(), mUser.getCode(), mUser.getRole());
				showQrCode(AppService.getGson().toJson(info));
				break;
			case R.id.ll_coin:
				CommonUtil.startActivity(getActivity(), llCoin, CoinActivity.class, null);
				break;
			case R.id.ll_order:
				CommonUtil.startActivity(getActivity(), llOrder, ServiceOrderActivity.class, null);
				break;
			case R.id.ll_invite:
				CommonUtil.startActivity(getActivity(), llInvite, MyInvitersActivity.class, null);
				break;
			case R.id.rl_pay_for_vip:
				Bundle bundleVip = new Bundle();
				bundleVip.putInt("vip", 0);
				CommonUtil.startActivity(getActivity(), rlPayForVip, VipActivity.class, bundleVip);
				break;
			case R.id.rl_pay_for_diamond:
				GenUIUtil.showTipDialog(getContext(), "钻石会员暂未开放，敬请期待！");
				break;
			case R.id.rl_storeDetail:
				Bundle storeBundle = new Bundle();
				storeBundle.putInt("storeId", mStoreId);
				CommonUtil.startActivity(getActivity(), rlStoreDetail, MyStoreActivity.class, storeBundle);
				break;
			case R.id.rl_plan_invite:
				CommonUtil.startActivity(getActivity(), rlPlanInvite, PlanToInviteActivity.class, null);
				break;
			case R.id.rl_my_invites:
				// Opens InviteMeActivity only after the upline reply has arrived and
				// GenApplication.sUpLineId is still -1. Any other stored id shows a tip message
				// instead.
				if (mUpLineUser != null){
					if (-1 == GenApplication.sUpLineId) {
						CommonUtil.startActivity(getActivity(), rlMyInvites, InviteMeActivity.class, null);
					} else {
						showTipMessage("你已经添加过邀请人了，不能重复添加");
					}
				}
				break;
			case R.id.rl_setting:
				CommonUtil.startActivity(getActivity(), rlSetting, SettingActivity.class, null);
				break;
		}
	}


	/**
	 * Packs the text into an Intent using the ZXing encode extras that QRCodeEncoder reads, then
	 * encodes it at the size stored in smallerDimension. It relies on initQrCode having run first,
	 * because that sets up qrCodeView and the dialog.
	 */
	private void showQrCode(String contentData) {
		Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
		intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
		intent.putExtra("ENCODE_DATA", contentData);
		intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());

		try {
			// A new encoder is built on every call, so each tap re-encodes the current content.
			qrCodeEncoder = new QRCodeEncoder(getActivity(),intent, smallerDimension,false);
			Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
			// A null bitmap shows a tip message and the dialog stays hidden.
			if (bitmap != null) {
				qrCodeView.setImageBitmap(bitmap);
				mQrCodeDialog.show();
			} else showTipMessage("二维码错误");
		} catch (WriterException e) {
			// On an encoding failure the exception is only printed, and neither the dialog nor a
			// tip appears.
			e.printStackTrace();
		}


	}

	/**
	 * Role 2 marks the VIP icon. Role 3 resets the VIP icon to normal and marks the diamond icon.
	 * Other roles leave both icons as they are.
	 */
	@Subscribe
	public void onVipEvent(VipEvent event) {
		int role = event.getRole();
		switch (role) {
			case 2:
				imgVip.setBackgroundResource(R.mipmap.ic_vip_true);
				break;
			case 3:
				imgVip.setBackgroundResource(R.mipmap.ic_vip_normal);
				imgDiamond.setBackgroundResource(R.mipmap.ic_diamond_true);
				break;
		}
	}

	/**
	 * Updates the header and the QR dialog together. The avatar and name change in both places,
	 * but the phone changes only in the fragment header, so the dialog keeps the phone set in
	 * initQrCode.
	 */
	@Subscribe
	public void OnUserInfoUpdate(User user) {

		mUser = user;
		if (!TextUtils.isEmpty(user.getAvatar())) {
			Glide.with(this).load(user.getAvatar()).into(imgAvatar);
			Glide.with(this).load(user.getAvatar()).into(mImgAvatar);
		}
		if (!TextUtils.isEmpty(user.getNickname())) {
			txtName.setText(user.getNickname());
			mTxtName.setText(user.getNickname());
		}
		if (!TextUtils.isEmpty(user.getPhone())) {
			txtPhone.setText(user.getPhone());
		}
	}

	/**
	 * Unregistering before super.onDestroy stops the bus from delivering events to a destroyed
	 * fragment.
	 */
	@Override
	public void onDestroy() {
		AppService.getBus().unregister(this);
		super.onDestroy();
	}

	/**
	 * Besides keeping the user locally, this writes its id into the static
	 * GenApplication.sUpLineId, which other code can read and which the rl_my_invites check
	 * compares with -1.
	 */
	@Override public void initUpLineInfo(User user) {
		mUpLineUser = user;
		GenApplication.sUpLineId = user.getId();
	}

	/**
	 * The id is read later by the rl_storeDetail click and passed as the "storeId" extra to
	 * MyStoreActivity.
	 */
	@Override public void bindStore(Store store) {
		mStoreId = store.getId();
	}
}
