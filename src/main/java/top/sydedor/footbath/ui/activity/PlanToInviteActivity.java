/*
 * Shows a fixed invitation page: initViews only sets up the toolbar, its back arrow and the title,
 * and the presenter is created but never called here.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.PlanToInviteMvpView;
import top.sydedor.footbath.ui.presenter.PlanToInvitePresenter;

/**
 * Description: 邀请计划，a static page; the text is @string/plan_to_invite_content in the layout.
 */
public class PlanToInviteActivity extends BaseActivity<PlanToInviteMvpView, PlanToInvitePresenter>
        implements PlanToInviteMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_plan_to_invite;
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
        // Only the title is set in code; the page body comes entirely from the layout.
        txtTitle.setText(R.string.plan_to_invite);
    }

    @Override
    protected PlanToInviteMvpView obtainMvpView() {
        // The activity is its own view for the presenter, as in the other screens.
        return this;
    }

    @Override
    protected PlanToInvitePresenter obtainPresenter() {
        mPresenter = new PlanToInvitePresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the closing animation replaces the default one.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
