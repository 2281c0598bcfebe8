/*
 * Shows the user's orders under four tabs: all, unpaid, waiting for a comment, and done. initViews
 * builds one fragment per tab, adds all of them to the container in one transaction and then calls
 * switchTab(0). Tab clicks pass a fixed index to switchTab, which shows the fragment at that index
 * and hides the rest. mTabs and mFragments must have the same length and order, since both are
 * indexed by the same tab number.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.fragment.AllServiceOrderFragment;
import top.sydedor.footbath.ui.fragment.CompleteServiceOrderFragment;
import top.sydedor.footbath.ui.fragment.UnCommentServiceOrderFragment;
import top.sydedor.footbath.ui.fragment.UnPaidServiceOrderFragment;
import top.sydedor.footbath.ui.mvpview.ServiceOrderMvpView;
import top.sydedor.footbath.ui.presenter.ServiceOrderPresenter;

/**
 * Description: 我的订单。Four tabs, one order fragment each, switched with hide/show; the
 * fragments load their own lists, so the activity's presenter stays unused.
 */
public class ServiceOrderActivity extends BaseActivity<ServiceOrderMvpView, ServiceOrderPresenter>
        implements ServiceOrderMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.tab_all)
    TextView tabAll;
    @BindView(R.id.tab_unpaid)
    TextView tabUnpaid;
    @BindView(R.id.tab_uncomment)
    TextView tabUncomment;
    @BindView(R.id.tab_complete)
    TextView tabComplete;
    @BindView(R.id.fl_container)
    FrameLayout flContainer;

    /**
     * Index i here matches mFragments[i]; switchTab relies on that pairing.
     */
    private TextView[] mTabs;
    private Fragment[] mFragments;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_service_order;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText(R.string.my_order);

        // Tab labels come from Constants rather than string resources.
        tabAll.setText(Constants.RECORD_TYPE_ALL);
        tabUnpaid.setText(Constants.RECORD_TYPE_UNPAID);
        tabUncomment.setText(Constants.RECORD_TYPE_WAITING);
        tabComplete.setText(Constants.RECORD_TYPE_DONE);
        mTabs = new TextView[]{tabAll, tabUnpaid, tabUncomment, tabComplete};
        mFragments = new Fragment[]{new AllServiceOrderFragment(), new UnPaidServiceOrderFragment(),
                new UnCommentServiceOrderFragment(), new CompleteServiceOrderFragment()};

        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Fragments restored after a recreation are dropped, so the tabs start again from the first.
        for (Fragment restored : getSupportFragmentManager().getFragments()) {
            ft.remove(restored);
        }
        for (int i = 0; i < mFragments.length; i++) {
            // Each fragment is tagged with its index, "0" to "3", and all stay attached; switching
            // tabs only hides and shows them.
            ft.add(R.id.fl_container, mFragments[i], String.valueOf(i));
            mTabs[i].setOnClickListener(this);
        }
        // Committed before switchTab so its show and hide calls, which are queued after this
        // transaction, act on fragments that are already added.
        ft.commit();
        // Opens on the "all" tab.
        switchTab(0);
    }

    /**
     * Shows the fragment of the given tab, hides the others and colours the selected tab.
     */
    private void switchTab(int index) {
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        // Example: switchTab(2) shows the uncomment fragment and colours its tab with
        // colorPrimary, and hides fragments 0, 1 and 3 and turns their tabs black.
        for (int i = 0; i < mFragments.length; i++) {
            if (i == index) {
                ft.show(mFragments[i]);
                mTabs[i].setTextColor(getResources().getColor(R.color.colorPrimary));
            } else {
                ft.hide(mFragments[i]);
                mTabs[i].setTextColor(getResources().getColor(R.color.black));
            }
        }
        ft.commit();
    }

    @Override
    protected ServiceOrderMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ServiceOrderPresenter obtainPresenter() {
        mPresenter = new ServiceOrderPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // Maps each tab id to its position in mTabs and mFragments; any other id does nothing.
        switch (v.getId()) {
            case R.id.tab_all:
                switchTab(0);
                break;
            case R.id.tab_unpaid:
                switchTab(1);
                break;
            case R.id.tab_uncomment:
                switchTab(2);
                break;
            case R.id.tab_complete:
                switchTab(3);
                break;
        }
    }

    @Override
    public void refreshOrderList(List<ServiceOrder> orderList) {

    }

    @Override
    public void autoRefresh(boolean isAuto) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
