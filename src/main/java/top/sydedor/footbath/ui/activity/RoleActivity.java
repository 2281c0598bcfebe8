/*
 * Picks the account role before login: each of the three role buttons writes a role number into
 * GenApplication.sRole_Type and then opens LoginActivity. The value stays only in memory here, and
 * pressing back exits the app instead of returning to an earlier screen.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.RoleMvpView;
import top.sydedor.footbath.ui.presenter.RolePresenter;
import top.sydedor.footbath.util.common.CommonUtil;

/**
 * Description: 选择身份。The role is only kept in GenApplication; a successful login saves it.
 */
public class RoleActivity extends BaseActivity<RoleMvpView, RolePresenter> implements RoleMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.btn_role_user)
    Button btnRoleUser;
    @BindView(R.id.btn_role_handworker)
    Button btnRoleHandworker;
    @BindView(R.id.btn_role_store)
    Button btnRoleStore;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_role;
    }

    @Override
    protected void initViews() {
        // No back arrow is set on this toolbar, matching the back handling below.
        txtTitle.setText(R.string.choose_role);
        // All three buttons share onClick, which tells them apart by view id.
        btnRoleUser.setOnClickListener(this);
        btnRoleHandworker.setOnClickListener(this);
        btnRoleStore.setOnClickListener(this);
    }

    @Override
    protected RoleMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected RolePresenter obtainPresenter() {
        mPresenter = new RolePresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // 0 会员, 1 技师, 4 店铺
        switch (v.getId()) {
            case R.id.btn_role_user:
                // Written before LoginActivity starts, so the login screen can read the chosen
                // role from GenApplication.
                GenApplication.sRole_Type = 0;
                break;
            case R.id.btn_role_handworker:
                GenApplication.sRole_Type = 1;
                break;
            case R.id.btn_role_store:
                GenApplication.sRole_Type = 4;
                break;
        }
        // Runs for every click, so a view id not matched above would open login with the previous
        // role unchanged; only the three role buttons are registered, so one case always matches.
        CommonUtil.startActivity(this, v, LoginActivity.class, null);
    }

    @Override
    public void onBackPressed() {
        // This is the first screen when signed out, so back leaves the app like the home screens.
        CommonUtil.exit();
    }
}
