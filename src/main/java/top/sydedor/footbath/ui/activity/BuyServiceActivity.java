/*
 * Lets the user pick a technician for a service and submit a purchase. The charged price can be
 * raised by the typed amount and reduced by coins. The service arrives as a parcelable extra.
 * initViews fills the screen from it and asks the presenter for the store's technicians and the
 * coin balance, which come back through initHandworkers and fetchBi. On pay, onClick works out the
 * total, the coin deduction and the real price. It then calls buyService, or buyServiceInstead
 * with a customer phone when the role type is 1. The presenter answers with toPay, which opens the
 * payment screen and closes this one.
 */
package top.sydedor.footbath.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.Bi;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.model.pojo.Service;
import top.sydedor.footbath.model.pojo.SimpleHandWorker;
import top.sydedor.footbath.ui.adapter.HandworkerAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.BuyServiceMvpView;
import top.sydedor.footbath.ui.presenter.BuyServicePresenter;
import top.sydedor.footbath.util.common.CommonUtil;

public class BuyServiceActivity extends BaseActivity<BuyServiceMvpView, BuyServicePresenter>
        implements BuyServiceMvpView{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.rl_header)
    RelativeLayout rlHeader;

    @BindView(R.id.img_cover)
    ImageView imgCover;
    @BindView(R.id.txt_serviceName)
    TextView txtServiceName;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    @BindView(R.id.edit_total)
    EditText editTotal;
    @BindView(R.id.txt_time)
    TextView txtTime;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.rl_phone)
    RelativeLayout rlPhone;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_bottom)
    RelativeLayout rlBottom;
    @BindView(R.id.btn_pay)
    Button btnPay;

    private HandworkerAdapter mAdapter;
    private Service mService;
    private List<SimpleHandWorker> handWorkerList = new ArrayList<>();
    /**
     * Coin balance reported by fetchBi. It stays zero until the presenter answers, so a payment
     * made earlier gets no coin deduction.
     */
    private BigDecimal mBi = BigDecimal.ZERO;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_buy_service;
    }

    @Override
    protected void initViews() {
        txtTitle.setText(R.string.service_buy);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        // Role type 1 gets the customer phone field and a pay-instead button label; every other
        // role pays for itself.
        if (GenApplication.sRole_Type == 1) {
            rlPhone.setVisibility(View.VISIBLE);
        }
        // The launching intent has to carry a parcelable extra named "service".
        mService = getIntent().getExtras().getParcelable("service");
        Glide.with(this).load(mService.getCover()).centerCrop().into(imgCover);
        txtServiceName.setText(mService.getName());
        txtPrice.setText("¥ " + mService.getPrice());
        // The amount field starts at the list price. onClick charges the larger of the two, so
        // typing less than the price does not lower the total.
        editTotal.setText(String.valueOf(mService.getPrice()));
        txtTime.setText(mService.getDuring() + "分钟");
        txtDesc.setText(mService.getDes());
        if (GenApplication.sRole_Type == 1) {
            btnPay.setText(R.string.pay_instead);
        }

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new HandworkerAdapter(this, handWorkerList);
        recyclerView.setAdapter(mAdapter);
        // Technicians are fetched for the store that owns this service.
        mPresenter.fetchHandworkers(mService.getStoreId());
        mPresenter.fetchMyCoin();
        btnPay.setOnClickListener(this);
    }

    @Override
    protected BuyServiceMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected BuyServicePresenter obtainPresenter() {
        mPresenter = new BuyServicePresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_pay:
                SimpleHandWorker handWorker = mAdapter.getSelectedWorker();
                if (handWorker == null) {
                    showTipMessage("请选择一个技师！");
                } else {
                    // Both amounts are rounded half-up to 2 decimal places so the comparison below
                    // works on the same scale.
                    BigDecimal totalPrice = new BigDecimal(mService.getPrice())
                            .setScale(2, BigDecimal.ROUND_HALF_UP);
                    BigDecimal selfPrice;
                    // Empty or non-numeric input throws NumberFormatException. The break then
                    // leaves the switch without sending any payment.
                    try {
                        selfPrice = new BigDecimal(editTotal.getText().toString())
                                .setScale(2, BigDecimal.ROUND_HALF_UP);
                    } catch (NumberFormatException e) {
                        showTipMessage("请输入消费金额");
                        break;
                    }
                    // The total is the larger of the price and the typed amount. For example, a
                    // price of 98 with 120 typed gives 120, while 50 typed keeps 98.
                    if (totalPrice.compareTo(selfPrice) < 0) {
                        totalPrice = selfPrice;
                    }
                    // The coin deduction is the total times COUPON_DISCOUNT, rounded down to a
                    // whole number and capped at the balance. For example, a product of 12.6
                    // floors to 12; a balance of 5 caps it at 5, so a total of 120 gives a real
                    // price of 115.
                    BigDecimal couponMoney = totalPrice.multiply(Constants.COUPON_DISCOUNT)
                            .setScale(0, BigDecimal.ROUND_FLOOR);
                    if (couponMoney.compareTo(mBi) >= 0) {
                        couponMoney = mBi;
                    }
                    BigDecimal realPrice = totalPrice.subtract(couponMoney);

                    // For role 1, payment is sent only if the phone passes
                    // CommonUtil.isPhoneNumber. Otherwise a tip is shown and no request is made.
                    if (GenApplication.sRole_Type == 1) {
                        String phone = editPhone.getText().toString().trim();
                        if (!CommonUtil.isPhoneNumber(phone)) {
                            showTipMessage("请输入代支付的顾客手机号");
                        } else {
                            mPresenter.buyServiceInstead(handWorker.getId(),
                                    mService.getStoreId(),
                                    mService.getId(),
                                    realPrice,
                                    couponMoney,
                                    totalPrice,
                                    phone);
                        }
                    } else {
                        mPresenter.buyService(handWorker.getId(),
                                mService.getStoreId(),
                                mService.getId(),
                                realPrice,
                                couponMoney,
                                totalPrice);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void initHandworkers(List<SimpleHandWorker> handWorkers) {
        handWorkerList.addAll(handWorkers);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void toPay(PayOrder order) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order", order);
        // The order is passed to PayTypeActivity along with goods_type 1.
        bundle.putInt("goods_type", 1);
        CommonUtil.startActivity(this, btnPay, PayTypeActivity.class, bundle);
        // Finishing takes this screen off the back stack, so going back from payment does not
        // return here.
        finish();
    }

    @Override
    public void fetchBi(Bi bi) {
        // Replaces the zero default, so later pay taps can deduct coins.
        mBi = new BigDecimal(bi.getBi());
    }
}
