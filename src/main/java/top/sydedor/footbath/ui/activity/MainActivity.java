/*
 * Hosts the main screen: a bottom bar of three tabs that switch fragments in one container, plus
 * location tracking and handling of scanned QR results. The home and income fragments are added at
 * start under tags "1" and "2". The mine fragment is created under tag "3" on its first visit, and
 * tabSwitch finds each fragment by its tab number as a string. mCurrentPage holds the tab on
 * screen; onClick passes it with the tapped tab to tabSwitch before updating it. LocationImpl
 * reports to mHandler, starting on every resume and stopping on pause and destroy, while a QR
 * result is routed by the user's role type and the scanned role.
 */
package top.sydedor.footbath.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.amap.api.location.AMapLocation;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.QrCodeInfo;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.fragment.HomeFragment;
import top.sydedor.footbath.ui.fragment.IncomeFragment;
import top.sydedor.footbath.ui.fragment.MineFragment;
import top.sydedor.footbath.ui.mvpview.MainMvpView;
import top.sydedor.footbath.ui.presenter.MainPresenter;
import top.sydedor.footbath.util.common.CommonUtil;
import top.sydedor.footbath.util.common.GenUIUtil;
import top.sydedor.footbath.util.location.LocationImpl;

public class MainActivity extends BaseActivity<MainMvpView, MainPresenter> implements MainMvpView {

    @BindView(R.id.img_home)
    ImageView imgHome;
    @BindView(R.id.txt_tab_home)
    TextView txtTabHome;
    @BindView(R.id.rl_home)
    RelativeLayout rlHome;
    @BindView(R.id.img_income)
    ImageView imgIncome;
    @BindView(R.id.txt_tab_income)
    TextView txtTabIncome;
    @BindView(R.id.rl_income)
    RelativeLayout rlIncome;
    @BindView(R.id.img_mine)
    ImageView imgMine;
    @BindView(R.id.txt_tab_mine)
    TextView txtTabMine;
    @BindView(R.id.rl_mine)
    RelativeLayout rlMine;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    private HomeFragment mHomeFrag;
    /**
     * This is the same fragment tabSwitch finds under tag "2", so refresh() acts on the one being
     * shown.
     */
    private IncomeFragment mIncomeFrag;

    private LocationImpl mLocation;

    /**
     * Tab numbers are 1 home, 2 income and 3 mine, matching the fragment tags; both fields start
     * at 1 because home is shown first.
     */
    private int mCurrentPage = 1;
    private int mTargetPage = 1;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews() {
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // Location results arrive through mHandler, whose case 1 expects an AMapLocation in
        // msg.obj.
        mLocation = new LocationImpl(mHandler);

        flContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //保证只监听一次
                flContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                // Both dimensions are in pixels and are only written to the log line below,
                // together with the container height.
                float top = getResources().getDimension(R.dimen.pd48);
                float bottom = getResources().getDimension(R.dimen.pd42);
                Log.d("FootBath", " ======>  FragHeight:" + flContainer.getHeight() + "Top:" + top + "  Bottom:" + bottom);
            }
        });

        mHomeFrag = new HomeFragment();
        mIncomeFrag = new IncomeFragment();

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments restored after a recreation are dropped, so the tabs start again from home.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            ft.remove(restored);
        }
        // The tags equal the tab numbers so tabSwitch can look fragments up with
        // String.valueOf(tab). Income is added hidden so only home is visible, matching
        // mCurrentPage = 1.
        ft.add(R.id.fl_container, mHomeFrag, "1").add(R.id.fl_container, mIncomeFrag, "2")
                .hide(mIncomeFrag).show(mHomeFrag).commit();

        rlHome.setOnClickListener(this);
        rlIncome.setOnClickListener(this);
        rlMine.setOnClickListener(this);
    }

    @Override
    protected void resumeViews() {
        super.resumeViews();
        // Location restarts on every resume and stops on every pause.
        mLocation.startLocation();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops updates whenever the screen leaves the foreground; resumeViews starts them again.
        mLocation.stopLocation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // stopLocation is called again on destroy, after the stop made on pause.
        mLocation.stopLocation();
    }

    @Override
    protected MainMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected MainPresenter obtainPresenter() {
        mPresenter = new MainPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // An id not listed here leaves mTargetPage as it was, equal to mCurrentPage, so tabSwitch
        // changes no tab.
        switch (v.getId()) {
            case R.id.rl_home: {
                mTargetPage = 1;
                break;
            }
            case R.id.rl_income: {
                mTargetPage = 2;
                break;
            }
            case R.id.rl_mine: {
                mTargetPage = 3;
                break;
            }
        }
        // tabSwitch needs the old tab to hide its fragment and reset its icon, so mCurrentPage is
        // updated only after it returns. Example: on home, tapping mine calls tabSwitch(1, 3) and
        // then sets mCurrentPage to 3.
        tabSwitch(mCurrentPage, mTargetPage);
        mCurrentPage = mTargetPage;
    }

    @Override
    public void tabSwitch(int currentTab, int targetTab) {
        //当切换到收入Tab时，更新Income界面
        if (targetTab == 2) {
            // This runs on every tap of the income tab, even when that tab is already showing.
            mIncomeFrag.refresh();
        }

        // When the tab is the same, no fragment or icon changes.
        if (currentTab != targetTab) {
            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();

            //获取目标页的Fragment
            Fragment targetFragment = fm.findFragmentByTag(String.valueOf(targetTab));
            //获取要隐藏的Fragment
            Fragment lastFragment = fm.findFragmentByTag(String.valueOf(currentTab));

            // Null when no fragment carries the current tag yet.
            if (lastFragment != null) {
                ft.hide(lastFragment);
            }

            // Resets the tab being left to its normal icon and a black label.
            switch (currentTab) {
                case 1: {
                    imgHome.setBackground(getResources().getDrawable(R.mipmap.ic_tab_home_normal));
                    txtTabHome.setTextColor(getResources().getColor(R.color.black));
                    break;
                }
                case 2: {
                    imgIncome.setBackground(getResources().getDrawable(R.mipmap.ic_tab_income_normal));
                    txtTabIncome.setTextColor(getResources().getColor(R.color.black));
                    break;
                }
                case 3: {
                    imgMine.setBackground(getResources().getDrawable(R.mipmap.ic_tab_mine_normal));
                    txtTabMine.setTextColor(getResources().getColor(R.color.black));
                    break;
                }
            }

            // Marks the target tab with its selected icon and a colorPrimary label, then makes
            // sure its fragment is in the container.
            switch (targetTab) {
                case 1: {
                    imgHome.setBackground(getResources().getDrawable(R.mipmap.ic_tab_home_selected));
                    txtTabHome.setTextColor(getResources().getColor(R.color.colorPrimary));

                    // Created only when the tag lookup finds nothing, as on the first visit.
                    if (targetFragment == null) {
                        targetFragment = new HomeFragment();
                    }

                    // The isAdded check keeps a fragment that the tag lookup already found from
                    // being added a second time.
                    if (!targetFragment.isAdded()) {
                        ft.add(R.id.fl_container, targetFragment, String.valueOf(targetTab));
                    }
                    break;
                }
                case 2: {
                    imgIncome.setBackground(getResources().getDrawable(R.mipmap.ic_tab_income_selected));
                    txtTabIncome.setTextColor(getResources().getColor(R.color.colorPrimary));

                    if (targetFragment == null) {
                        targetFragment = new IncomeFragment();
                    }

                    if (!targetFragment.isAdded()) {
                        ft.add(R.id.fl_container, targetFragment, String.valueOf(targetTab));
                    }
                    break;
                }
                case 3: {
                    imgMine.setBackground(getResources().getDrawable(R.mipmap.ic_tab_mine_selected));
                    txtTabMine.setTextColor(getResources().getColor(R.color.colorPrimary));

                    if (targetFragment == null) {
                        // Example: the first tap on mine finds no tag "3", so a new MineFragment
                        // is created and added under that tag; later taps find it and only show
                        // it.
                        targetFragment = new MineFragment();
                    }

                    if (!targetFragment.isAdded()) {
                        ft.add(R.id.fl_container, targetFragment, String.valueOf(targetTab));
                    }
                    break;
                }
            }

            // A target outside 1 to 3 with no tag match leaves this null, and the transaction is
            // then not committed.
            if (targetFragment != null) {
                ft.show(targetFragment).commit();
            }
        }
    }

    /**
     * 注意检测权限===============================================================================================================
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only messages with what == 1 are handled.
            switch (msg.what) {
                case 1: {
                    AMapLocation loc = (AMapLocation) msg.obj;
                    // With error code 0 the location is stored through
                    // GenApplication.setCoordinate.
                    if (loc.getErrorCode() == 0) {
                        GenApplication.setCoordinate(loc);
                    } else if (12 == loc.getErrorCode()) {
                        // The permission is requested only when it is not already granted, using
                        // Constants.ACCESS_FINE_LOCATION_COMMANDS_REQUEST_CODE as the request
                        // code.
                        if (PackageManager.PERMISSION_GRANTED != ContextCompat.checkSelfPermission(GenApplication.getApplication(), Manifest.permission.ACCESS_FINE_LOCATION)) {
                            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, Constants.ACCESS_FINE_LOCATION_COMMANDS_REQUEST_CODE);
                        }
                    } else {
                        // Any other error code stops location until the next resume starts it
                        // again.
                        mLocation.stopLocation();
                    }
                    break;
                }
            }
        }
    };

    @Override
    public void bindSuccess(final User user) {
        GenUIUtil.showTipDialog(this, "恭喜你绑定成功！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                // The id is stored only when the dialog button is pressed; onActivityResult treats
                // sUpLineId == -1 as having no upline, so it refuses a second binding after this.
                GenApplication.sUpLineId = user.getId();
                dialogInterface.dismiss();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the QRCODE_REQUEST result with RESULT_OK is handled. The "result" extra holds JSON
        // that is parsed into QrCodeInfo.
        if (Activity.RESULT_OK == resultCode) {
            if (Constants.QRCODE_REQUEST == requestCode) {
                String result = data.getExtras().getString("result");
                try {
                    QrCodeInfo info = AppService.getGson().fromJson(result, QrCodeInfo.class);

                    // Role type 1 binds only a scanned role of 1, and only while no upline is
                    // stored.
                    if (GenApplication.sRole_Type == 1) {
                        if (info.getRole() == 1) {
                            if (GenApplication.sUpLineId == -1) {
                                mPresenter.addMyUpLineCode(info.getCode());
                            } else {
                                GenUIUtil.showTipDialog(this, "你已经绑定过上级了，无需再次绑定！");
                            }
                        } else {
                            GenUIUtil.showTipDialog(this, "技师只能邀请，不能扫描用户二维码！");
                        }
                    } else if (GenApplication.sRole_Type == 0) {
                        if (info.getRole() == 0) {
                            GenUIUtil.showTipDialog(this, "成为VIP会员后才能互相邀请");
                        } else {
                            Intent intent = new Intent(this, VipActivity.class);
                            Bundle bundle = new Bundle();
                            bundle.putString("phone", info.getPhone());
                            intent.putExtras(bundle);
                            startActivity(intent);
                        }
                    } else {
                        if (GenApplication.sUpLineId == -1) {
                            mPresenter.addMyUpLineCode(info.getCode());
                        } else {
                            GenUIUtil.showTipDialog(this, "你已经绑定过上级了，无需再次绑定！");
                        }
                    }
                } catch (Exception e) {
                    // Any exception thrown by parsing or by the branches above ends up here and
                    // shows a tip message.
                    showTipMessage("请扫描本APP的二维码！");
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        // super is not called; leaving the screen is handled by CommonUtil.exit.
        CommonUtil.exit();
    }
}
