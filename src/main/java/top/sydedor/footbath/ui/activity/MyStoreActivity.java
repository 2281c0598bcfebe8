/*
 * Shows one store's trade summary and its service orders in a single RecyclerView. initViews reads
 * the "storeId" extra and asks the presenter for the trade. initStoreTrade builds the adapter from
 * that trade and the shared orderList, then requests the first page of orders. initOrderList fills
 * the list and scrolls back to the top. Orders are requested only from initStoreTrade, after the
 * adapter has been set.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.model.pojo.StoreTrade;
import top.sydedor.footbath.ui.adapter.MyStoreAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.MyStoreMvpView;
import top.sydedor.footbath.ui.presenter.MyStorePresenter;

public class MyStoreActivity extends BaseActivity<MyStoreMvpView,MyStorePresenter>
    implements MyStoreMvpView {

    @BindView(R.id.toolbar)      Toolbar toolbar;
    @BindView(R.id.txt_title)    TextView txtTitle;
    @BindView(R.id.recyclerView) RecyclerView recyclerView;

    private MyStoreAdapter mAdapter;
    private StoreTrade mStoreTrade = new StoreTrade();
    /**
     * mPage starts at 0, the first page; while it is 0, initOrderList replaces the list instead of
     * appending to it.
     */
    private int mStoreId,mPage;
    /**
     * This list object is given to the adapter constructor and later changed in place by
     * initOrderList before notifyDataSetChanged.
     */
    private List<ServiceOrder> orderList = new ArrayList<>();

    @Override protected int getContentViewId() {
        return R.layout.activity_my_store;
    }

    @Override protected void initViews() {
        // getExtras() must not be null; Bundle.getInt returns 0 when "storeId" is missing.
        mStoreId = getIntent().getExtras().getInt("storeId");
        txtTitle.setText(R.string.store_detail);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                MyStoreActivity.this.onBackPressed();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);

        mPresenter.fetchStoreTrad(mStoreId);
    }

    @Override protected MyStoreMvpView obtainMvpView() {
        return this;
    }

    @Override protected MyStorePresenter obtainPresenter() {
        mPresenter = new MyStorePresenter();
        return mPresenter;
    }

    @Override public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    @Override public void initStoreTrade(StoreTrade trade) {
        // A new adapter is built each time a trade arrives, holding the current orderList.
        mAdapter = new MyStoreAdapter(this,trade,orderList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

        // The order request uses the store id taken from the returned trade, not mStoreId, and
        // asks for Constants.PAGE_LIMIT rows.
        mPresenter.fetchStoreOrders(trade.getStore().getId(),0,0,Constants.PAGE_LIMIT);
    }

    @Override public void initOrderList(List<ServiceOrder> orders) {
        // Clearing on page 0 means a reload does not duplicate rows; for example, delivering 10
        // orders twice on page 0 leaves 10, not 20.
        if(mPage == 0) orderList.clear();
        orderList.addAll(orders);
        mAdapter.notifyDataSetChanged();
        // The scroll waits for the next layout pass so the new rows are measured first; the
        // listener removes itself before scrolling, so it fires once per delivery.
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override public void onGlobalLayout() {
                recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                recyclerView.scrollToPosition(0);
            }
        });
    }
}
