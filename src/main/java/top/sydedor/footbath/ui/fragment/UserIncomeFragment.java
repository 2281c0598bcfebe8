/*
 * Shows the user's wallet balance and income statistics, and lets the user withdraw or reload.
 * onResume, refresh and the refresh icon all call fetchWallet. The presenter answers through
 * initWallet, which stops the spin animation, fills the text views and keeps the Wallet for the
 * withdraw screen. mIsRefreshing, set only through refreshPage, stops a second icon tap from
 * starting another fetch while one is pending. initViews must build mRotateAnimation before
 * refreshPage can run.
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
import top.sydedor.footbath.model.pojo.Income;
import top.sydedor.footbath.model.pojo.Wallet;
import top.sydedor.footbath.ui.activity.WithdrawActivity;
import top.sydedor.footbath.ui.base.BaseFragment;
import top.sydedor.footbath.ui.mvpview.UserIncomeMvpView;
import top.sydedor.footbath.ui.presenter.UserIncomePresenter;
import top.sydedor.footbath.util.common.CommonUtil;

public class UserIncomeFragment extends BaseFragment<UserIncomeMvpView, UserIncomePresenter>
        implements UserIncomeMvpView, View.OnClickListener {

    @BindView(R.id.txt_income)
    TextView txtIncome;
    @BindView(R.id.ll_withdraw)
    LinearLayout llWithdraw;
    @BindView(R.id.txt_total_income)
    TextView txtTotalIncome;
    @BindView(R.id.txt_back_consume)
    TextView txtBackConsume;
    @BindView(R.id.txt_back_package)
    TextView txtBackPackage;
    @BindView(R.id.txt_back_store)
    TextView txtBackStore;
    @BindView(R.id.txt_income_weekly)
    TextView txtIncomeWeekly;
    @BindView(R.id.txt_income_monthly)
    TextView txtIncomeMonthly;
    @BindView(R.id.txt_income_yearly)
    TextView txtIncomeYearly;
    @BindView(R.id.img_refresh)
    ImageView imgRefresh;

    private Wallet mWallet;

    private RotateAnimation mRotateAnimation;
    /**
     * This is true from an icon tap until the next initWallet. refresh() and onResume fetch
     * without setting it.
     */
    private boolean mIsRefreshing;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_income_user;
    }

    @Override
    protected void initViews() {
        llWithdraw.setOnClickListener(this);
        imgRefresh.setOnClickListener(this);

        // The animation makes one full turn about the icon's own centre (pivot 0.5, 0.5 relative
        // to itself) and lasts 400 ms. fillAfter keeps the final angle once it ends.
        mRotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        mRotateAnimation.setDuration(400);
        mRotateAnimation.setRepeatMode(Integer.MAX_VALUE);
        mRotateAnimation.setFillAfter(true);
        imgRefresh.setAnimation(mRotateAnimation);
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.fetchWallet();
    }

    @Override
    protected UserIncomeMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected UserIncomePresenter obtainPresenter() {
        mPresenter = new UserIncomePresenter();
        return mPresenter;
    }

    @Override
    public void initWallet(Income income) {
        // Any wallet that arrives ends the refreshing state, whichever call requested it.
        refreshPage(false);

        // getWallet() and getWeekStatics() must both be non-null, or this throws partway through
        // filling the views.
        mWallet = income.getWallet();
        txtIncome.setText(income.getWallet().getBalance() + "");
        txtBackConsume.setText(income.getWallet().getConsumeIn() + "");
        txtBackPackage.setText(income.getWallet().getHongbaoIn() + "");
        txtIncomeWeekly.setText(income.getWeekStatics().getWeek() + "");
        txtIncomeMonthly.setText(income.getWeekStatics().getMonth() + "");
        txtIncomeYearly.setText(income.getWeekStatics().getYear() + "");
    }

    @Override
    public void onClick(View view) {
        Bundle bundle;

        switch (view.getId()) {
            case R.id.ll_withdraw:
                bundle = new Bundle();
                // WithdrawActivity gets the balance under "wallet" and role_type 0; 0 until the
                // first wallet has arrived.
                bundle.putDouble("wallet", mWallet == null ? 0 : mWallet.getBalance());
                bundle.putInt("role_type", 0);
                CommonUtil.startActivity(getActivity(), llWithdraw, WithdrawActivity.class, bundle);
                break;
            case R.id.img_refresh:
                // While a fetch started from the icon is pending, further taps do nothing.
                if (!mIsRefreshing) {
                    refreshPage(true);
                    mPresenter.fetchWallet();
                }
                break;

        }
    }

    public void refresh() {
        mPresenter.fetchWallet();
    }

    private void refreshPage(boolean isRefreshing) {

        // The animation starts only when the flag changes from false to true and is cancelled only
        // when it changes from true to false. Repeated calls with the same value therefore neither
        // restart nor cancel it; refreshPage(false) while already false only reassigns the flag.
        if (isRefreshing && !mIsRefreshing) {
            mRotateAnimation.start();
        } else if (!isRefreshing && mIsRefreshing) {
            mRotateAnimation.cancel();
        }
        mIsRefreshing = isRefreshing;
    }
}
