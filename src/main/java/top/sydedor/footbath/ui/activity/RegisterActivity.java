/*
 * Registers a member account from a phone number, an SMS code, a password typed twice and an
 * optional invite code. A shared TextWatcher keeps the register button enabled only while the four
 * required fields pass their checks, and onClick either requests an SMS code or submits the form
 * through the presenter. The presenter calls back startSMSCodeTimer after a code is sent, which
 * runs mTimer to lock the code link, and startToMainActivity after registration succeeds. The
 * timer is cancelled in onDestroy.
 */
package top.sydedor.footbath.ui.activity;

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
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.RegisterMvpView;
import top.sydedor.footbath.ui.presenter.RegisterPresenter;
import top.sydedor.footbath.util.common.CommonUtil;

/**
 * Description: 注册账号（会员）。Register is enabled only with a valid phone, a code and two
 * passwords of at least 6 characters; the invite code is optional.
 */
public class RegisterActivity extends BaseActivity<RegisterMvpView, RegisterPresenter> implements RegisterMvpView {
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
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.edit_passwordConfirm)
    EditText editPasswordConfirm;
    @BindView(R.id.edit_inviteCode)
    EditText editInviteCode;
    @BindView(R.id.btn_register)
    Button btnRegister;

    /**
     * Created once in initViews and reused for every code request; start restarts it from the full
     * duration.
     */
    private CountDownTimer mTimer;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_register;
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
        txtTitle.setText(R.string.register_account);
        txtSmsCode.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        // The watcher only fires on changes, so the button must start disabled while the fields
        // are still empty.
        enableRegisterBtn(false);

        // One watcher for the four required fields: each change re-checks all of them.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: a valid phone, code "1234" and passwords "abc12" and "abc123" leave the
                // button off, since "abc12" has only 5 characters; the invite code field is not
                // watched and never affects it.
                enableRegisterBtn(CommonUtil.isPhoneNumber(editPhone.getText().toString().trim())
                        & !TextUtils.isEmpty(editSmsCode.getText().toString().trim())
                        & editPassword.getText().toString().trim().length() >= 6
                        & editPasswordConfirm.getText().toString().trim().length() >= 6);
            }
        };
        editPhone.addTextChangedListener(watcher);
        editSmsCode.addTextChangedListener(watcher);
        editPassword.addTextChangedListener(watcher);
        editPasswordConfirm.addTextChangedListener(watcher);

        mTimer = new CountDownTimer(Constants.millisInFuture, Constants.countDownInterval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // Each tick disables the link so no new code can be requested while the countdown
                // runs.
                txtSmsCode.setEnabled(false);
                txtSmsCode.setTextColor(getResources().getColor(R.color.red));
                // Whole seconds left, rounded down: 59999 ms remaining shows "59秒".
                txtSmsCode.setText(millisUntilFinished / 1000 + "秒");
            }

            @Override
            public void onFinish() {
                // Re-enables the link and restores its text and colour once the countdown ends.
                txtSmsCode.setEnabled(true);
                txtSmsCode.setText(R.string.fetch_smsCode);
                txtSmsCode.setTextColor(getResources().getColor(R.color.black));
            }
        };
    }

    private void enableRegisterBtn(boolean enable) {
        btnRegister.setEnabled(enable);
        // A disabled button is also dimmed to 54% opacity so the state is visible.
        btnRegister.setAlpha(enable ? 1.0f : 0.54f);
    }

    @Override
    protected RegisterMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected RegisterPresenter obtainPresenter() {
        mPresenter = new RegisterPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // Read once for both buttons: the code request and the registration both use the trimmed
        // phone.
        String phone = editPhone.getText().toString().trim();
        switch (v.getId()) {
            case R.id.txt_smsCode:
                // Empty and malformed numbers get different messages, so the empty check must come
                // first.
                if (TextUtils.isEmpty(phone)) {
                    showTipMessage("请输入手机号");
                } else if (!CommonUtil.isPhoneNumber(phone)) {
                    showTipMessage("手机号格式不正确");
                } else {
                    mPresenter.fetchSMSCode(phone);
                }
                break;
            case R.id.btn_register:
                String pwd = editPassword.getText().toString().trim();
                String confirmPwd = editPasswordConfirm.getText().toString().trim();
                // The presenter does not send confirmPwd, so the two are compared here.
                if (!pwd.equals(confirmPwd)) {
                    showTipMessage("两次输入的密码不一致");
                } else {
                    // Reached only while the button is enabled, so the phone, code and password
                    // lengths have already passed the watcher's checks.
                    mPresenter.register(phone, editSmsCode.getText().toString().trim(), pwd, confirmPwd,
                            editInviteCode.getText().toString().trim());
                }
                break;
        }
    }

    @Override
    public void startSMSCodeTimer() {
        mTimer.start();
    }

    @Override
    public void startToMainActivity() {
        //关闭旧的Activity
        GenApplication.clear();
        // The register button is passed as the view the transition starts from.
        CommonUtil.startActivity(this, btnRegister, MainActivity.class, null);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mTimer != null) {
            // A CountDownTimer keeps ticking after the activity is gone and would keep updating
            // txtSmsCode, so it is cancelled here; the null check covers a destroy before
            // initViews ran.
            mTimer.cancel();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
