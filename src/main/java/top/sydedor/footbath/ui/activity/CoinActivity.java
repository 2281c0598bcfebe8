/*
 * Shows the user's balance and a paged list of records, both loaded through CoinPresenter, which
 * calls back into initCoin and initCoinRecord. Paging is driven by mPage: pull-to-refresh resets
 * it to 0, load-more increments it, and each request asks for PAGE_LIMIT records starting at
 * offset mPage * PAGE_LIMIT. The activity registers on the app event bus in initViews and
 * unregisters in onDestroy, so onShareCoin can update the balance shown after a share elsewhere.
 * Only users with sRole_Type 3 get the share row, which opens ShareCoinActivity with the current
 * Bi.
 */
package top.sydedor.footbath.ui.activity;

import android.os.Bundle;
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

import org.greenrobot.eventbus.Subscribe;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.Bi;
import top.sydedor.footbath.model.pojo.BiRecord;
import top.sydedor.footbath.ui.adapter.CoinRecordAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.CoinMvpView;
import top.sydedor.footbath.ui.presenter.CoinPresenter;
import top.sydedor.footbath.ui.widget.RecyclerViewLoadMoreListener;
import top.sydedor.footbath.util.common.CommonUtil;

/**
 * Description: 所有币
 */

public class CoinActivity extends BaseActivity<CoinMvpView, CoinPresenter> implements CoinMvpView, SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txt_coin)
    TextView txtCoin;
    @BindView(R.id.ll_share)
    LinearLayout llShare;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;

    private CoinRecordAdapter mAdapter;
    private List<BiRecord> biRecordList = new ArrayList<>();
    /**
     * Set by initCoin and kept in step by onShareCoin; it is the object handed to
     * ShareCoinActivity.
     */
    private Bi mBi;
    /**
     * Zero-based page index shared by onRefresh, onLoadMore and initCoinRecord, which reads it to
     * decide whether to clear the list.
     */
    private int mPage = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coin;
    }

    @Override
    protected void initViews() {
        // Must stay paired with the unregister in onDestroy so the bus stops delivering
        // onShareCoin to a destroyed activity.
        AppService.getBus().register(this);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText(R.string.my_coin);
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);
        if (GenApplication.sRole_Type == 3) {
            llShare.setVisibility(View.VISIBLE);
            // For other roles the row keeps its layout visibility and gets no listener, so onClick
            // never sees ll_share.
            llShare.setOnClickListener(this);
        }
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter shares biRecordList, so later changes to that list only need
        // notifyDataSetChanged.
        mAdapter = new CoinRecordAdapter(this, biRecordList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(
                layoutManager, this, 0));

        // Initial load: the balance plus page 0, which is offset 0.
        mPresenter.fetchMyCoin();
        mPresenter.fetchCoinRecord(Constants.PAGE_LIMIT, mPage * Constants.PAGE_LIMIT);
    }

    @Override
    protected CoinMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected CoinPresenter obtainPresenter() {
        mPresenter = new CoinPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_share:
                Bundle bundle = new Bundle();
                // Passes whichever Bi initCoin or onShareCoin last stored.
                bundle.putParcelable("bi", mBi);
                CommonUtil.startActivity(this, llShare, ShareCoinActivity.class, bundle);
                break;
        }
    }

    @Override
    public void initCoin(Bi bi) {
        mBi = bi;
        txtCoin.setText(String.valueOf(bi.getBi()));
    }

    @Override
    public void initCoinRecord(List<BiRecord> biRecords) {
        // the first page replaces the records shown before a refresh
        if (mPage == 0) {
            biRecordList.clear();
        }
        biRecordList.addAll(biRecords);
        mAdapter.notifyDataSetChanged();
        // Checked after merging, so an empty page 0 with no earlier records shows the hint and
        // hides the list.
        if (biRecordList.isEmpty()) {
            llHint.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void autoRefresh(final boolean isShowing) {
        // Posting queues the change on the view's message queue so it runs on the UI thread after
        // pending work.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                swipeRefresh.setRefreshing(isShowing);
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Subscribe
    public void onShareCoin(Bi bi) {
        // The posted Bi already holds the balance left, so a later share starts from it.
        mBi.setBi(bi.getBi());
        txtCoin.setText(String.valueOf(bi.getBi()));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AppService.getBus().unregister(this);
    }

    @Override
    public void onRefresh() {
        // Back to page 0 so the reply replaces the list in initCoinRecord.
        mPage = 0;
        mPresenter.fetchCoinRecord(Constants.PAGE_LIMIT, mPage * Constants.PAGE_LIMIT);
    }

    @Override
    public void onLoadMore() {
        // Skipped during a refresh: incrementing here would make mPage nonzero before the page-0
        // reply arrives, so initCoinRecord would append to the old records instead of replacing
        // them.
        if (!swipeRefresh.isRefreshing()) {
            mPage++;
            // For example, mPage 2 requests PAGE_LIMIT records starting at offset 2 * PAGE_LIMIT.
            mPresenter.fetchCoinRecord(Constants.PAGE_LIMIT, mPage * Constants.PAGE_LIMIT);
        }
    }
}
