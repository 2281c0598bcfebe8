/*
 * Shows a store's comments in a paged list with pull-to-refresh and scroll-triggered loading. The
 * store id comes from the intent extras. Each request passes the presenter an offset of mPage
 * times Constants.PAGE_LIMIT and a page size, and the presenter answers through loadComments and
 * autoRefresh. mPage is shared between the request side and loadComments: page 0 replaces the
 * list, and any other page appends to it.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.ui.adapter.CommentAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.AllCommentsMvpView;
import top.sydedor.footbath.ui.presenter.AllCommentsPresenter;
import top.sydedor.footbath.ui.widget.RecyclerViewLoadMoreListener;

public class AllCommentsActivity extends BaseActivity<AllCommentsMvpView, AllCommentsPresenter>
        implements AllCommentsMvpView,
        SwipeRefreshLayout.OnRefreshListener,
        RecyclerViewLoadMoreListener.OnLoadMoreListener{
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private CommentAdapter mAdapter;
    private List<Comment> mCommentList = new ArrayList<>();

    /**
     * Zero-based page index. For example, page 2 with a limit of 10 asks for rows starting at
     * offset 20.
     */
    private int mPage = 0;
    private int mStoreId;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_all_comments;
    }

    @Override
    protected void initViews() {
        // The launching intent has to carry an int extra named "storeId".
        mStoreId = getIntent().getExtras().getInt("storeId");
        txtTitle.setText(R.string.comments_all);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary,
                R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // The adapter is given mCommentList, which is later cleared and appended in place but
        // never replaced.
        mAdapter = new CommentAdapter(this, mCommentList);
        recyclerView.setAdapter(mAdapter);
        // Scrolling near the end of the list calls onLoadMore on this activity.
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager,
                this, 0));
        // The first load asks for page 0, so it starts at offset 0.
        mPresenter.fetchComments(mStoreId, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
    }

    @Override
    protected AllCommentsMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected AllCommentsPresenter obtainPresenter() {
        mPresenter = new AllCommentsPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public void onRefresh() {
        // Going back to 0 requests offset 0 and also makes loadComments drop the old rows before
        // adding the new ones.
        mPage = 0;
        mPresenter.fetchComments(mStoreId, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
    }

    @Override
    public void onLoadMore() {
        // The page is advanced before the request, so the offset points just past the rows already
        // shown.
        mPage++;
        mPresenter.fetchComments(mStoreId, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
    }

    @Override
    public void loadComments(List<Comment> comments) {
        // Only a page-0 result replaces the list; every later page is appended after the existing
        // rows.
        if (mPage == 0) {
            mCommentList.clear();
        }
        mCommentList.addAll(comments);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void autoRefresh(final boolean isShowing) {
        // setRefreshing is queued through post, so it runs on the view's UI thread even when the
        // presenter calls back from elsewhere.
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

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Plays the left-in/right-out animation pair as the screen closes.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
