/*
 * Shows a user's downline in two tabs, with the head count for each tab coming from the presenter
 * through initDownLineCount and the list for the selected tab through prepareDownLines. initViews
 * links the adapter to downLineList, then asks for the counts and for tab 0. Each tap on a tab
 * header stores the tab in mDownLineType, moves the indicator, resets the hint and list
 * visibility, and fetches that tab's list again. initViews calls mPresenter, so the presenter and
 * the bound views must already exist when it runs.
 */
package top.sydedor.footbath.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.DownLine;
import top.sydedor.footbath.model.pojo.DownLineCount;
import top.sydedor.footbath.ui.adapter.DownLineAdapter;
import top.sydedor.footbath.ui.base.BaseFragment;
import top.sydedor.footbath.ui.mvpview.UserDownLineMvpView;
import top.sydedor.footbath.ui.presenter.UserDownLinePresenter;

public class UserDownLineFragment extends BaseFragment<UserDownLineMvpView, UserDownLinePresenter>
        implements UserDownLineMvpView, View.OnClickListener {

    @BindView(R.id.txt_number_first)
    TextView txtNumberFirst;
    @BindView(R.id.tip_first)
    TextView tipFirst;
    @BindView(R.id.rl_first)
    RelativeLayout rlFirst;
    @BindView(R.id.txt_number_second)
    TextView txtNumberSecond;
    @BindView(R.id.tip_second)
    TextView tipSecond;
    @BindView(R.id.rl_second)
    RelativeLayout rlSecond;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.ll_hint)
    LinearLayout llHint;

    private DownLineAdapter mAdapter;
    /**
     * The selected tab: 0 for the first header and 1 for the second. It is passed unchanged to
     * fetchDownLines.
     */
    private int mDownLineType = 0;

    /**
     * The same list object is handed to DownLineAdapter. It must only be refilled, never
     * reassigned, or the adapter keeps drawing the old list.
     */
    private List<DownLine> downLineList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.frag_downline_user;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new DownLineAdapter(getContext(), downLineList);
        recyclerView.setAdapter(mAdapter);

        rlFirst.setOnClickListener(this);
        rlSecond.setOnClickListener(this);

        mPresenter.initDownLineCount();
        mPresenter.fetchDownLines(mDownLineType);
    }

    @Override
    protected UserDownLineMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected UserDownLinePresenter obtainPresenter() {
        mPresenter = new UserDownLinePresenter();
        return mPresenter;
    }

    @Override
    public void initDownLineCount(DownLineCount downLineCount) {
        txtNumberFirst.setText(downLineCount.getChild() + "人");
        txtNumberSecond.setText(downLineCount.getChild1() + "人");
    }

    @Override
    public void prepareDownLines(List<DownLine> downLines) {
        // The shared list is cleared and refilled, then notifyDataSetChanged lets the existing
        // adapter redraw. An empty result shows the hint and hides the list. A non-empty result
        // leaves visibility as it is, because only switchDownLineType shows the list again.
        downLineList.clear();
        downLineList.addAll(downLines);
        mAdapter.notifyDataSetChanged();

        if (downLineList.isEmpty()) {
            llHint.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Only types 0 and 1 move the tab indicator, and any other value leaves both tips unchanged.
     * In every case the hint is hidden and the list shown before the new fetch, so an empty-state
     * hint from the previous tab does not stay up.
     */
    private void switchDownLineType(int type) {
        switch (type) {
            case 0:
                tipFirst.setVisibility(View.VISIBLE);
                tipSecond.setVisibility(View.INVISIBLE);
                break;
            case 1:
                tipFirst.setVisibility(View.INVISIBLE);
                tipSecond.setVisibility(View.VISIBLE);
                break;
        }

        llHint.setVisibility(View.INVISIBLE);
        recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View view) {
        // A click from any other view keeps the current type, so it just refetches the same tab.
        switch (view.getId()) {
            case R.id.rl_first:
                mDownLineType = 0;
                break;
            case R.id.rl_second:
                mDownLineType = 1;
                break;
        }

        switchDownLineType(mDownLineType);
        mPresenter.fetchDownLines(mDownLineType);
    }
}
