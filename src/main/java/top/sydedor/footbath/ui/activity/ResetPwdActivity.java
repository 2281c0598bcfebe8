/*
 * Sets a new password for an account whose phone and SMS code were checked on the previous screen.
 * initViews reads those two values from the intent extras and keeps them in fields, and a
 * TextWatcher enables the confirm button only when both password fields are long enough. onClick
 * compares the two passwords and sends the phone, code and new password to the presenter, which
 * calls retrieveSucceed on success to show a dialog and close the screen.
 */
package top.sydedor.footbath.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.ResetPwdMvpView;
import top.sydedor.footbath.ui.presenter.ResetPwdPresenter;
import top.sydedor.footbath.util.common.GenUIUtil;

/**
 * Description: 重置密码，second step of ForgetPwdActivity, which passes "phone" and "sms_code".
 */
public class ResetPwdActivity extends BaseActivity<ResetPwdMvpView, ResetPwdPresenter> implements ResetPwdMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edit_passwordNew)
    EditText editPasswordNew;
    @BindView(R.id.edit_passwordConfirm)
    EditText editPasswordConfirm;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;

    /**
     * Set once from the extras in initViews and sent unchanged with the new password.
     */
    private String mPhone;
    private String mSmsCode;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_reset_pwd;
    }

    @Override
    protected void initViews() {
        Bundle extras = getIntent().getExtras();
        // getExtras returns null when the intent has no extras, so this screen must be started
        // with both keys set.
        mPhone = extras.getString("phone");
        mSmsCode = extras.getString("sms_code");

        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText(R.string.reset_password);
        btnConfirm.setOnClickListener(this);
        // Starts disabled because both fields are empty and the watcher only reacts to later
        // edits.
        enableConfirmBtn(false);

        // Both fields need at least 6 characters after trimming, as in UpdatePwdActivity.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Example: "abc123" and "abc12" keep the button disabled; two 6-character entries
                // enable it even if they differ, which onClick then catches.
                enableConfirmBtn(editPasswordNew.getText().toString().trim().length() >= 6
                        & editPasswordConfirm.getText().toString().trim().length() >= 6);
            }
        };
        editPasswordNew.addTextChangedListener(watcher);
        editPasswordConfirm.addTextChangedListener(watcher);
    }

    private void enableConfirmBtn(boolean enable) {
        btnConfirm.setEnabled(enable);
        // Dimmed to 54% opacity while disabled, as on the register screen.
        btnConfirm.setAlpha(enable ? 1.0f : 0.54f);
    }

    @Override
    protected ResetPwdMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ResetPwdPresenter obtainPresenter() {
        mPresenter = new ResetPwdPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        String pwd = editPasswordNew.getText().toString().trim();
        // Both sides are trimmed, so passwords that differ only in leading or trailing spaces
        // count as equal.
        if (!pwd.equals(editPasswordConfirm.getText().toString().trim())) {
            showTipMessage("两次输入的密码不一致");
        } else {
            // Only the new password is sent; the confirmation is used just for the comparison
            // above.
            mPresenter.retrievePassword(mPhone, mSmsCode, pwd);
        }
    }

    @Override
    public void retrieveSucceed() {
        // LoginActivity is still below this screen, so finishing goes back to login.
        GenUIUtil.showTipDialog(this, "密码重置成功，请重新登录", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Closes with the default transition, unlike onBackPressed.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
