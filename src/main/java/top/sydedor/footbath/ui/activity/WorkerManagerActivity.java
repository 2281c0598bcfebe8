/*
 * Shows a list of hand workers that a presenter loads for the current user id. initViews wires the
 * back toolbar and a linear RecyclerView over workerList, then requests the data. The presenter
 * answers through initHandWorkers, which updates workerList and tells the adapter to redraw. The
 * adapter must be created before the fetch, because that callback calls mAdapter.
 */
package top.sydedor.footbath.ui.activity;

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
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.pojo.SimpleHandWorker;
import top.sydedor.footbath.ui.adapter.WorkerManageAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.WorkerManageMvpView;
import top.sydedor.footbath.ui.presenter.WorkerManagerPresenter;

/**
 * @ClassName WorkerManagerActivity
 * @Description 手技人员管理
 */
public class WorkerManagerActivity extends BaseActivity<WorkerManageMvpView, WorkerManagerPresenter> implements WorkerManageMvpView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;
    private WorkerManageAdapter mAdapter;

    private List<SimpleHandWorker> workerList = new ArrayList<>();
    /**
     * Page index; while it is 0, each result replaces the list instead of being appended to it.
     */
    private int mPage = 0;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_worker_manage;
    }

    @Override
    protected void initViews() {
        txtTitle.setText(R.string.manage_handworker);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new WorkerManageAdapter(this, workerList);
        recyclerView.setAdapter(mAdapter);
        mPresenter.fetchHandworkers(GenApplication.sUid);
    }

    @Override
    protected WorkerManageMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected WorkerManagerPresenter obtainPresenter() {
        // Stored in mPresenter as well as returned, so initViews can call fetchHandworkers on it.
        mPresenter = new WorkerManagerPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super.onBackPressed so the left-in, right-out slide applies to this closing
        // screen; the toolbar arrow also routes here.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void initHandWorkers(List<SimpleHandWorker> workers) {
        // On the first page old rows are dropped, so a repeated load does not show duplicates.
        if (mPage == 0) {
            workerList.clear();
        }
        workerList.addAll(workers);
        mAdapter.notifyDataSetChanged();
        // An empty result shows the hint; INVISIBLE hides the list but keeps its layout space.
        if (workerList.isEmpty()) {
            llHint.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }
}
