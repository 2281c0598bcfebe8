/*
 * First step of resetting a password: the user enters a phone number, requests an SMS code and
 * submits both for checking. Two text watchers keep hasPhone and hasSmsCode current and the
 * confirm button is enabled only when both are true. ForgetPwdPresenter calls back startSmsCount
 * after requesting a code, which runs a countdown that locks the request link, and nextStep after
 * the code is accepted, which opens ResetPwdActivity with the phone and code and closes this
 * screen. The timer is cancelled in onDestroy.
 */
package top.sydedor.footbath.ui.activity;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.ForgetPwdMvpView;
import top.sydedor.footbath.ui.presenter.ForgetPwdPresenter;
import top.sydedor.footbath.util.common.CommonUtil;

/**
 * Description: 忘记密码
 */

public class ForgetPwdActivity extends BaseActivity<ForgetPwdMvpView, ForgetPwdPresenter> implements ForgetPwdMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_smsCode)
    EditText editSmsCode;
    @BindView(R.id.txt_smsCode)
    TextView txtSmsCode;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Both start false, matching the empty fields, and are only written by the two text watchers.
     */
    private boolean hasPhone, hasSmsCode;

    private CountDownTimer mTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_forget_pwd;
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
        txtTitle.setText(R.string.forget_password);
        txtSmsCode.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        // Disabled at start because neither field holds valid input yet.
        enableConfirmBtn(false);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputPhone = s.toString().trim();
                // Re-checked on every edit, so deleting a digit from a valid number disables
                // confirm again.
                if (CommonUtil.isPhoneNumber(inputPhone)) {
                    hasPhone = true;
                } else {
                    hasPhone = false;
                }
                // On booleans the non-short-circuit & gives the same result as &&.
                enableConfirmBtn(hasPhone & hasSmsCode);
            }
        });
        editSmsCode.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputCode = s.toString().trim();
                if (TextUtils.isEmpty(inputCode)) {
                    hasSmsCode = false;
                } else {
                    hasSmsCode = true;
                }
                enableConfirmBtn(hasPhone & hasSmsCode);
            }
        });

        mTimer = new CountDownTimer(Constants.millisInFuture, Constants.countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The link stays disabled for the whole countdown so another code cannot be
                // requested until onFinish.
                txtSmsCode.setEnabled(false);
                txtSmsCode.setTextColor(getResources().getColor(R.color.red));
                // Integer division shows whole seconds left, e.g. 45300 ms shows 45秒.
                txtSmsCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Restores the link text, colour and clickability once the countdown ends.
                txtSmsCode.setEnabled(true);
                txtSmsCode.setText(R.string.fetch_smsCode);
                txtSmsCode.setTextColor(getResources().getColor(R.color.black));
            }
        };
    }

    private void enableConfirmBtn(boolean enable) {
        if (enable) {
            btnConfirm.setEnabled(true);
            btnConfirm.setAlpha(1.0f);
        } else {
            btnConfirm.setEnabled(false);
            // Dimmed to 0.54 alpha so the disabled state is visible.
            btnConfirm.setAlpha(0.54f);
        }
    }

    @Override
    protected ForgetPwdMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ForgetPwdPresenter obtainPresenter() {
        mPresenter = new ForgetPwdPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                String phone = editPhone.getText().toString().trim();
                String code = editSmsCode.getText().toString().trim();
                // Checking happens in the presenter; on success it calls nextStep.
                mPresenter.validateSMSCode(phone, code);
                break;
            case R.id.txt_smsCode:
                String inputPhone = editPhone.getText().toString().trim();
                // Empty and badly formatted numbers are told apart so each gets its own message.
                if (TextUtils.isEmpty(inputPhone)) {
                    showTipMessage("请输入手机号");
                } else if (!CommonUtil.isPhoneNumber(inputPhone)) {
                    showTipMessage("手机号格式不正确");
                } else {
                    mPresenter.fetchSMSCode(inputPhone);
                }
                break;
        }
    }

    @Override
    public void nextStep(String phone, String code) {
        Bundle bundle = new Bundle();
        bundle.putString("phone", phone);
        bundle.putString("sms_code", code);
        // ResetPwdActivity reads the bundle keys "phone" and "sms_code".
        CommonUtil.startActivity(this, btnConfirm, ResetPwdActivity.class, bundle);
        // Finishing removes this step from the back stack, so backing out of the reset screen does
        // not return here.
        finish();
    }

    @Override
    public void startSmsCount() {
        mTimer.start();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // Stops ticks from touching the views after the activity is gone.
            mTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
