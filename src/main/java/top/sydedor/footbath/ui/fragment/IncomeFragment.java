/*
 * Shows the income page, whose layout depends on GenApplication.sRole_Type. Role 1 gets a two-tab
 * switch between a handworker page and a user page. Any other role gets only the user page under a
 * title. Tabs hide one child page and show the other rather than replacing them, and they track
 * mType. mType is passed as "role_type" to the detail and withdraw-record screens, and refresh
 * forwards to the child pages that were created.
 */
package top.sydedor.footbath.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.pojo.Income;
import top.sydedor.footbath.ui.activity.ChangeLogActivity;
import top.sydedor.footbath.ui.activity.WithdrawRecordActivity;
import top.sydedor.footbath.ui.base.BaseFragment;
import top.sydedor.footbath.ui.mvpview.IncomeMvpView;
import top.sydedor.footbath.ui.presenter.IncomePresenter;
import top.sydedor.footbath.util.common.CommonUtil;

public class IncomeFragment extends BaseFragment<IncomeMvpView, IncomePresenter> implements
        IncomeMvpView, View.OnClickListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.ll_top_tab)
    LinearLayout llTopTab;
    @BindView(R.id.tab_salary)
    TextView tabSalary;
    @BindView(R.id.tab_invite)
    TextView tabInvite;
    @BindView(R.id.rl_income_detail)
    RelativeLayout rlIncomeDetail;
    @BindView(R.id.rl_withdraw_record)
    RelativeLayout rlWithdrawRecord;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * 0 会员 ，1 手工
     */
    private int mType = 0;


    /**
     * Created in initViews; handworkerFrag exists only for role 1, and refresh uses the same role
     * test before touching it.
     */
    private HandWorkerIncomeFragment handworkerFrag;
    private UserIncomeFragment userFrag;

    /**
     * Finds the child pages by the tags "user" and "handworker" given in initViews; it is attached
     * only in the role-1 branch, where both tags exist.
     */
    private View.OnClickListener tabSwitchListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {

            FragmentTransaction ft = getChildFragmentManager().beginTransaction();
            Fragment user = getChildFragmentManager().findFragmentByTag("user");
            Fragment handworker = getChildFragmentManager().findFragmentByTag("handworker");

            switch (view.getId()) {
                case R.id.tab_salary:
                    llTopTab.setBackgroundResource(R.mipmap.bg_switch_left);
                    tabSalary.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tabInvite.setTextColor(getResources().getColor(R.color.white));

                    // The salary tab shows the handworker page and sets type 1.
                    ft.hide(user).show(handworker).commit();

                    mType = 1;
                    break;
                case R.id.tab_invite:
                    llTopTab.setBackgroundResource(R.mipmap.bg_switch_right);
                    tabSalary.setTextColor(getResources().getColor(R.color.white));
                    tabInvite.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // The invite tab shows the user page and sets type 0.
                    ft.hide(handworker).show(user).commit();

                    mType = 0;
                    break;
            }
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.frag_income;
    }

    @Override
    protected void initViews() {

        // Child pages restored after a recreation are dropped before the pages are added again.
        FragmentTransaction restored = getChildFragmentManager().beginTransaction();
        for (Fragment fragment : getChildFragmentManager().getFragments()) {
            restored.remove(fragment);
        }
        restored.commit();
        if (1 == GenApplication.sRole_Type) {
            txtTitle.setVisibility(View.GONE);
            llTopTab.setVisibility(View.VISIBLE);

            handworkerFrag = new HandWorkerIncomeFragment();
            userFrag = new UserIncomeFragment();

            // Both pages go in with one transaction and the user page hidden, so the handworker
            // page shows first, matching mType 1.
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, handworkerFrag,"handworker")
                    .add(R.id.fl_container, userFrag,"user")
                    .hide(userFrag)
                    .show(handworkerFrag).commit();

            tabSalary.setOnClickListener(tabSwitchListener);
            tabInvite.setOnClickListener(tabSwitchListener);
            mType = 1;
        } else {
            llTopTab.setVisibility(View.GONE);
            txtTitle.setText(R.string.income);
            userFrag = new UserIncomeFragment();
            // Added without a tag, since no tab switch looks it up.
            getChildFragmentManager().beginTransaction().add(R.id.fl_container, userFrag).show(userFrag).commit();
            mType = 0;
        }

        rlIncomeDetail.setOnClickListener(this);
        rlWithdrawRecord.setOnClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Override
    protected IncomeMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected IncomePresenter obtainPresenter() {
        mPresenter = new IncomePresenter();
        return mPresenter;
    }


    @Override
    public void initWallet(Income income) {

    }

    @Override
    public void onClick(View view) {
        // Carries the current tab's type so the opened screen shows the matching records.
        Bundle bundle = new Bundle();
        bundle.putInt("role_type", mType);
        switch (view.getId()) {
            case R.id.rl_income_detail:
                CommonUtil.startActivity(getActivity(), rlIncomeDetail, ChangeLogActivity.class, bundle);
                break;
            case R.id.rl_withdraw_record:
                CommonUtil.startActivity(getActivity(), rlWithdrawRecord, WithdrawRecordActivity.class, bundle);
                break;
        }
    }

    /**
     * Role 1 refreshes both child pages; other roles refresh only the user page, the only one
     * created for them.
     */
    public void refresh(){
        if (GenApplication.sRole_Type == 1) {
            userFrag.refresh();
            handworkerFrag.refresh();
        }else{
            userFrag.refresh();
        }
    }

}
