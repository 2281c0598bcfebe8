/*
 * Paged list of withdrawal records with two tabs, status 0 (rl_waiting) and status 1 (rl_done).
 * The role_type extra picks the user, worker or store fetch on the presenter. Each fetch sends the
 * status, 0, an offset of mPage * PAGE_LIMIT, and PAGE_LIMIT. Results come back through
 * fetchWithdrawRecord: it replaces the list when mPage is 0 and appends otherwise, while
 * autoRefresh toggles the spinner. Tab clicks and pull-to-refresh reset mPage to 0, and scrolling
 * to the end increments it.
 */
package top.sydedor.footbath.ui.activity;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.Withdraw;
import top.sydedor.footbath.ui.adapter.WithdrawRecordAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.WithdrawRecordMvpView;
import top.sydedor.footbath.ui.presenter.WithdrawRecordPresenter;
import top.sydedor.footbath.ui.widget.RecyclerViewLoadMoreListener;

public class WithdrawRecordActivity extends BaseActivity<WithdrawRecordMvpView,WithdrawRecordPresenter> implements WithdrawRecordMvpView,SwipeRefreshLayout.OnRefreshListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {


    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.rl_waiting)
    RelativeLayout rlWaiting;
    @BindView(R.id.tip_waiting)
    TextView tipWaiting;
    @BindView(R.id.rl_done)
    RelativeLayout rlDone;
    @BindView(R.id.tip_done)
    TextView tipDone;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * 0 for the rl_waiting tab, 1 for rl_done. It starts at 0, so the first load uses the waiting
     * tab.
     */
    private int mStatus = 0;
    private WithdrawRecordAdapter mAdapter;
    /**
     * The adapter is given this same list object. It is changed in place and the adapter is then
     * notified, rather than replaced.
     */
    private List<Withdraw> mWithDrawList = new ArrayList<>();
    /**
     * Page index for the offset. For example, if PAGE_LIMIT were 10, page 2 would request offset
     * 20.
     */
    private int mPage = 0;
    private int mRoleType;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_withdraw_record;
    }

    @Override
    protected void initViews() {
        Bundle extras = getIntent().getExtras();
        // The starting intent must carry extras; role_type reads as 0 when the key itself is
        // absent.
        mRoleType = extras.getInt("role_type");
        txtTitle.setText(R.string.withdraw_record);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        }
        );
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);

        LinearLayoutManager layoutManager  = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new WithdrawRecordAdapter(this,mWithDrawList);
        recyclerView.setAdapter(mAdapter);
        // Registers this activity as the load-more callback for scroll events on the list.
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager,this,0));

        rlWaiting.setOnClickListener(this);
        rlDone.setOnClickListener(this);
        // The first load asks for offset 0 with the initial status.
        if(mRoleType==0){
            mPresenter.fetchUserWithdrawRecord(mStatus,0,0,Constants.PAGE_LIMIT);
        }else if(1==mRoleType){
            mPresenter.fetchWorkerWithdrawRecord(mStatus,0,0,Constants.PAGE_LIMIT);
        }else if (2==mRoleType){
            mPresenter.fetchStoreWithdrawRecord(mStatus, 0, 0, Constants.PAGE_LIMIT);
        }

    }

    @Override
    protected WithdrawRecordMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected WithdrawRecordPresenter obtainPresenter() {
        mPresenter = new WithdrawRecordPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        // Tab click: shows the active tab's marker and sets the status. The default case keeps the
        // status but still refetches below.
        switch (v.getId()){
            case R.id.rl_waiting:
                tipWaiting.setVisibility(View.VISIBLE);
                tipDone.setVisibility(View.INVISIBLE);
                mStatus = 0;
                break;
            case R.id.rl_done:
                tipWaiting.setVisibility(View.INVISIBLE);
                tipDone.setVisibility(View.VISIBLE);
                mStatus = 1;
                break;

            default:

                break;
        }
        // Resetting the page makes fetchWithdrawRecord clear the previous tab's rows instead of
        // appending to them.
        mPage =0;
        // Restores the list view in case the previous tab had shown the empty hint.
        llHint.setVisibility(View.INVISIBLE);
        swipeRefresh.setVisibility(View.VISIBLE);
        //role 1 工人 2店铺加盟商 0其他
        if(mRoleType==0){
            mPresenter.fetchUserWithdrawRecord(mStatus,0,0,Constants.PAGE_LIMIT);
        }else if(1==mRoleType){
            mPresenter.fetchWorkerWithdrawRecord(mStatus,0,0,Constants.PAGE_LIMIT);
        }else if (2==mRoleType){
            mPresenter.fetchStoreWithdrawRecord(mStatus, 0, 0, Constants.PAGE_LIMIT);
        }

    }

    @Override
    public void fetchWithdrawRecord(List<Withdraw> withdraws) {
        // Page 0 replaces the list and later pages append. An empty later page leaves the list as
        // it was, although mPage has already advanced.
        if(mPage==0){
            mWithDrawList.clear();
        }
        mWithDrawList.addAll(withdraws);
        mAdapter.notifyDataSetChanged();
        // The hint shows only when the whole list is empty. The hidden refresh layout becomes
        // visible again only through a tab click.
        if(mWithDrawList.isEmpty()){
            llHint.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.INVISIBLE);

        }
    }

    @Override
    public void onRefresh() {
        // The offset below works out to 0 because mPage was just reset.
        mPage = 0;
        if(mRoleType==0){
            mPresenter.fetchUserWithdrawRecord(mStatus,0,mPage*Constants.PAGE_LIMIT,Constants.PAGE_LIMIT);
        }else if(1==mRoleType){
            mPresenter.fetchWorkerWithdrawRecord(mStatus,0,mPage*Constants.PAGE_LIMIT,Constants.PAGE_LIMIT);
        }else if (2==mRoleType){
            mPresenter.fetchStoreWithdrawRecord(mStatus, 0, mPage*Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
        }
    }

    @Override
    public void onLoadMore() {
        // A next-page request is skipped while a refresh is running, so a reload of page 0 and a
        // page increment are not issued together.
        if(!swipeRefresh.isRefreshing()){
            mPage++;
            if(mRoleType==0){
                mPresenter.fetchUserWithdrawRecord(mStatus,0,mPage*Constants.PAGE_LIMIT,Constants.PAGE_LIMIT);
            }else if(1==mRoleType){
                mPresenter.fetchWorkerWithdrawRecord(mStatus,0,mPage*Constants.PAGE_LIMIT,Constants.PAGE_LIMIT);
            }else if (2==mRoleType){
                mPresenter.fetchStoreWithdrawRecord(mStatus, 0, mPage*Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
            }
        }
    }

    @Override
    public void autoRefresh(final boolean isShowing) {
        // Posting defers the change to the view's message queue, so it runs on the UI thread after
        // pending layout work, whichever thread calls this.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if(isShowing){
                    swipeRefresh.setRefreshing(true);
                }else{
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }

}
