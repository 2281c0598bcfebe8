/*
 * Shows a worker's wallet figures and lets the user refresh them or open the withdrawal screen.
 * The presenter is asked for the wallet on every resume, on a refresh-icon tap and whenever
 * refresh() is called. When data comes back through initIncome, the spin stops, the balance is
 * stored and each text view is filled. mIsRefreshing is shared by the tap handler and refreshPage,
 * so a tap while a spin is running starts no second fetch. The stored balance goes to
 * WithdrawActivity in a Bundle.
 */
package top.sydedor.footbath.ui.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.WorkerWallet;
import top.sydedor.footbath.ui.activity.WithdrawActivity;
import top.sydedor.footbath.ui.base.BaseFragment;
import top.sydedor.footbath.ui.mvpview.HandworkerIncomeMvpView;
import top.sydedor.footbath.ui.presenter.HandworkerIncomePresenter;
import top.sydedor.footbath.util.common.CommonUtil;

/**
 * 技术师收入页面
 */
public class HandWorkerIncomeFragment extends BaseFragment<HandworkerIncomeMvpView, HandworkerIncomePresenter> implements HandworkerIncomeMvpView,
        View.OnClickListener {

    @BindView(R.id.txt_income)
    TextView txtIncome;

    @BindView(R.id.ll_withdraw)
    LinearLayout llWithdraw;

    @BindView(R.id.txt_total_income)
    TextView txtTotalIncome;

    @BindView(R.id.txt_active_balance)
    TextView txtActiveBalance;

    @BindView(R.id.txt_back_business)
    TextView txtBackBusiness;

    @BindView(R.id.txt_back_handworker_team)
    TextView txtBackHandworkerTeam;

    @BindView(R.id.txt_back_handworker_tax)
    TextView txtBackHandworkerTax;

    @BindView(R.id.txt_income_daily)
    TextView txtIncomeDaily;

    @BindView(R.id.txt_income_weekly)
    TextView txtIncomeWeekly;

    @BindView(R.id.txt_income_monthly)
    TextView txtIncomeMonthly;

    @BindView(R.id.txt_income_yearly)
    TextView txtIncomeYearly;

    @BindView(R.id.img_refresh)
    ImageView imgRefresh;

    //用于显示刷新动画的对象
    private RotateAnimation mRotateAnimation;

    //标记当前页面是否正在刷新
    private boolean mIsRefreshing;

    //可提现的金额
    private double mWallet;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_income_handworker;
    }

    @Override
    protected void initViews() {
        llWithdraw.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);
        // Spins one full turn about the icon's own centre, because both pivots are 0.5 of the
        // view's size.
        this.mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(400);
        mRotateAnimation.setRepeatMode(Integer.MAX_VALUE);
        mRotateAnimation.setFillAfter(true);
        // The animation is attached here but only started by refreshPage(true).
        imgRefresh.setAnimation(mRotateAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetching on each resume means the figures are reloaded after returning from
        // WithdrawActivity.
        mPresenter.fetchWorkerWallet();
    }

    @Override
    protected HandworkerIncomeMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected HandworkerIncomePresenter obtainPresenter() {
        mPresenter = new HandworkerIncomePresenter();
        return mPresenter;
    }

    @Override
    public void initIncome(WorkerWallet workerWallet) {
        // Stops the spin first; if no spin was running, refreshPage only sets the flag to false.
        refreshPage(false);
        // Kept for onClick, which passes it to the withdrawal screen; it stays 0.0 until the first
        // wallet arrives.
        mWallet = workerWallet.getBalance();
        // The empty-string prefix turns the number into text, so 12.5 is shown as "12.5".
        txtIncome.setText("" + workerWallet.getBalance());
        txtIncomeDaily.setText("" + workerWallet.getDay());
        txtIncomeWeekly.setText("" + workerWallet.getWeek());
        txtIncomeMonthly.setText("" + workerWallet.getMonth());
        txtIncomeYearly.setText("" + workerWallet.getYear());
        txtBackBusiness.setText("" + workerWallet.getWorkIn());
        txtBackHandworkerTeam.setText("" + workerWallet.getTeamIn());
        txtBackHandworkerTax.setText("" + workerWallet.getTax());
        txtTotalIncome.setText("累计收入:" + workerWallet.getTotal());
        txtActiveBalance.setText("不可提现:" + workerWallet.getLocked());
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_withdraw://显示可提现金额与提现操作
                Bundle bundle = new Bundle();
                bundle.putInt("role_type", 1);
                bundle.putDouble("wallet", mWallet);
                CommonUtil.startActivity(getActivity(), llWithdraw, WithdrawActivity.class, bundle);
                break;
            case R.id.img_refresh://刷新
                // Ignores the tap while a spin is running, so repeated taps cannot start
                // overlapping fetches.
                if (!mIsRefreshing) {
                    refreshPage(true);
                    mPresenter.fetchWorkerWallet();
                }
                break;
        }
    }

    /**
     * 刷新页面
     */
    public void refresh() {
        // Fetches without calling refreshPage, so the icon does not spin for refreshes that come
        // from outside this fragment.
        mPresenter.fetchWorkerWallet();
    }

    /**
     * 控制刷新动画
     *
     * @param isRefreshing 是否显示动画
     */
    private void refreshPage(boolean isRefreshing) {
        // Acts only when the state changes: start on false to true, cancel on true to false, and
        // do nothing for a repeated value.
        if (isRefreshing && !mIsRefreshing) {
            mRotateAnimation.start();
        } else if (!isRefreshing && mIsRefreshing) {
            mRotateAnimation.cancel();
        }
        // Set after the checks above, because both branches compare against the old value.
        mIsRefreshing = isRefreshing;
    }

}
