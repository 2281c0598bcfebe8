/*
 * Shows one store's details in a scrolling list, fading a top toolbar in and sliding a contact bar
 * into place as the user scrolls, and lets the user call the store or start navigation to it.
 * initViews reads the store id from the intent and asks the presenter for the details.
 * initStoreDetail keeps them, builds the adapter and then asks for comments. initComments adds the
 * comments and, after the next layout pass, measures the heights the scroll listener compares
 * against; mPanelHeight and mContactPanelHeight stay 0 until that pass runs.
 */
package top.sydedor.footbath.ui.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.model.pojo.StoreDetail;
import top.sydedor.footbath.ui.adapter.StoreDetailAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.StoreDetailMvpView;
import top.sydedor.footbath.ui.presenter.StoreDetailPresenter;
import top.sydedor.footbath.ui.widget.SquareImageView;
import top.sydedor.footbath.ui.widget.VerticalScrollRecyclerView;
import top.sydedor.footbath.util.common.AMapUtil;
import top.sydedor.footbath.util.common.ColorUtil;
import top.sydedor.footbath.util.common.CommonUtil;
import top.sydedor.footbath.util.common.GenUIUtil;
import top.sydedor.footbath.util.common.StatusBarHelper;

/**
 * Acts as its own MVP view, so presenter results arrive through initStoreDetail and initComments.
 */
public class StoreDetailActivity extends BaseActivity<StoreDetailMvpView, StoreDetailPresenter> implements
        StoreDetailMvpView {

    @BindView(R.id.ll_toolBar)
    LinearLayout llToolBar;
    @BindView(R.id.recyclerView)
    VerticalScrollRecyclerView recyclerView;
    @BindView(R.id.view_mask)
    View viewBackMask;
    @BindView(R.id.fl_back)
    FrameLayout flBack;
    @BindView(R.id.view_statusBar_holder)
    View viewStatusBarHolder;

    @BindView(R.id.img_call)
    SquareImageView imgCall;
    @BindView(R.id.un_line_1)
    TextView unLine1;
    @BindView(R.id.img_guide)
    SquareImageView imgGuide;
    @BindView(R.id.rl_contact)
    RelativeLayout rlContact;

    /**
     * Created only in initStoreDetail, so initComments, which notifies it, depends on that call
     * having happened first.
     */
    private StoreDetailAdapter mAdapter;

    private int mStoreId;
    /**
     * The same object the adapter renders; initComments writes comments into it before notifying
     * the adapter.
     */
    private StoreDetail mStoreDetail;

    /**
     * Target latitude, longitude and store name as text for the navigation call in onClick; null
     * until initStoreDetail runs.
     */
    private String mTargetLat,mTargetLng,mTargetDes;

    /**
     * Number dialed by the call button: the phone field when CommonUtil.isPhoneNumber accepts it,
     * otherwise the landline.
     */
    private String mContact;

    /**
     * Scroll distance over which the toolbar goes from transparent to fully colored; measured in
     * initComments.
     */
    private int mPanelHeight;
    /**
     * Scroll offset at which the contact bar starts moving up from its starting offset.
     */
    private int mContactPanelHeight;
    /**
     * Starting downward offset of the contact bar, halfway between the pd39 and pd48 dimensions.
     */
    private float mContactScrollDistance;



    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_detail;
    }

    @Override
    protected void initViews() {
        StatusBarHelper.setStatusBarTrans(this, false);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //根据滚动距离设置toolBar变色，并移动联系栏
                Log.d("FootBath", " dy ===> " + dy + "    distance ===> "
                        + ((VerticalScrollRecyclerView) recyclerView).getScrollYDistance());
                // Uses the list's total vertical offset rather than summing dy, so the result does
                // not drift across events.
                int scrolled = ((VerticalScrollRecyclerView) recyclerView).getScrollYDistance();
                // Example: with mPanelHeight 324, scrolled 162 gives ratio 0.5, and 324 or more
                // gives 1. Before measurement mPanelHeight is 0, so even an offset of 0 fails this
                // test and gives full color.
                if (scrolled < mPanelHeight) {
                    //按比例显示
                    toolBarChange((float) scrolled / mPanelHeight);
                } else {
                    //最大
                    toolBarChange(1);
                }

                // Past the threshold the bar rises one pixel per scrolled pixel until its offset
                // reaches 0. Example: start offset 130.5 and threshold 466: scrolled 516 gives
                // delta 50 and offset 80.5; scrolled 600 gives delta 134 and offset 0. Zero
                // duration makes each move immediate.
                if (scrolled >= mContactPanelHeight) {
                    int delta = scrolled - mContactPanelHeight;
                    if ((mContactScrollDistance - delta) > 0) {
                        rlContact.animate().translationY(mContactScrollDistance - delta).setDuration(0).start();
                    }else {
                        rlContact.animate().translationY(0f).setDuration(0).start();
                    }
                }else {
                    // Below the threshold the bar returns to its starting offset, so scrolling
                    // back up undoes the slide.
                    initContactViewLocation();
                }

            }
        });
        // Places the contact bar at its starting offset before any scroll happens.
        initContactViewLocation();

        flBack.setOnClickListener(this);
        imgCall.setOnClickListener(this);
        imgGuide.setOnClickListener(this);

        //初始化数据
        Bundle extras = getIntent().getExtras();
        // Kept for the comment request issued later from initStoreDetail.
        mStoreId = extras.getInt("storeId");
        // Sends the location held in GenApplication along with the store id.
        mPresenter.fetchStoreDetail(mStoreId, GenApplication.sLatitude, GenApplication.sLongitude);

    }

    /**
     * Recomputes the start offset from dimensions on every call and applies it at once. Example:
     * pd39 = 117px and pd48 = 144px give 117 + 27 / 2 = 130.5.
     */
    private void initContactViewLocation() {
        float minHeight = getResources().getDimension(R.dimen.pd39);
        float maxHeight = getResources().getDimension(R.dimen.pd48);
        mContactScrollDistance = minHeight + (maxHeight - minHeight) / 2;
        rlContact.animate().translationY(mContactScrollDistance).setDuration(0).start();
    }

    /**
     * 根据百分比改变颜色透明度渐变
     */
    private void toolBarChange(float ratio) {
        // Ratio 0 passes the transparent start color and 1 the colorPrimary end; the back mask
        // moves the other way, fully opaque at 0 and hidden at 1.
        llToolBar.setBackgroundColor(ColorUtil.getNewColorByStartEndColor(this, ratio,
                R.color.transparent, R.color.colorPrimary));
        viewBackMask.setAlpha(1 - ratio);
    }


    @Override
    protected StoreDetailMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected StoreDetailPresenter obtainPresenter() {
        mPresenter = new StoreDetailPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fl_back:
                onBackPressed();
                break;
            case R.id.img_call:
                // The dialog's confirm handler chooses between dialing and asking for CALL_PHONE.
                GenUIUtil.showTipDialog(this, "需要联系店铺，立即拨打电话？", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        if (ActivityCompat.checkSelfPermission(StoreDetailActivity.this, Manifest.permission.CALL_PHONE)
                                == PackageManager.PERMISSION_GRANTED) {
                            // The call starts only when CALL_PHONE is already granted; otherwise it
                            // is asked for, and the next tap calls.
                            Intent intent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + mContact));
                            startActivity(intent);
                        } else {
                            ActivityCompat.requestPermissions(StoreDetailActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 4602);
                        }
                    }
                });
                break;
            case R.id.img_guide:
                // Navigation starts only when that package is reported installed; otherwise a tip
                // dialog asks the user to install the map app.
                if (AMapUtil.isInstallByRead("com.autonavi.minimap")) {
                    // Uses the target fields set in initStoreDetail; before details arrive they
                    // are still null.
                    AMapUtil.goToNaviActivity(this, "FootBath", mTargetDes, mTargetLat,mTargetLng, "1", "2");
                } else {
                    GenUIUtil.showTipDialog(this, "请先在应用商店下载安装高德地图！");
                }
                break;
            default:break;
        }
    }


    @Override
    public void initStoreDetail(StoreDetail storeDetail) {
        mStoreDetail = storeDetail;

        // The store's phone wins when it looks like a phone number; otherwise the landline is
        // used, whatever it holds.
        String phone = mStoreDetail.getStore().getPhone();
        mContact = phone;
        if (!CommonUtil.isPhoneNumber(phone)) {
            mContact = mStoreDetail.getStore().getLandline();
        }
        // Coordinates are turned into text here because the navigation call takes strings.
        mTargetLat = mStoreDetail.getStore().getLat() + "";
        mTargetLng = mStoreDetail.getStore().getLng() + "";
        mTargetDes = mStoreDetail.getStore().getName();

        // A new adapter is built and attached each time details arrive, replacing any earlier one.
        mAdapter = new StoreDetailAdapter(recyclerView, mStoreDetail);
        recyclerView.setAdapter(mAdapter);


        //获取评论
        mPresenter.fetchComments(mStoreId);
    }

    @Override
    public void initComments(List<Comment> comments) {
        // Writing into the shared detail object and notifying makes the adapter redraw with the
        // comments.
        mStoreDetail.setComments(comments);
        mAdapter.notifyDataSetChanged();

        //布局完成后计算各面板高度
        llToolBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Removing itself first makes the measurement run once per initComments call.
                llToolBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                //设置状态栏高度
                ViewGroup.LayoutParams params = viewStatusBarHolder.getLayoutParams();
                // The status bar holder is sized to the status bar height so the toolbar content
                // sits below the bar.
                int statusHeight = StatusBarHelper.measureStatusHeight(StoreDetailActivity.this);
                params.height = statusHeight;
                viewStatusBarHolder.setLayoutParams(params);

                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                DisplayMetrics dm = new DisplayMetrics();
                wm.getDefaultDisplay().getMetrics(dm);
                // Example: screen width 1080, status bar 72 and pd48 144 give 540 − 72 − 144 =
                // 324.
                mPanelHeight = (int) (dm.widthPixels / 2 - statusHeight - getResources().getDimension(R.dimen.pd48));
                // Jumping to the top and resetting the toolbar keeps both in line with the contact
                // bar's start offset.
                recyclerView.scrollToPosition(0);
                toolBarChange(0);
                View firstItem = recyclerView.getLayoutManager().findViewByPosition(0);
                // The first row may not be laid out yet; then mContactPanelHeight keeps its
                // previous value.
                if (firstItem != null) {
                    // Example: first row 800 high, pd39 117, status bar 72 and pd48 144 give 683 −
                    // 72 − 144 − 1 = 466.
                    mContactPanelHeight = (int) (firstItem.getHeight() - getResources().getDimension(R.dimen.pd39)) -
                            statusHeight - (int) getResources().getDimension(R.dimen.pd48) - 1;
                    Log.d("FootBath", "top height = " + firstItem.getHeight() + "header height = " + mContactPanelHeight);

                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Applies the left_in/right_out pair as the closing animation after the activity finishes.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
