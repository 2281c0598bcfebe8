/*
 * Settings screen with three actions: opening the change-password screen, opening the feedback
 * screen and logging out. Logging out resets the stored and in-memory uid and role to 0, closes
 * the open activities and starts again at RoleActivity. Everything else is toolbar setup and the
 * back animation.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.SettingMvpView;
import top.sydedor.footbath.ui.presenter.SettingPresenter;
import top.sydedor.footbath.util.common.CommonUtil;

/**
 * Description: 设置。Change password, feedback and log out.
 */
public class SettingActivity extends BaseActivity<SettingMvpView, SettingPresenter> implements SettingMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rl_update_pwd)
    RelativeLayout rlUpdatePwd;
    @BindView(R.id.rl_feedback)
    RelativeLayout rlFeedback;
    @BindView(R.id.btn_logout)
    Button btnLogout;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_setting;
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
        txtTitle.setText(R.string.setting);
        // All three rows route to onClick, which tells them apart by view id.
        rlUpdatePwd.setOnClickListener(this);
        rlFeedback.setOnClickListener(this);
        btnLogout.setOnClickListener(this);
    }

    @Override
    protected SettingMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected SettingPresenter obtainPresenter() {
        mPresenter = new SettingPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_update_pwd:
                // The tapped row is passed as the view the transition starts from.
                CommonUtil.startActivity(this, rlUpdatePwd, UpdatePwdActivity.class, null);
                break;
            case R.id.rl_feedback:
                CommonUtil.startActivity(this, rlFeedback, FeedBackActivity.class, null);
                break;
            case R.id.btn_logout:
                // StartActivity opens StoreActivity for role 4 whatever the uid, so both are reset.
                AppService.getPreferencesHelper().saveConfig("uid", 0);
                AppService.getPreferencesHelper().saveConfig("role_type", 0);
                GenApplication.sUid = 0;
                GenApplication.sRole_Type = 0;
                //关闭旧的Activity
                GenApplication.clear();
                // Started after the old activities are cleared, so RoleActivity is left as the
                // only screen.
                CommonUtil.startActivity(this, btnLogout, RoleActivity.class, null);
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
