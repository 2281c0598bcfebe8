/*
 * Collects the old password and a new one, keeps the confirm button disabled until both look long
 * enough, and passes them to the presenter on confirm. Two text watchers each update one flag,
 * mHasOld or mHasNew, and both recompute the button state from the pair. onClick checks the fields
 * again and picks the user or store password request by the global role type. The presenter
 * reports success through updated, which shows a dialog whose button closes the screen.
 */
package top.sydedor.footbath.ui.activity;

import android.content.DialogInterface;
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
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.UpdatePwdMvpView;
import top.sydedor.footbath.ui.presenter.UpdatePwdPresenter;
import top.sydedor.footbath.util.common.GenUIUtil;

public class UpdatePwdActivity extends BaseActivity<UpdatePwdMvpView, UpdatePwdPresenter>
        implements UpdatePwdMvpView {
    @BindView(R.id.edit_passwordOld)
    EditText editPasswordOld;
    @BindView(R.id.edit_passwordNew)
    EditText editPasswordNew;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    /**
     * True while the trimmed old-password field has at least 6 characters; set only by that
     * field's watcher.
     */
    private boolean mHasOld;
    /**
     * Same rule for the new-password field, set only by its own watcher.
     */
    private boolean mHasNew;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_pwd;
    }

    @Override
    protected void initViews() {
        txtTitle.setText(R.string.update_password);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        btnConfirm.setOnClickListener(this);

        // Starts disabled because both flags start false and no watcher fires until the text
        // changes.
        enableConfirmBtn(false);

        editPasswordOld.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Trimming comes first, so "  abc12 " counts 5 characters and clears the flag,
                // while "abc123" reaches 6 and sets it.
                String pwd = editable.toString().trim();
                if (pwd.length() < 6) {
                    mHasOld = false;
                } else {
                    mHasOld = true;
                }
                // The button turns on only when the other field also qualifies; the
                // non-short-circuit & gives the same result as && for two booleans.
                enableConfirmBtn(mHasOld & mHasNew);
            }
        });

        editPasswordNew.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String pwd = editable.toString().trim();
                if (pwd.length() < 6) {
                    mHasNew = false;
                } else {
                    mHasNew = true;
                }
                enableConfirmBtn(mHasOld & mHasNew);
            }
        });
    }

    /**
     * The disabled state is also shown by dimming to 54% opacity; enabling restores full opacity.
     */
    private void enableConfirmBtn(boolean enable) {
        if (enable) {
            btnConfirm.setEnabled(true);
            btnConfirm.setAlpha(1.0f);
        } else {
            btnConfirm.setEnabled(false);
            btnConfirm.setAlpha(0.54f);
        }
    }

    @Override
    protected UpdatePwdMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected UpdatePwdPresenter obtainPresenter() {
        mPresenter = new UpdatePwdPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        String oldPwd = editPasswordOld.getText().toString().trim();
        String newPwd = editPasswordNew.getText().toString().trim();
        // Checks again at click time: an empty old password or a new one under 6 characters shows
        // a tip and sends nothing. Here the old password is only checked for emptiness.
        if (TextUtils.isEmpty(oldPwd)) {
            showTipMessage("请输入原密码");
        } else if (newPwd.length() < 6) {
            showTipMessage("新密码至少6位");
        } else {
            // Role type 4 routes to the store-password request; every other value uses the
            // user-password request. Both receive the trimmed strings.
            if (GenApplication.sRole_Type != 4) {
                mPresenter.updatePassword(oldPwd, newPwd);
            } else {
                //更新店铺密码
                mPresenter.updateStorePassword(oldPwd, newPwd);
            }
        }
    }

    /**
     * Success callback: the screen stays open until the dialog's button is pressed, which
     * dismisses the dialog and finishes.
     */
    @Override
    public void updated() {
        GenUIUtil.showTipDialog(this, "密码修改成功!", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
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
