/*
 * Withdrawal form. It shows the wallet balance passed in and lets the user pick payout type 1 or 2
 * from two rows. Amount, account and name are validated before the presenter is asked to withdraw.
 * The role_type extra picks among three presenter calls: 0 user, 1 worker, 2 store. On success the
 * presenter calls withdrawSucceed, which subtracts the last submitted amount from the shown
 * balance.
 */
package top.sydedor.footbath.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.math.BigDecimal;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.WithdrawMvpView;
import top.sydedor.footbath.ui.presenter.WithdrawPresenter;
import top.sydedor.footbath.util.common.GenUIUtil;

public class WithdrawActivity extends BaseActivity<WithdrawMvpView, WithdrawPresenter> implements WithdrawMvpView{

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_accountBalance)
    TextView txtAccountBalance;
    @BindView(R.id.edit_withdrawBalance)
    EditText editWithdrawBalance;
    @BindView(R.id.rl_alipay)
    RelativeLayout rlAlipay;
    @BindView(R.id.img_wechat_check)
    ImageView imgWechatCheck;
    @BindView(R.id.rl_wechat)
    RelativeLayout rlWechat;
    @BindView(R.id.img_alipay_check)
    ImageView imgAlipayCheck;
    @BindView(R.id.un_img_wechat)
    ImageView unImgWechat;
    @BindView(R.id.un_txt_wechat)
    TextView unTxtWechat;
    @BindView(R.id.edit_account)
    EditText editAccount;
    @BindView(R.id.edit_name)
    EditText editName;
    @BindView(R.id.btn_confirm)
    Button btnConfirm;
    /**
     * 支付类型:1.支付宝,2.微信
     */
    private int mPayType = 1;
    /**
     * Balance from the "wallet" extra, or 0.0 when there are no extras.
     */
    private double mWallet;
    /**
     * 0, 1 or 2 select the presenter call. Any other value sends nothing.
     */
    private int mRoleType;
    /**
     * Set by each successful parse in onClick and read back in withdrawSucceed. It therefore holds
     * the most recently submitted amount.
     */
    private BigDecimal mWithdrawAmount;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initViews() {
        txtTitle.setText(R.string.withdraw);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }
        );
        Bundle extras = getIntent().getExtras();
        // With no extras the balance shows 0.0 and the role stays 0.
        if(extras!=null){
            mWallet = extras.getDouble("wallet");
            mRoleType = extras.getInt("role_type");
        }
        // String concatenation uses Double.toString, so a wallet of 12 shows "12.0" and 12.5 shows
        // "12.5".
        txtAccountBalance.setText(mWallet+"");
        rlAlipay.setOnClickListener(onPayTypeClick);
        rlWechat.setOnClickListener(onPayTypeClick);
        btnConfirm.setOnClickListener(this);
    }

    /**
     * One listener serves both payout rows. It records the type, then redraws the check icons.
     */
    private View.OnClickListener onPayTypeClick = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()){
                case R.id.rl_alipay:
                    mPayType = 1;

                    break;
                case R.id.rl_wechat:
                    mPayType = 2;

                    break;

                default:
                    break;
            }
            // An unexpected id keeps the current type, and the same icons are redrawn.
            switchPayType(mPayType);
        }
    };
    /**
     * 选择支付方式
     * @param payType 1.支付宝,2.微信
     */
    private void switchPayType(int payType) {
        // Exactly one check icon is shown as selected. Values other than 1 and 2 leave both icons
        // unchanged.
        switch (payType) {
            case 1:
                imgAlipayCheck.setBackgroundResource(R.mipmap.ic_check_selected);
                imgWechatCheck.setBackgroundResource(R.mipmap.ic_check_normal);

                break;
            case 2:
                imgWechatCheck.setBackgroundResource(R.mipmap.ic_check_selected);
                imgAlipayCheck.setBackgroundResource(R.mipmap.ic_check_normal);
                break;
            default:
                break;
        }
    }
    @Override
    protected WithdrawMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected WithdrawPresenter obtainPresenter() {
        mPresenter = new WithdrawPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        // Only the confirm button uses this listener, so no id check is made. Checks run in order:
        // amount, minimum, account, name, payout type. The first failure shows its tip and stops.
        String strBalance = editWithdrawBalance.getText().toString().trim();
        if(TextUtils.isEmpty(strBalance)){
            showTipMessage("请输入提现金额");
        }else{
            try {
                // BigDecimal parses the text exactly. Input such as "abc" throws and gets the same
                // tip as empty input, while "1e2" parses to 100.
                mWithdrawAmount = new BigDecimal(strBalance);
            } catch (NumberFormatException e) {
                showTipMessage("请输入提现金额");
                return;
            }
            // The amount is rejected below Constants.WITHDRAW_MIN. compareTo ignores scale, so 1
            // and 1.00 compare equal.
            if(mWithdrawAmount.compareTo(Constants.WITHDRAW_MIN)<0){
                showTipMessage("提现金额不少于1元");
            }else{
                String account = editAccount.getText().toString().trim();
                if(TextUtils.isEmpty(account)){
                    showTipMessage("请输入提现账号！");
                }else{
                    String name = editName.getText().toString().trim();
                    if(TextUtils.isEmpty(name)){
                        showTipMessage("请输入真实姓名");
                    }else{
                        if(mPayType==0){
                            showTipMessage("请选择一个提现方式");
                        }else{
                            //role 1 工人 2店铺加盟商 0其他
                            if(mRoleType==0){
                                mPresenter.withdraw(account,name,mWithdrawAmount);
                            }else if (1==mRoleType){
                                mPresenter.workerWithdraw(account,name,mWithdrawAmount);
                            }else if(2==mRoleType){
                                mPresenter.storeWithdraw(account,name,mWithdrawAmount);
                            }
                        }
                    }
                }
            }
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide animation runs after the activity finishes.
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }


    @Override
    public void withdrawSucceed() {
        // Only the shown balance changes here. mWithdrawAmount holds the last submitted amount, so
        // 20.0 minus 5.5 shows "14.5"; BigDecimal keeps 10 - 2.2 - 1.1 at 6.7.
        mWallet = BigDecimal.valueOf(mWallet).subtract(mWithdrawAmount).doubleValue();
        txtAccountBalance.setText(mWallet+"");
        // The success dialog shows only after the balance text has been updated.
        GenUIUtil.showTipDialog(this,"提现成功！");
    }

}
