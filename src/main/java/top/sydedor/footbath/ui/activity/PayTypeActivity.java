/*
 * Lets the user pay for a PayOrder passed as the "order" extra, using Alipay (type 1, the default)
 * or WeChat (type 2). The pay button sends the order id and chosen type to the presenter, which
 * replies through pay(PayBean) with a token. Alipay runs PayTask on a new thread and posts the
 * result to mHandler; WeChat starts through CommonUtil and reports back as a WxPayCallBack event
 * on the app bus. An Alipay success calls paySuccess, which uses mGoodsType to pick the message
 * and, for VIP purchases, updates the cached role.
 */
package top.sydedor.footbath.ui.activity;

import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alipay.sdk.app.PayTask;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.event.VipEvent;
import top.sydedor.footbath.model.pojo.PayBean;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.pojo.WxPayCallBack;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.PayTypeMvpView;
import top.sydedor.footbath.ui.presenter.PayTypePresenter;
import top.sydedor.footbath.util.common.CommonUtil;
import top.sydedor.footbath.util.common.GenUIUtil;
import top.sydedor.footbath.util.common.PayResult;

public class PayTypeActivity extends BaseActivity<PayTypeMvpView,PayTypePresenter>
    implements PayTypeMvpView{

    @BindView(R.id.toolbar)           Toolbar toolbar;
    @BindView(R.id.txt_totalPrice)    TextView txtTotalPrice;
    @BindView(R.id.txt_coupon)        TextView txtCoupon;
    @BindView(R.id.txt_real)          TextView txtReal;
    @BindView(R.id.rl_wechat)         RelativeLayout rlWechat;
    @BindView(R.id.rl_alipay)         RelativeLayout rlAlipay;
    @BindView(R.id.btn_pay)           Button btnPay;
    @BindView(R.id.img_alipay_check)  ImageView imgAlipayCheck;
    @BindView(R.id.img_wechat_check)  ImageView imgWechatCheck;
    @BindView(R.id.txt_title)         TextView txtTitle;

    /**
     * Created and registered with the app id in initViews, then passed to CommonUtil.doWxPay for
     * the WeChat channel.
     */
    private IWXAPI msgApi = null;
    private PayOrder mOrder;
    /**
     * mPayType is 1 for Alipay and 2 for WeChat and is changed by onPayTypeClick; mGoodsType
     * selects the branch in paySuccess (11, 21, or any other value).
     */
    private int mPayType = 1,mGoodsType = 1;

    @Override protected int getContentViewId() {
        return R.layout.activity_pay_type;
    }

    @Override protected void initViews() {
        // This registration is paired with the unregister in onDestroy, so OnWxPayBack receives
        // events only for the activity's lifetime.
        AppService.getBus().register(this);
        msgApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        msgApi.registerApp("YOUR_WECHAT_APP_ID");

        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                PayTypeActivity.this.onBackPressed();
            }
        });

        txtTitle.setText(R.string.pay_type);
        Bundle bundle = getIntent().getExtras();
        // getInt returns 0 when "goods_type" is missing, and paySuccess treats 0 like 1 through
        // its default branch.
        if(bundle != null){
            mGoodsType = bundle.getInt("goods_type");
            mOrder = bundle.getParcelable("order");
        }
        txtTotalPrice.setText(mOrder.getTotalMoney().toString());
        txtCoupon.setText("¥ "+mOrder.getCouponMoney().toString());
        txtReal.setText("¥ "+mOrder.getRealMoney().toString());

        // The pay button is the only view routed to the activity's own onClick, so onClick does
        // not check the view id.
        btnPay.setOnClickListener(this);
        rlAlipay.setOnClickListener(onPayTypeClick);
        rlWechat.setOnClickListener(onPayTypeClick);
    }

    /**
     * Only redraws the two check icons; the caller sets mPayType. A type other than 1 or 2 changes
     * nothing.
     */
    private void switchPayType(int type){
        switch (type){
            case 1:
                imgAlipayCheck.setBackgroundResource(R.mipmap.ic_check_selected);
                imgWechatCheck.setBackgroundResource(R.mipmap.ic_check_normal);
                break;
            case 2:
                imgWechatCheck.setBackgroundResource(R.mipmap.ic_check_selected);
                imgAlipayCheck.setBackgroundResource(R.mipmap.ic_check_normal);
                break;
        }
    }

    @Override protected PayTypeMvpView obtainMvpView() {
        return this;
    }

    @Override protected PayTypePresenter obtainPresenter() {
        mPresenter = new PayTypePresenter();
        return mPresenter;
    }

    @Override public void onClick(View view) {
        // Sends the current selection; the presenter's reply comes back through pay(PayBean).
        mPresenter.pay(mOrder.getOrderId(),mPayType);
    }

    /**
     * mPayType is read when the reply arrives, not when the button was pressed, so the selection
     * at that moment picks the channel.
     */
    @Override public void pay(final PayBean payBean) {
        switch (mPayType){
            case 1:
                // PayTask.pay runs on a new thread, and its result string goes back through
                // mHandler so the follow-up UI work happens on the main thread.
                Runnable payRunnable = new Runnable() {
                    @Override public void run() {
                        PayTask alipayTask = new PayTask(PayTypeActivity.this);
                        String result = alipayTask.pay(payBean.getPayToken());
                        Message msg = new Message();
                        msg.what = Constants.SDK_ALIPAY;
                        msg.obj = result;
                        mHandler.sendMessage(msg);
                    }
                };
                Thread payThread = new Thread(payRunnable);
                payThread.start();
                break;
            case 2:
                CommonUtil.doWxPay(msgApi,payBean.getPayToken());
                break;
        }
    }

    /**
     * Built with the no-argument constructor while the activity is being created on the main
     * thread, so it is bound to the main looper and handleMessage runs there.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case Constants.SDK_ALIPAY:
                    // The raw SDK result string is parsed, and only its status code decides the
                    // outcome.
                    PayResult payResult = new PayResult((String) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        paySuccess();
                    } else {
                        // "8000"代表支付结果还在等待确认
                        if (TextUtils.equals(resultStatus, "8000")) {
                            showTipMessage("支付结果确认中");
                        } else {
                            // 其他值判断为支付失败
                            showTipMessage("支付失败");
                        }
                    }
                    break;
            }
        }
    };

    /**
     * Shared by both payment rows: the clicked row's id sets mPayType, and switchPayType then
     * moves the check mark to match.
     */
    private View.OnClickListener onPayTypeClick = new View.OnClickListener() {
        @Override public void onClick(View view) {
            switch (view.getId()){
                case R.id.rl_alipay:
                    mPayType = 1;
                    break;
                case R.id.rl_wechat:
                    mPayType = 2;
                    break;
            }

            switchPayType(mPayType);
        }
    };

    /**
     * Example: goods type 11 shows the ordinary-VIP message, and pressing the dialog button sets
     * the cached role to 2, posts a VipEvent with role 2 and finishes. Type 21 does the same with
     * role 3. Any other value, including 1 or a missing 0, only shows the order message and
     * finishes.
     */
    private void paySuccess(){
        switch (mGoodsType){
            case 1:
            default:
                GenUIUtil.showTipDialog(this, "购买成功，可在我的订单中查看！", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                        PayTypeActivity.this.finish();
                    }
                });
                break;
            case 11:
                GenUIUtil.showTipDialog(this, "普通VIP购买成功！", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        // The cached user is updated before the event is posted, and both happen
                        // only when the dialog button is pressed, not when the payment result
                        // arrives.
                        User user = ModelHelper.fetchUser();
                        user.setRole(2);
                        ModelHelper.cacheUser(user);
                        VipEvent event = new VipEvent();
                        event.setRole(2);
                        AppService.getBus().post(event);

                        dialogInterface.dismiss();
                        PayTypeActivity.this.finish();
                    }
                });
                break;
            case 21:
                GenUIUtil.showTipDialog(this, "钻石会员购买成功！", new DialogInterface.OnClickListener() {
                    @Override public void onClick(DialogInterface dialogInterface, int i) {
                        User user = ModelHelper.fetchUser();
                        user.setRole(3);
                        ModelHelper.cacheUser(user);
                        VipEvent event = new VipEvent();
                        event.setRole(3);
                        AppService.getBus().post(event);

                        dialogInterface.dismiss();
                        PayTypeActivity.this.finish();
                    }
                });
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    /**
     * A callback type of 0 counts as success and always shows the order message, whatever
     * mGoodsType is, so this path does not run the role update in paySuccess. Any other type shows
     * the callback's description as a toast.
     */
    @Subscribe public void OnWxPayBack(WxPayCallBack callBack){
        if(callBack.getType() == 0) {
            GenUIUtil.showTipDialog(this, "购买成功，可在我的订单中查看！", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                    PayTypeActivity.this.finish();
                }
            });
        }else {
            CommonUtil.showToastTip(callBack.getDesc());
        }
    }

    @Override protected void onDestroy() {
        // The unregister comes before super.onDestroy, so no bus event is delivered while the
        // activity is being torn down.
        AppService.getBus().unregister(this);
        super.onDestroy();
    }
}
