/*
 * Shows a worker's three levels of down lines, with the head count of each level and a list for
 * the selected level. Setup loads the counts and the level-0 list. A tap on one of the three
 * panels sets mDownLineType, moves the marker, and fetches that level's list. Results come back
 * through prepareDownLines, which refills the one list object the adapter shares. An empty result
 * swaps the list for a hint view, and the next panel tap swaps them back before fetching.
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
import top.sydedor.footbath.ui.mvpview.HandworkerDownLineMvpView;
import top.sydedor.footbath.ui.presenter.HandworkerDownLinePresenter;

/**
 * 技术师下线管理页面
 */
public class HandworkerDownLineFragment extends BaseFragment<HandworkerDownLineMvpView, HandworkerDownLinePresenter>
        implements HandworkerDownLineMvpView, View.OnClickListener {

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

    @BindView(R.id.line_third)
    TextView lineThird;

    @BindView(R.id.txt_number_third)
    TextView txtNumberThird;

    @BindView(R.id.tip_third)
    TextView tipThird;

    @BindView(R.id.rl_third)
    RelativeLayout rlThird;

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.ll_hint)
    LinearLayout llHint;

    //标记点击的下线类型 0表示第一层，1表示第二层，2表示第三层
    private int mDownLineType = 0;

    //recyclerView 的适配器，显示数据
    private DownLineAdapter mAdapter;

    //保存取出的下线数据
    private List<DownLine> downLineList = new ArrayList<>();

    @Override
    protected int getContentViewId() {
        return R.layout.frag_downline_handworker;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        // The adapter gets the same list object that prepareDownLines later refills, so the list
        // must be changed in place and never replaced.
        mAdapter = new DownLineAdapter(getContext(), downLineList);
        recyclerView.setAdapter(mAdapter);
        rlFirst.setOnClickListener(this);
        rlSecond.setOnClickListener(this);
        rlThird.setOnClickListener(this);
        // Both requests are started at once, and neither waits for the other.
        mPresenter.initDownLineCount();//获取三种下线的基本信息
        // Default level 0, but switchDownLineType is not called here, so the tip views keep their
        // layout visibility until the first tap.
        mPresenter.fetchDownLines(this.mDownLineType);//默认获取第一层级的数据信息
    }

    @Override
    protected HandworkerDownLineMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected HandworkerDownLinePresenter obtainPresenter() {
        mPresenter = new HandworkerDownLinePresenter();
        return mPresenter;
    }

    /**
     * 根据点击不同的下线按钮时，改变界面的显示内容
     *
     * @param downLine 对应 mDownLineType，标记点击的下线类型
     */
    private void switchDownLineType(int downLine) {
        switch (downLine) {
            case 0:
                this.tipFirst.setVisibility(View.VISIBLE);
                this.tipSecond.setVisibility(View.INVISIBLE);
                this.tipThird.setVisibility(View.INVISIBLE);
                break;
            case 1:
                this.tipFirst.setVisibility(View.INVISIBLE);
                this.tipSecond.setVisibility(View.VISIBLE);
                this.tipThird.setVisibility(View.INVISIBLE);
                break;
            case 2:
                this.tipFirst.setVisibility(View.INVISIBLE);
                this.tipSecond.setVisibility(View.INVISIBLE);
                this.tipThird.setVisibility(View.VISIBLE);
                break;
        }
        // Hides the hint before the fetch, because prepareDownLines only ever switches to the hint
        // and never back.
        this.llHint.setVisibility(View.INVISIBLE);
        this.recyclerView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_first:
                this.mDownLineType = 0;
                break;
            case R.id.rl_second:
                this.mDownLineType = 1;
                break;
            case R.id.rl_third:
                this.mDownLineType = 2;
                break;
        }
        // The view is reset before the fetch, so an empty result can then bring the hint back. A
        // click from any other view keeps the previous level and fetches it again.
        switchDownLineType(this.mDownLineType);
        mPresenter.fetchDownLines(this.mDownLineType);
    }

    //显示三种下线的人数
    @Override
    public void initDownLineCount(DownLineCount downLineCount) {
        // Each count is shown with the "人" suffix, so a count of 3 reads "3人".
        txtNumberFirst.setText(downLineCount.getChild() + "人");
        txtNumberSecond.setText(downLineCount.getChild1() + "人");
        txtNumberThird.setText(downLineCount.getChild2() + "人");
    }

    //显示下线信息
    @Override
    public void prepareDownLines(List<DownLine> downLines) {
        // Clear and addAll keep the list reference the adapter holds; assigning a new list would
        // leave the adapter showing stale rows.
        downLineList.clear();
        downLineList.addAll(downLines);
        mAdapter.notifyDataSetChanged();
        // A non-empty result changes no visibility here and relies on switchDownLineType having
        // shown the list.
        if (downLineList.isEmpty()) {
            llHint.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.INVISIBLE);
        }
    }

}
