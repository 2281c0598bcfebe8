/*
 * Shows a paged, pull-to-refresh list of service orders fetched through ServiceOrderPresenter.
 * Subclasses pick which orders to show by overriding initStatus, which sets the status filter
 * before any fetch. onResume and onRefresh reload from page 0. Scrolling near the end calls
 * onLoadMore, which requests the next page. The presenter sends results to refreshOrderList and
 * controls the spinner through autoRefresh.
 */
package top.sydedor.footbath.ui.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.ui.adapter.ServiceOrderAdapter;
import top.sydedor.footbath.ui.base.BaseFragment;
import top.sydedor.footbath.ui.mvpview.ServiceOrderMvpView;
import top.sydedor.footbath.ui.presenter.ServiceOrderPresenter;
import top.sydedor.footbath.ui.widget.RecyclerViewLoadMoreListener;

public class OriginServiceOrderFragment extends BaseFragment<ServiceOrderMvpView, ServiceOrderPresenter>
	implements ServiceOrderMvpView, SwipeRefreshLayout.OnRefreshListener,
	RecyclerViewLoadMoreListener.OnLoadMoreListener {

	@BindView(R.id.recyclerView) RecyclerView recyclerView;
	@BindView(R.id.swipeRefresh) SwipeRefreshLayout swipeRefresh;
	@BindView(R.id.ll_hint) LinearLayout llHint;

	protected ServiceOrderAdapter mAdapter;

	protected int mStatus = -1; // 1 代表待评价  0 代表待付款

	/**
	 * Always sent as 0 here, since no shown code changes it.
	 */
	protected int mRangeType = 0;

	/**
	 * Zero-based page index. The request offset is mPage * PAGE_LIMIT, so page 2 starts at offset
	 * 2 × PAGE_LIMIT.
	 */
	protected int mPage = 0;

	/**
	 * The adapter holds this same list, so changes to it appear on screen after a
	 * notifyDataSetChanged call.
	 */
	protected List<ServiceOrder> serviceOrderList = new ArrayList<>();

	public OriginServiceOrderFragment() {
		// Required empty public constructor
	}

	@Override protected int getContentViewId() {
		return R.layout.frag_service_order;
	}

	@Override protected void initViews() {
		// Must run before the first fetch in onResume so that mStatus already carries the subclass
		// filter.
		initStatus();

		swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
		swipeRefresh.setOnRefreshListener(this);

		LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
		recyclerView.setLayoutManager(layoutManager);

		mAdapter = new ServiceOrderAdapter(getContext(), serviceOrderList, 0);
		recyclerView.setAdapter(mAdapter);

		recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, OriginServiceOrderFragment.this, 0));

	}

	@Override public void onResume() {
		// Reloads from page 0 on every resume, so pages loaded before are not appended twice.
		mPage = 0;
		mPresenter.fetchServiceOrders(mStatus, mRangeType, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
		super.onResume();
	}

	/**
	 * Does nothing here, so the base class fetches with mStatus -1. Subclasses override it to set
	 * their own status.
	 */
	protected void initStatus() {

	}

	@Override protected ServiceOrderMvpView obtainMvpView() {
		return this;
	}

	@Override protected ServiceOrderPresenter obtainPresenter() {
		mPresenter = new ServiceOrderPresenter();
		return mPresenter;
	}

	/**
	 * A page-0 result replaces the list, and any later page is appended. When the list is empty
	 * after that, the hint shows and the list becomes invisible.
	 */
	@Override public void refreshOrderList(List<ServiceOrder> serviceOrders) {

		if (mPage == 0) {
			serviceOrderList.clear();
		}
		serviceOrderList.addAll(serviceOrders);
		mAdapter.notifyDataSetChanged();

		if (!serviceOrderList.isEmpty()) {
			llHint.setVisibility(View.GONE);
			recyclerView.setVisibility(View.VISIBLE);

			mAdapter.notifyDataSetChanged();
		} else {
			llHint.setVisibility(View.VISIBLE);
			recyclerView.setVisibility(View.INVISIBLE);
		}

	}

	@Override public void autoRefresh(final boolean isShowing) {
		// Posting defers setRefreshing to the view's message queue, so the change runs on the UI
		// thread.
		swipeRefresh.post(new Runnable() {

			@Override public void run() {
				swipeRefresh.setRefreshing(isShowing);
			}

		});
	}

	@Override public void onRefresh() {
		mPage = 0;
		mPresenter.fetchServiceOrders(mStatus, mRangeType, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
	}

	@Override public void onLoadMore() {
		// Skipped while a refresh is running, so the page counter is not bumped while a page-0
		// reload is in flight.
		if (!swipeRefresh.isRefreshing()) {
			mPage++;
			mPresenter.fetchServiceOrders(mStatus, mRangeType, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
		}
	}

}
