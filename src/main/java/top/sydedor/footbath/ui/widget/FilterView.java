/*
 * Provides a filter bar with three tabs: the first slides a two-list panel (areas on the left, the
 * chosen area's stores on the right) down over a dimming mask, and the other two close the panel
 * and report a range type to a listener. Clicks and the delayed tabClick both set mTargetType,
 * then call show or hide, and run tabSwitch only when the target differs from mCurrentType.
 * isShowing guards show and hide so repeated calls do nothing, and mPanelHeight, measured in show,
 * is the distance hide slides the panel back up.
 */
package top.sydedor.footbath.ui.widget;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.ui.adapter.FilterLeftAdapter;
import top.sydedor.footbath.ui.adapter.FilterRightAdapter;

/**
 * 筛选控件
 */
public class FilterView extends LinearLayout implements View.OnClickListener {

    @BindView(R.id.txt_all_city)
    TextView txtAllCity;
    @BindView(R.id.img_arrow)
    ImageView imgArrow;
    @BindView(R.id.ll_all_city)
    LinearLayout llAllCity;
    @BindView(R.id.txt_location)
    TextView txtLocation;
    @BindView(R.id.ll_location)
    LinearLayout llLocation;
    @BindView(R.id.txt_comment)
    TextView txtComment;
    @BindView(R.id.ll_comment)
    LinearLayout llComment;
    @BindView(R.id.recycler_left)
    RecyclerView recyclerLeft;
    @BindView(R.id.recycler_right)
    RecyclerView recyclerRight;
    @BindView(R.id.rl_content)
    RelativeLayout rlContent;
    @BindView(R.id.bg_mask)
    View bgMask;
    /**
     * Tab state: mCurrentType is the tab last applied and mTargetType the one being applied; 0
     * means none yet, 1 is the city panel, 2 and 3 are the range tabs.
     */
    private Context mContext;
    private boolean isShowing = false;
    private int mPanelHeight;
    private int mCurrentType = 0;
    private int mTargetType = 0;
    private FilterRightAdapter mRightAdapter;
    private FilterLeftAdapter mLeftAdapter;
    /**
     * Both lists are the same instances the adapters hold, so they are cleared and refilled in
     * place and then followed by notifyDataSetChanged rather than replaced.
     */
    private List<Store> mStoreList = new ArrayList<>();
    private OnRangeTypeClick onRangeTypeClick;
    /**
     * Selecting an area on the left replaces the right list's contents with that area's stores.
     */
    private FilterLeftAdapter.OnLeftClickListener onLeftClickListener = new FilterLeftAdapter.OnLeftClickListener() {
        @Override
        public void onLeftClickListener(Area area) {
            mStoreList.clear();
            mStoreList.addAll(area.getStoreDtos());
            mRightAdapter.notifyDataSetChanged();
        }
    };
    private List<Area> areaList = new ArrayList<>();
    private List<Area> areas;

    public FilterView(Context context) {
        super(context);
        initView(context);

    }

    public FilterView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public FilterView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public void setOnRangeTypeClick(OnRangeTypeClick onRangeTypeClick) {
        this.onRangeTypeClick = onRangeTypeClick;
    }

    /**
     * Expects at least one area, since the right list always starts with the stores of
     * areas.get(0); an empty list throws. The first call creates both adapters, and later calls
     * refill the existing lists.
     */
    public void setAreas(List<Area> areas) {
        this.areas = areas;
        if (mLeftAdapter == null) {
            areaList.addAll(areas);
            mLeftAdapter = new FilterLeftAdapter(mContext, areaList, onLeftClickListener);
            recyclerLeft.setAdapter(mLeftAdapter);
        } else {
            areaList.clear();
            areaList.addAll(areas);
            mLeftAdapter.notifyDataSetChanged();
        }

        if (mRightAdapter == null) {
            mStoreList.addAll(areas.get(0).getStoreDtos());
            mRightAdapter = new FilterRightAdapter(mContext, mStoreList);
            recyclerRight.setAdapter(mRightAdapter);
        } else {
            mStoreList.clear();
            mStoreList.addAll(areas.get(0).getStoreDtos());
            mRightAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Inflates the layout into this view, binds the fields, routes the three tabs and the mask to
     * onClick, and starts with the mask and panel hidden.
     */
    private void initView(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.view_filter, this);
        ButterKnife.bind(this, view);

        llAllCity.setOnClickListener(this);
        llLocation.setOnClickListener(this);
        llComment.setOnClickListener(this);

        bgMask.setOnClickListener(this);

        LinearLayoutManager layoutManagerLeft = new LinearLayoutManager(mContext);
        LinearLayoutManager layoutManagerRight = new LinearLayoutManager(mContext);
        recyclerLeft.setLayoutManager(layoutManagerLeft);
        recyclerRight.setLayoutManager(layoutManagerRight);

        bgMask.setVisibility(View.GONE);
        rlContent.setVisibility(View.GONE);
    }

    /**
     * A mask click leaves mTargetType unchanged, so it only closes the panel and never triggers
     * tabSwitch. Example: current 2, click city sets 1 and tabSwitch(1) does nothing, so a later
     * click on location runs tabSwitch(2) again and reports 0 again.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_all_city:
                mTargetType = 1;
                show();
                break;
            case R.id.ll_location:
                mTargetType = 2;
                hide();
                break;
            case R.id.ll_comment:
                mTargetType = 3;
                hide();
                break;
            case R.id.bg_mask:
                hide();
                break;
            default:
                break;
        }

        if (mTargetType != mCurrentType) {
            tabSwitch(mTargetType);
        }

        mCurrentType = mTargetType;
    }

    /**
     * Highlights the chosen range tab in yellow at full alpha, dims the other to black at 0.54,
     * and reports 0 for tab 2 or 1 for tab 3; any other type does nothing.
     */
    private void tabSwitch(int targetType) {
        switch (targetType) {
            case 2:
                txtLocation.setTextColor(mContext.getResources().getColor(R.color.yellow));
                txtComment.setTextColor(mContext.getResources().getColor(R.color.black));
                txtLocation.setAlpha(1f);
                txtComment.setAlpha(0.54f);
                if (onRangeTypeClick != null) {
                    onRangeTypeClick.onRangeTypeClick(0);
                }
                break;
            case 3:
                txtLocation.setTextColor(mContext.getResources().getColor(R.color.black));
                txtComment.setTextColor(mContext.getResources().getColor(R.color.yellow));
                txtLocation.setAlpha(0.54f);
                txtComment.setAlpha(1f);
                if (onRangeTypeClick != null) {
                    onRangeTypeClick.onRangeTypeClick(1);
                }
                break;
        }
    }

    /**
     * Applies the same tab logic as a click after 200 ms; an item outside 1 to 3 leaves
     * mTargetType as it was, so only the current-type update runs.
     */
    public void tabClick(final int item) {
        postDelayed(new Runnable() {
            @Override
            public void run() {
                switch (item) {
                    case 1:
                        mTargetType = 1;
                        show();
                        break;
                    case 2:
                        mTargetType = 2;
                        hide();
                        break;
                    case 3:
                        mTargetType = 3;
                        hide();
                        break;
                }

                if (mTargetType != mCurrentType) {
                    tabSwitch(mTargetType);
                }

                mCurrentType = mTargetType;
            }
        }, 200);
    }

    /**
     * The panel's height is known only after layout, so the listener waits for the next global
     * layout, removes itself so it runs once, stores the height and slides the panel from -height
     * to 0 over 200 ms.
     */
    private void show() {
        if (!isShowing) {
            isShowing = true;

            txtAllCity.setTextColor(mContext.getResources().getColor(R.color.yellow));
            txtAllCity.setAlpha(1f);

            bgMask.setVisibility(View.VISIBLE);
            rlContent.setVisibility(View.VISIBLE);
            rlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rlContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    mPanelHeight = rlContent.getHeight();

                    ObjectAnimator anim = ObjectAnimator.ofFloat(rlContent, "translationY", -mPanelHeight, 0);
                    anim.setDuration(200).start();

                }
            });

            imgArrow.animate().rotation(180).setDuration(200).start();
        }
    }

    /**
     * The mask goes away at once while the panel slides up by mPanelHeight over 200 ms; the panel
     * stays VISIBLE, only moved out of place, and the city label is reset after the same 200 ms so
     * its colour changes when the slide ends.
     */
    public void hide() {
        if (isShowing) {
            isShowing = false;

            //在动画执行后执行下面的操作

            postDelayed(new Runnable() {
                @Override
                public void run() {
                    txtAllCity.setTextColor(mContext.getResources().getColor(R.color.black));
                    txtAllCity.setAlpha(0.54f);

                }
            }, 200);

            bgMask.setVisibility(View.GONE);
            ObjectAnimator anim = ObjectAnimator.ofFloat(rlContent, "translationY", 0, -mPanelHeight);
            anim.setDuration(200).start();

            imgArrow.animate().rotation(0).setDuration(200).start();
        }
    }

    public boolean isShowing() {
        return isShowing;
    }

    public interface OnRangeTypeClick {
        void onRangeTypeClick(int type);
    }
}
