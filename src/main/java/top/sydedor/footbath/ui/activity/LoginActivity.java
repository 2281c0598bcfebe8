/*
 * Shows the account login screen, where a phone field and a password field control the login
 * button through two flags that their text watchers update. Tapping login hides the keyboard and
 * sends the trimmed inputs to LoginPresenter. It calls storeLogin or login depending on
 * GenApplication.sRole_Type. The presenter later calls back through LoginMvpView to open
 * MainActivity or StoreActivity, after the stored activities are cleared. The forget-password and
 * register links open their own screens, and the register link is made visible only when
 * sRole_Type is 0.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.LoginMvpView;
import top.sydedor.footbath.ui.presenter.LoginPresenter;
import top.sydedor.footbath.util.common.CommonUtil;
import top.sydedor.footbath.util.common.GenUIUtil;

public class LoginActivity extends BaseActivity<LoginMvpView, LoginPresenter> implements LoginMvpView {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.edit_password)
    EditText editPassword;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.txt_forgetPwd)
    TextView txtForgetPwd;
    @BindView(R.id.txt_registerAccount)
    TextView txtRegisterAccount;
    /**
     * Set by the phone watcher; true only while the trimmed phone text passes
     * CommonUtil.isPhoneNumber.
     */
    private boolean hasAccount;
    /**
     * Set by the password watcher; true while the trimmed password is non-empty, so a password
     * made only of spaces counts as empty.
     */
    private boolean hasPassword;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_login;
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

        txtTitle.setText(R.string.account_login);

        txtForgetPwd.setOnClickListener(this);
        txtRegisterAccount.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        // Both flags start false, so the button starts disabled and dimmed until both fields
        // become valid.
        enableLoginBtn(false);

        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputPhone = editable.toString().trim();
                if (CommonUtil.isPhoneNumber(inputPhone)) {
                    hasAccount = true;
                } else {
                    hasAccount = false;
                }
                // Each watcher recomputes the result from both flags, so editing either field can
                // enable or disable the button; & on two booleans gives the same result as &&
                // here.
                enableLoginBtn(hasAccount & hasPassword);
            }
        });

        editPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String inputPwd = editable.toString().trim();
                if (inputPwd.length() > 0) {
                    hasPassword = true;
                } else {
                    hasPassword = false;
                }
                enableLoginBtn(hasAccount & hasPassword);
            }
        });

        // For any other role type the link keeps whatever visibility the layout gives it.
        if (GenApplication.sRole_Type == 0) {
            txtRegisterAccount.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Enabled gives full opacity; disabled blocks clicks and also dims the button to 0.54 alpha.
     */
    private void enableLoginBtn(boolean enable) {
        if (enable) {
            btnLogin.setEnabled(true);
            btnLogin.setAlpha(1f);
        } else {
            btnLogin.setEnabled(false);
            btnLogin.setAlpha(0.54f);
        }
    }

    @Override
    protected LoginMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected LoginPresenter obtainPresenter() {
        mPresenter = new LoginPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_forgetPwd:
                CommonUtil.startActivity(this, txtForgetPwd, ForgetPwdActivity.class, null);
                break;
            case R.id.txt_registerAccount:
                CommonUtil.startActivity(this, txtForgetPwd, RegisterActivity.class, null);
                break;
            case R.id.btn_login:
                GenUIUtil.closeSoftInputWindow(mImm, this);

                String inputPhone = editPhone.getText().toString().trim();
                String inputPassword = editPassword.getText().toString().trim();

                // Role type 4 uses storeLogin, role type 1 passes 1 to login, and every other
                // value passes 0.
                if (GenApplication.sRole_Type == 4) {
                    mPresenter.storeLogin(inputPhone, inputPassword);
                } else if (GenApplication.sRole_Type == 1) {
                    mPresenter.login(inputPhone, inputPassword, 1);
                } else {
                    mPresenter.login(inputPhone, inputPassword, 0);
                }
                break;
        }
    }

    @Override
    public void startToMainActivity() {
//        关闭旧的Activity
        GenApplication.clear();
        CommonUtil.startActivity(this, btnLogin, MainActivity.class, null);
    }

    @Override
    public void startToStoreActivity() {
        //关闭旧的Activity
        GenApplication.clear();
        CommonUtil.startActivity(this, btnLogin, StoreActivity.class, null);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super so the closing screen uses the left_in and right_out animations.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
