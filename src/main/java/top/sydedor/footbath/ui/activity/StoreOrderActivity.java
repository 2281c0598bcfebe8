/*
 * Lists service orders page by page with pull-to-refresh and load-more. orderList is the list
 * object handed to the adapter; initOrderList appends each result to it, clearing it first when
 * mPage is 0, and swaps between the list and an empty hint. onRefresh resets mPage to 0 and
 * onLoadMore advances it; both ask for PAGE_LIMIT orders starting at mPage × PAGE_LIMIT. mPage
 * therefore has to still match the last request when its result arrives.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.ui.adapter.ServiceOrderAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.StoreOrderMvpView;
import top.sydedor.footbath.ui.presenter.StoreOrderPresenter;
import top.sydedor.footbath.ui.widget.RecyclerViewLoadMoreListener;

public class StoreOrderActivity extends BaseActivity<StoreOrderMvpView, StoreOrderPresenter> implements StoreOrderMvpView,
        SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;

    private ServiceOrderAdapter mAdapter;
    /**
     * The same instance given to the adapter and never reassigned, so changes show after
     * notifyDataSetChanged.
     */
    private List<ServiceOrder> orderList = new ArrayList<>();
    /**
     * Zero-based page of the latest request; 0 makes the next result replace the list.
     */
    private int mPage = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_order;
    }

    @Override
    protected void initViews() {
        txtTitle.setText(R.string.my_order);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ServiceOrderAdapter(this, orderList, 1);
        recyclerView.setAdapter(mAdapter);

        // Scroll listener that calls onLoadMore through this activity.
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));
        // The first load matches a refresh: offset 0, one page.
        mPresenter.fetchStoreOrders(0, 0, Constants.PAGE_LIMIT);
    }

    @Override
    protected StoreOrderMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected StoreOrderPresenter obtainPresenter() {
        mPresenter = new StoreOrderPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void initOrderList(List<ServiceOrder> orderList) {
        //第一页数据替换旧列表
        if (mPage == 0) {
            // A first page replaces whatever was shown before.
            this.orderList.clear();
        }
        // Later pages are appended after the earlier ones.
        this.orderList.addAll(orderList);
        mAdapter.notifyDataSetChanged();

        // With nothing to show, the hint appears and the list is hidden with INVISIBLE, which
        // keeps its space in the layout.
        if (this.orderList.isEmpty()) {
            llHint.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            llHint.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void autoRefresh(final boolean isShowing) {
        // Posting queues the change on the view's message queue instead of applying it inside the
        // caller.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(isShowing);
            }
        });
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        // Example: after a refresh mPage is 0, so the offset is 0.
        mPresenter.fetchStoreOrders(0, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
    }

    @Override
    public void onLoadMore() {
        // Ignored while the refresh spinner shows, so a load-more cannot add onto a list that is
        // about to be replaced.
        if (!swipeRefresh.isRefreshing()) {
            // The page advances before the request. Example: with PAGE_LIMIT 10, the second
            // load-more has mPage 2 and asks from offset 20.
            mPage++;
            mPresenter.fetchStoreOrders(0, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
        }
    }
}
