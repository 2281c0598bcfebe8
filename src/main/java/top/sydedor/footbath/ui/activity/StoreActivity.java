/*
 * Home screen for role type 4, showing the store's details and income figures, with links to
 * orders, workers, withdrawals and settings. Each time resumeViews runs, it asks
 * StorePresenter.fetchStoreTrad for fresh data. The presenter answers through initStoreTrade,
 * which fills the views and keeps the Store and balance that the click handlers later pass on. The
 * QR dialog is built once in initViews and reused; showQrCode encodes the store's JSON into a
 * bitmap sized from the screen and shows it. Tapping the scanner icon starts a capture activity
 * whose result comes back through onActivityResult.
 */
package top.sydedor.footbath.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import de.hdodenhof.circleimageview.CircleImageView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.QrCodeInfo;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.model.pojo.StoreTrade;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.StoreMvpView;
import top.sydedor.footbath.ui.presenter.StorePresenter;
import top.sydedor.footbath.util.common.CommonUtil;
import top.sydedor.footbath.util.zxing.encode.QRCodeEncoder;

public class StoreActivity extends BaseActivity<StoreMvpView, StorePresenter> implements StoreMvpView {
    @BindView(R.id.img_qrCode)
    ImageView imgQrCode;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_avatar)
    CircleImageView imgAvatar;
    @BindView(R.id.txt_name)
    TextView txtName;
    @BindView(R.id.txt_desc)
    TextView txtDesc;
    @BindView(R.id.ll_qrCode)
    LinearLayout llQrCode;
    @BindView(R.id.txt_income)
    TextView txtIncome;
    @BindView(R.id.txt_income_daily)
    TextView txtIncomeDaily;
    @BindView(R.id.ll_income_daily)
    LinearLayout llIncomeDaily;
    @BindView(R.id.txt_income_weekly)
    TextView txtIncomeWeekly;
    @BindView(R.id.ll_income_weekly)
    LinearLayout llIncomeWeekly;
    @BindView(R.id.txt_income_monthly)
    TextView txtIncomeMonthly;
    @BindView(R.id.ll_income_monthly)
    LinearLayout llIncomeMonthly;
    @BindView(R.id.txt_income_yearly)
    TextView txtIncomeYearly;
    @BindView(R.id.ll_income_yearly)
    LinearLayout llIncomeYearly;
    @BindView(R.id.ll_store_order)
    LinearLayout llStoreOrder;
    @BindView(R.id.ll_store_manage_handworker)
    LinearLayout llStoreManageHandworker;
    @BindView(R.id.ll_store_record_withdraw)
    LinearLayout llStoreRecordWithdraw;
    @BindView(R.id.ll_store_setting)
    LinearLayout llStoreSetting;
    @BindView(R.id.ll_withdraw)
    LinearLayout llWithdraw;
    @BindView(R.id.rl_info)
    RelativeLayout rlInfo;
    @BindView(R.id.txt_total_income)
    TextView txtTotalIncome;
    @BindView(R.id.un_line_horizontal)
    TextView unLineHorizontal;
    @BindView(R.id.txt_balance)
    TextView txtBalance;

    /**
     * Set only in initStoreTrade, and the info and QR click paths read it, so those paths depend
     * on a fetch having completed.
     */
    private Store mStore;
    private QRCodeEncoder qrCodeEncoder;
    /**
     * Side length of the QR bitmap in pixels: three quarters of the shorter screen side.
     */
    private int smallerDimension;
    private ImageView qrCodeView;
    /**
     * A single dialog whose child views are cached in the fields below, so every show reuses them.
     */
    private Dialog mQrCodeDialog;
    private ImageView mImgAvatar;
    private TextView mTxtName;
    private TextView mTxtPhone;
    private ImageView mImgClose;
    /**
     * Withdrawable balance from the last fetch, passed on to WithdrawActivity.
     */
    private double mWallet;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store;
    }

    @Override
    protected void initViews() {
        WindowManager manager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        Display display = manager.getDefaultDisplay();
        Point displaySize = new Point();
        display.getSize(displaySize);
        int width = displaySize.x;
        int height = displaySize.y;
        // For example, a 1080 x 1920 screen gives 1080, then 1080 * 3 / 4 = 810; integer division
        // rounds down.
        smallerDimension = width < height ? width : height;
        smallerDimension = smallerDimension * 3 / 4;

        // The dialog's child views are looked up once here, and initStoreTrade fills them later.
        mQrCodeDialog = new Dialog(this, R.style.CustomDialog);
        mQrCodeDialog.setContentView(R.layout.dialog_qrcode);
        qrCodeView = mQrCodeDialog.findViewById(R.id.qrCodeDialog);
        mImgAvatar = mQrCodeDialog.findViewById(R.id.img_avatar);
        mTxtName = mQrCodeDialog.findViewById(R.id.txt_name);
        mTxtPhone = mQrCodeDialog.findViewById(R.id.txt_phone);
        mImgClose = mQrCodeDialog.findViewById(R.id.img_close);
        imgQrCode.setOnClickListener(this);
        llQrCode.setOnClickListener(this);
        rlInfo.setOnClickListener(this);
        llWithdraw.setOnClickListener(this);
        llStoreOrder.setOnClickListener(this);
        llStoreManageHandworker.setOnClickListener(this);
        llStoreRecordWithdraw.setOnClickListener(this);
        llStoreSetting.setOnClickListener(this);
    }

    @Override
    protected void resumeViews() {
        // Requests fresh trade data each time this runs; the result arrives through
        // initStoreTrade.
        mPresenter.fetchStoreTrad();
    }

    @Override
    protected StoreMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected StorePresenter obtainPresenter() {
        mPresenter = new StorePresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.img_qrCode:
                // The request code must match the check in onActivityResult.
                CommonUtil.startActivityForResult(this, imgQrCode, CaptureQRCodeActivity.class, null, Constants.QRCODE_REQUEST);
                break;

            case R.id.rl_info:
                Bundle bundle = new Bundle();
                // Sends the last fetched store under the "user" key, together with imgAvatar and
                // the "cover" string.
                bundle.putParcelable("user", mStore);
                CommonUtil.startActivity(this, imgAvatar, StoreInfoActivity.class, bundle, "cover");
                break;
            case R.id.ll_qrCode:
                // The store's own code: a "FootBath" marker, its phone and role 4, as MineFragment
                // shows a member's.
                showQrCode(AppService.getGson().toJson(new QrCodeInfo("FootBath", mStore.getPhone(), null, 4)));
                break;
            case R.id.ll_withdraw:
                Bundle withdrawBundle = new Bundle();
                withdrawBundle.putDouble("wallet", mWallet);
                // Role type 2 goes along with the balance; the withdrawal-record screen below gets
                // the same value.
                withdrawBundle.putInt("role_type", 2);
                CommonUtil.startActivity(this, llWithdraw, WithdrawActivity.class, withdrawBundle);
                break;
            case R.id.ll_store_order:
                CommonUtil.startActivity(this, llStoreOrder, StoreOrderActivity.class, null);
                break;
            case R.id.ll_store_manage_handworker:
                CommonUtil.startActivity(this, llStoreManageHandworker, WorkerManagerActivity.class, null);
                break;
            case R.id.ll_store_record_withdraw:
                Bundle withdrawRecordBundle = new Bundle();
                withdrawRecordBundle.putInt("role_type", 2);
                CommonUtil.startActivity(this, llStoreRecordWithdraw, WithdrawRecordActivity.class, withdrawRecordBundle);
                break;
            case R.id.ll_store_setting:
                CommonUtil.startActivity(this, llStoreSetting, SettingActivity.class, null);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful scan with QRCODE_REQUEST is handled. Its extras must hold "result".
        if (Activity.RESULT_OK == resultCode && Constants.QRCODE_REQUEST == requestCode) {
            String result = data.getExtras().getString("result");
            showTipMessage(result);
        }
    }

    private void showQrCode(String contentData) {
        // The extras use the ZXing encode intent keys, which QRCodeEncoder reads to pick text
        // content and the QR format.
        Intent intent = new Intent("com.google.zxing.client.android.ENCODE");
        intent.putExtra("ENCODE_TYPE", "TEXT_TYPE");
        //设置二维码一些参数
        intent.putExtra("ENCODE_DATA", contentData);
        intent.putExtra("ENCODE_FORMAT", BarcodeFormat.QR_CODE.toString());
        //生成二维码;
        try {
            qrCodeEncoder = new QRCodeEncoder(this, intent, smallerDimension, false);
            Bitmap bitmap = qrCodeEncoder.encodeAsBitmap();
            // A null bitmap is reported with a tip and the dialog stays hidden. A WriterException
            // is only printed, so nothing is shown in that case either.
            if (bitmap != null) {
                qrCodeView.setImageBitmap(bitmap);
                mQrCodeDialog.show();
            } else {
                showTipMessage("二维码错误");
            }

        } catch (WriterException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Does not call super; back handling is left entirely to CommonUtil.exit.
        CommonUtil.exit();
    }

    @Override
    public void initStoreTrade(StoreTrade trade) {
        // Fills both the page and the QR dialog from one trade result. The cover loads only when
        // its string is non-empty, so a store with no cover leaves both image views as they were.
        mWallet = trade.getBalance();
        mStore = trade.getStore();
        if (!TextUtils.isEmpty(trade.getStore().getCover())) {
            Glide.with(this).load(trade.getStore().getCover()).into(mImgAvatar);
            Glide.with(this).load(trade.getStore().getCover()).into(imgAvatar);
        }
        // Set again on every fetch, replacing the previous listener on the close icon.
        mImgClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mQrCodeDialog != null) {
                    mQrCodeDialog.dismiss();
                }
            }
        });
        mTxtName.setText(trade.getStore().getName());
        mTxtPhone.setText(trade.getStore().getPhone());
        txtName.setText(trade.getStore().getName());
        txtDesc.setText(trade.getStore().getDes());
        // The figures are shown by plain string concatenation, with no number formatting.
        txtIncome.setText(trade.getTotal() + "");
        txtBalance.setText("可提现金额: " + trade.getBalance());
        txtIncomeDaily.setText(trade.getToday() + "");
        txtIncomeWeekly.setText(trade.getWeek() + "");
        txtIncomeMonthly.setText(trade.getMonth() + "");
        txtIncomeYearly.setText(trade.getYear() + "");
    }


}
