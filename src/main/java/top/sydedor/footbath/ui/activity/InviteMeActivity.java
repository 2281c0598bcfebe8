/*
 * Binds the current user to an inviter, either by a typed phone number or by scanning a QR code. A
 * typed number goes to addMyUpLinePhone once it passes CommonUtil.isPhoneNumber. A scan starts
 * CaptureQRCodeActivity for a result; the returned string is parsed with Gson into QrCodeInfo and
 * its code goes to addMyUpLineCode. When the presenter reports success through bindSuccess, a
 * dialog is shown and tapping it stores the inviter id in GenApplication.sUpLineId and closes the
 * screen.
 */
package top.sydedor.footbath.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.QrCodeInfo;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.InviteMeMvpView;
import top.sydedor.footbath.ui.presenter.InviteMePresenter;
import top.sydedor.footbath.util.common.CommonUtil;
import top.sydedor.footbath.util.common.GenUIUtil;

/**
 * Description: 填推广码
 */

public class InviteMeActivity extends BaseActivity<InviteMeMvpView, InviteMePresenter> implements InviteMeMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;

    @BindView(R.id.img_qrCode)
    ImageView imgQrCode;
    @BindView(R.id.edit_invitePhone)
    EditText editInvitePhone;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_invite_me;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        imgQrCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected InviteMeMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected InviteMePresenter obtainPresenter() {
        mPresenter = new InviteMePresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String phoneNumber = editInvitePhone.getText().toString().trim();
                // An empty field also fails the check and shows the same tip.
                if (CommonUtil.isPhoneNumber(phoneNumber)) {
                    mPresenter.addMyUpLinePhone(phoneNumber);
                } else {
                    showTipMessage("请填写邀请人手机号码");
                }
                break;
            case R.id.img_qrCode:
                // The request code must match the check in onActivityResult.
                CommonUtil.startActivityForResult(this, imgQrCode, CaptureQRCodeActivity.class, null, Constants.QRCODE_REQUEST_2);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void bindSuccess(final User user) {
        GenUIUtil.showTipDialog(this, "恭喜你绑定成功！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The id is stored only once the user taps the dialog button.
                GenApplication.sUpLineId = user.getId();
                dialog.dismiss();
                // Uses finish rather than onBackPressed, so no slide-out animation runs here.
                finish();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for QRCODE_REQUEST_2 is handled. A cancelled scan is ignored.
        if (RESULT_OK == resultCode && Constants.QRCODE_REQUEST_2 == requestCode) {
            // The scanner returns its decoded text in the "result" extra.
            String result = data.getExtras().getString("result");
            try {
                // A string that is not valid JSON for QrCodeInfo throws, and one that parses to
                // null makes getCode throw; both reach the catch and the tip, so nothing is sent
                // to the presenter.
                QrCodeInfo info = AppService.getGson().fromJson(result, QrCodeInfo.class);
                mPresenter.addMyUpLineCode(info.getCode());
            } catch (Exception e) {
                showTipMessage("请扫描本APP的二维码！");
            }
        }
    }
}
