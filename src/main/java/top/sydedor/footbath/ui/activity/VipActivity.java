/*
 * Screen for buying a membership plan. The "vip" extra picks plan 0 (the default) or plan 1
 * (diamond), and the presenter is asked for the stores of the current city. The chosen store id is
 * then sent to the presenter when Pay is tapped. The presenter answers through initStores with the
 * store areas, and through toPayVip or toPayDiamondVip with an order. That order is passed to
 * PayTypeActivity, and this screen finishes. Payment is blocked while mStoreId is still 0, meaning
 * no store has been picked from the popup.
 */
package top.sydedor.footbath.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.dialog.StoreChoosePop;
import top.sydedor.footbath.ui.mvpview.VipMvpView;
import top.sydedor.footbath.ui.presenter.VipPresenter;
import top.sydedor.footbath.util.common.CommonUtil;

public class VipActivity extends BaseActivity<VipMvpView,VipPresenter> implements VipMvpView {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.edit_invitePhone)
    EditText editInvitePhone;
    @BindView(R.id.ll_all_city)
    LinearLayout llAllCity;
    @BindView(R.id.txt_storeName)
    TextView txtStoreName;
    @BindView(R.id.btn_pay)
    Button btnPay;
    @BindView(R.id.un_line_3)
    TextView unLine3;
    @BindView(R.id.un_line_4)
    TextView unLine4;
    @BindView(R.id.txt_tip)
    TextView txtTip;
    @BindView(R.id.img_vip_type)
    ImageView imgVipType;
    @BindView(R.id.txt_vip_tip)
    TextView txtVipTip;
    @BindView(R.id.txt_price)
    TextView txtPrice;
    /**
     * Plan selector: 0 is the default plan and 1 is diamond. Only these two values lead to a
     * presenter call on Pay.
     */
    private int mVipType = 0;
    /**
     * Stays null until initStores receives a non-empty list, so taps on the city row before then
     * do nothing.
     */
    private StoreChoosePop mStoreChoosePop;
    /**
     * 0 means no store is chosen yet. It is set only by the popup's pick callback.
     */
    private int mStoreId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_vip;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        txtTitle.setText(R.string.pay_for_vip);

        // Without extras the screen keeps plan 0 and the invite phone field starts empty.
        Bundle extras = getIntent().getExtras();
        if(extras==null){
            mVipType = 0;
        }else{
            //0:discount,1.diamond
            mVipType = extras.getInt("vip");
            String phone = extras.getString("phone");
            editInvitePhone.setText(phone);
            // The diamond plan hides the invite phone input and its two underline views, and swaps
            // the icon, title, price and tip texts. Plan 0 keeps the layout's defaults.
            if(1==mVipType){
                editInvitePhone.setVisibility(View.INVISIBLE);
                unLine3.setVisibility(View.INVISIBLE);
                unLine4.setVisibility(View.INVISIBLE);
                imgVipType.setBackgroundResource(R.mipmap.ic_diamond_tip);
                txtVipTip.setText(R.string.diamond_rights);
                txtTitle.setText(R.string.pay_for_diamond);
                txtPrice.setText(R.string.diamond_price);
                txtTip.setText(R.string.diamond_tip);
            }
        }

        // The activity itself is the click listener, and onClick routes by view id.
        btnPay.setOnClickListener(this);
        llAllCity.setOnClickListener(this);
        //根据城市查询加盟店
        mPresenter.selectStore(GenApplication.sCity);
    }

    @Override
    protected VipMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected VipPresenter obtainPresenter() {
        mPresenter = new VipPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_pay:
                // Both plans need a store, so this check runs before the plan branch.
                if(mStoreId==0){
                    showTipMessage("请选择充值的店铺！");
                    break;
                }
                if(mVipType==0){
                    // Only plan 0 sends the invite phone. It is trimmed and may be empty.
                    String phoneNumber  = editInvitePhone.getText().toString().trim();
                    mPresenter.buyVip(mStoreId,phoneNumber);
                }else if(mVipType==1){
                    mPresenter.buyDiamondVip(mStoreId);
                }


                break;
            case R.id.ll_all_city:
                // The popup exists only once stores have loaded.
                if(mStoreChoosePop!=null){
                    mStoreChoosePop.showPopWin(this);
                }
                break;

            default:
                break;
        }
    }

    @Override
    public void initStores(List<Area> areas) {
        // With no stores the city row is disabled. mStoreId then stays 0, and every Pay tap shows
        // the "choose a store" tip.
        if(areas.isEmpty()){
            CommonUtil.showToastTip("该城市无加盟店铺,请切换城市");
            llAllCity.setEnabled(false);
        }else{
            // The pick callback is where mStoreId and the shown store name get their values.
            mStoreChoosePop= new StoreChoosePop.Builder(this,areas,new StoreChoosePop.OnPickedListener() {
                @Override
                public void onPickCompleted(int storeId, String storeName) {
                    mStoreId = storeId;
                    txtStoreName.setText(storeName);
                    Log.d("FootBath", "storeId:"+storeId);
                }
            }).colorCancel(getResources().getColor(R.color.grey_500)).colorConfirm(getResources().getColor(R.color.colorPrimary)).build();
            // The button labels are set on the built popup's public button fields.
            mStoreChoosePop.cancelBtn.setText(R.string.cancel);
            mStoreChoosePop.confirmBtn.setText(R.string.confirm);

        }
    }

    @Override
    public void toPayVip(PayOrder vipOrder) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order",vipOrder );
        // goods_type 11 marks a plan 0 order for PayTypeActivity. The diamond path sends 21
        // instead.
        bundle.putInt("goods_type", 11);
        CommonUtil.startActivity(this,btnPay,PayTypeActivity.class,bundle);
        // Finishing removes this screen from the back stack, so backing out of payment does not
        // return here.
        finish();
    }

    /**
     * 钻石产品支付
     */
    @Override
    public void toPayDiamondVip(PayOrder diamondVipOrder) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("order",diamondVipOrder );
        bundle.putInt("goods_type", 21);
        CommonUtil.startActivity(this,btnPay,PayTypeActivity.class,bundle);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The reverse slide animation is applied after the default back handling finishes the
        // activity.
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

}
