/*
 * Shows a paged list of change records with an income tab and an outcome tab, pull-to-refresh and
 * scroll loading. The role type from the intent chooses the presenter call: 0 uses
 * fetchUserChangeLog, 1 uses fetchWorkerChangeLog, and any other value requests nothing.
 * mChangeLogType (0 after an income tab click, 1 after an outcome click) and mPage are shared by
 * every request path. fetchChangeLog uses mPage to decide whether to replace or append. When the
 * list ends up empty, a hint view takes the list's place.
 */
package top.sydedor.footbath.ui.activity;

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
import top.sydedor.footbath.model.pojo.ChangeLog;
import top.sydedor.footbath.ui.adapter.ChangeLogAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.ChangeLogMvpView;
import top.sydedor.footbath.ui.presenter.ChangeLogPresenter;
import top.sydedor.footbath.ui.widget.RecyclerViewLoadMoreListener;

public class ChangeLogActivity extends BaseActivity<ChangeLogMvpView, ChangeLogPresenter>
        implements ChangeLogMvpView,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerViewLoadMoreListener.OnLoadMoreListener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.rl_income)
    RelativeLayout rlIncome;
    @BindView(R.id.rl_outcome)
    RelativeLayout rlOutcome;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.tip_income)
    TextView tipIncome;
    @BindView(R.id.tip_outcome)
    TextView tipOutcome;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;

    private int mRoleType;
    private ChangeLogAdapter mAdapter;
    private List<ChangeLog> mChangeLogList = new ArrayList<>();
    /**
     * Selects the income (0) or outcome (1) records and is passed as the first argument of every
     * fetch.
     */
    private int mChangeLogType = 0;
    /**
     * Zero-based page index. For example, page 3 with a limit of 10 starts at offset 30.
     */
    private int mPage = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_changelog;
    }

    @Override
    protected void initViews() {
        // The launching intent has to carry an int extra named "role_type".
        mRoleType = getIntent().getExtras().getInt("role_type");

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);
        txtTitle.setText(R.string.income_detail);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ChangeLogAdapter(this, mChangeLogList);
        recyclerView.setAdapter(mAdapter);
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager,
                this, 0));
        rlIncome.setOnClickListener(this);
        rlOutcome.setOnClickListener(this);

        if (mRoleType == 0) {
            // The initial load asks for the income type at offset 0. The second argument is 0 in
            // every call in this class.
            mPresenter.fetchUserChangeLog(mChangeLogType, 0, 0, Constants.PAGE_LIMIT);
        } else if (1 == mRoleType) {
            mPresenter.fetchWorkerChangeLog(mChangeLogType, 0, 0, Constants.PAGE_LIMIT);
        }

    }

    @Override
    protected ChangeLogMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ChangeLogPresenter obtainPresenter() {
        mPresenter = new ChangeLogPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rl_income:
                tipIncome.setVisibility(View.VISIBLE);
                tipOutcome.setVisibility(View.INVISIBLE);
                mChangeLogType = 0;
                break;
            case R.id.rl_outcome:
                tipOutcome.setVisibility(View.VISIBLE);
                tipIncome.setVisibility(View.INVISIBLE);
                mChangeLogType = 1;
                break;
        }
        // Switching tabs restarts at page 0, so fetchChangeLog clears the previous tab's rows. The
        // hint is hidden and the list shown again in case an earlier empty result had swapped
        // them. Any other clicked id also reaches this refetch, keeping the current type.
        mPage = 0;
        llHint.setVisibility(View.INVISIBLE);
        swipeRefresh.setVisibility(View.VISIBLE);
        if (mRoleType == 0) {
            mPresenter.fetchUserChangeLog(mChangeLogType, 0, 0, Constants.PAGE_LIMIT);
        } else if (1 == mRoleType) {
            mPresenter.fetchWorkerChangeLog(mChangeLogType, 0, 0, Constants.PAGE_LIMIT);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void fetchChangeLog(List<ChangeLog> changeLogs) {
        // A page-0 result replaces the list; later pages are appended.
        if (mPage == 0) {
            mChangeLogList.clear();
        }
        mChangeLogList.addAll(changeLogs);
        mAdapter.notifyDataSetChanged();

        // Checked after merging, so an empty later page leaves a non-empty list visible. The hint
        // appears only when no rows are left at all.
        if (mChangeLogList.isEmpty()) {
            llHint.setVisibility(View.VISIBLE);
            swipeRefresh.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onRefresh() {
        mPage = 0;
        if (mRoleType == 0) {
            mPresenter.fetchUserChangeLog(mChangeLogType, 0, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
        } else if (1 == mRoleType) {
            mPresenter.fetchWorkerChangeLog(mChangeLogType, 0, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
        }
    }

    @Override
    public void onLoadMore() {
        // While a refresh is running, mPage must stay at 0. If it moved on before the refresh
        // result arrived, fetchChangeLog would append that result instead of replacing the list.
        if (!swipeRefresh.isRefreshing()) {
            mPage++;
            if (mRoleType == 0) {
                mPresenter.fetchUserChangeLog(mChangeLogType, 0, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
            } else if (1 == mRoleType) {
                mPresenter.fetchWorkerChangeLog(mChangeLogType, 0, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
            }
        }
    }

    @Override
    public void autoRefresh(final boolean isShowing) {
        // Posting runs setRefreshing on the view's UI thread, whichever thread the presenter calls
        // back from.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (isShowing) {
                    swipeRefresh.setRefreshing(true);
                } else {
                    swipeRefresh.setRefreshing(false);
                }
            }
        });
    }
}
