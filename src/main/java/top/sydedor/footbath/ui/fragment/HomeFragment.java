/*
 * Shows a paged, sortable list of stores for the current city under a banner row, with an overlay
 * filter bar that appears once the list scrolls past its top rows. initViews wires the list,
 * adapter and listeners, registers on the event bus, and asks the presenter for the city's areas,
 * the banners and the first page. The presenter answers through initFilter, initBanners,
 * showStores and autoRefresh. Every store fetch sends offset mPage * PAGE_LIMIT. Refresh, a new
 * sort and a new city reset mPage to 0, so showStores replaces the list instead of appending to
 * it.
 */
package top.sydedor.footbath.ui.fragment;

import android.content.Context;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.intf.callback.OnFilterClickListener;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.Banner;
import top.sydedor.footbath.model.pojo.City;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.ui.activity.CityItemActivity;
import top.sydedor.footbath.ui.adapter.HomeAdapter;
import top.sydedor.footbath.ui.base.BaseFragment;
import top.sydedor.footbath.ui.mvpview.HomeMvpView;
import top.sydedor.footbath.ui.presenter.HomePresenter;
import top.sydedor.footbath.ui.widget.FilterView;
import top.sydedor.footbath.ui.widget.RecyclerViewLoadMoreListener;
import top.sydedor.footbath.util.common.CommonUtil;

public class HomeFragment extends BaseFragment<HomeMvpView, HomePresenter> implements HomeMvpView,
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, RecyclerViewLoadMoreListener.OnLoadMoreListener {


    @BindView(R.id.rootView)
    RelativeLayout rootView;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.ll_search_box)
    LinearLayout llSearchBox;
    @BindView(R.id.txt_city)
    TextView txtCity;
    @BindView(R.id.img_arrow)
    ImageView imgArrow;
    @BindView(R.id.ll_city)
    LinearLayout llCity;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swipeRefresh;
    @BindView(R.id.filter_top)
    FilterView filterTop;

    /**
     * Built over storeList and mBannerList, so those lists are changed in place and the adapter is
     * notified, never reassigned.
     */
    private HomeAdapter mAdapter;

    private List<View> mBannerList = new ArrayList<>();
    private List<Store> storeList = new ArrayList<>();
    /**
     * Sort type sent with every fetch; it changes only through the overlay filter bar's range-type
     * callback.
     */
    private int mSortType = 0;
    /**
     * Zero-based page index; page 2 requests offset 2 × PAGE_LIMIT.
     */
    private int mPage = 0;
    /**
     * Height of the banner row, set after layout in reSetRecyclerView; it stays 0 until a layout
     * finds the banner at position 0, and filter clicks scroll to it.
     */
    private int mPanelHeight;
    /**
     * Screen width in pixels; banner images are requested at this width and two fifths of it as
     * height.
     */
    private int mWidth;

    @Override
    protected int getContentViewId() {
        return R.layout.frag_home;
    }

    @Override
    protected void initViews() {

        // Lets onCityChanged receive City events; the matching unregister is in onDestroy.
        AppService.getBus().register(this);
        WindowManager wm = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics dm = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(dm);
        // For example, a width of 1080 gives banner targets of 1080 × 432.
        mWidth = dm.widthPixels;
        swipeRefresh.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
        swipeRefresh.setOnRefreshListener(this);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new HomeAdapter(getActivity(), storeList, mBannerList);
        recyclerView.setAdapter(mAdapter);
        mAdapter.setFilterClickListener(new OnFilterClickListener() {
            @Override
            public void onFilterItemClick(int item) {
                // Scrolling by mPanelHeight minus the current offset lines the list up just below
                // the banner row. With a 400 px banner, an offset of 150 scrolls 250 down and an
                // offset of 600 scrolls 200 up. The same tab is then selected on the overlay bar.
                int positionY = recyclerView.computeVerticalScrollOffset();
                recyclerView.smoothScrollBy(0,mPanelHeight-positionY);
                filterTop.tabClick(item);
                Log.d("FootBath", " ======>  scrollY" + positionY);
            }
        });

        recyclerView.setAdapter(mAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // While the second visible child is at layout position 0 or 1, the top of the list
                // is in view and the overlay is hidden. Position 2 or beyond shows it, and so does
                // -1, which is returned when that child has no position.
                View filterView = recyclerView.getChildAt(1);
                int location = recyclerView.getChildLayoutPosition(filterView);
                Log.d("FootBath", " location: " + location);
                if (2 > location && location != -1) {
                    filterTop.setVisibility(View.GONE);
                } else {
                    filterTop.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        // Calls onLoadMore when the list nears its end.
        recyclerView.addOnScrollListener(new RecyclerViewLoadMoreListener(layoutManager, this, 0));

        txtCity.setText(GenApplication.sCity);
        filterTop.setOnRangeTypeClick(onRangeTypeClick);
        swipeRefresh.setOnRefreshListener(this);
        llCity.setOnClickListener(this);
        // Loads the city's areas for the filter, then the banners, then the first page at offset
        // 0.
        mPresenter.selectStore(GenApplication.sCity);
        mPresenter.fetchBanners();
        mPresenter.fetchStores(GenApplication.sCity, mSortType, GenApplication.sLongitude, GenApplication.sLatitude, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    /**
     * After the next layout, records the banner height and adds a placeholder
     * when the stores do not fill the container.
     */
    private void reSetRecyclerView() {
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removed first, so each reSetRecyclerView call measures exactly once.
                        recyclerView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        // When child 0 is the banner row, its height becomes the filter-click
                        // scroll target; scrolled down, child 0 is a store row and is skipped.
                        View banner = recyclerView.getChildAt(0);
                        int bannerHeight = banner.getHeight();
                        if (recyclerView.getChildLayoutPosition(banner) == 0) {
                            mPanelHeight = bannerHeight;
                        }
                        int containerHeight = rootView.getHeight();
                        // Placeholder test. For a 1800 px container, a 118 px filter and 288 px
                        // items, 3 stores need 3 × 288 + 118 = 982 px, which is less than 1800, so
                        // a placeholder is added.
                        int filterHeight = (int)(getResources().getDimension(R.dimen.pd39)+1);
                        int itemHeight = (int)getResources().getDimension(R.dimen.pd96);
                        Log.d("FootBath", "container height = " + containerHeight + " filterHeight = " + filterHeight +" itemHeight"+itemHeight + "  size " + storeList.size());
                        if ((storeList.size() * itemHeight + filterHeight) < containerHeight) {
                            mAdapter.addPlaceHolder();
                        }
                    }
                }
        );
    }

    @Override
    protected HomeMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected HomePresenter obtainPresenter() {
        // Stored in mPresenter as well as returned; the fetch calls in this class use that field.
        mPresenter = new HomePresenter();
        return mPresenter;
    }

    @Override
    public void onRefresh() {
        // Page 0 makes showStores clear the list before adding results.
        mPage = 0;
        mPresenter.fetchStores(GenApplication.sCity, mSortType, GenApplication.sLongitude, GenApplication.sLatitude, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
    }

    @Override
    public void initBanners(List<Banner> banners) {
        for (Banner banner : banners) {
            // Each banner becomes an ImageView added to the shared list at once. Its image loads
            // asynchronously and is set as the background when ready.
            final ImageView img = new ImageView(mContext);
            Glide.with(mContext).load(banner.getImg())
                    .centerCrop()
                    .into(new SimpleTarget<GlideDrawable>(mWidth, mWidth * 2 / 5) {
                        @Override
                        public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
                            img.setBackground(resource);
                        }
                    });
            mBannerList.add(img);
        }
        mAdapter.notifyDataSetChanged();
        // A second notify 800 ms later redraws the banner row after some images may have arrived.
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                mAdapter.notifyDataSetChanged();
            }
        }, 800);

    }

    @Override
    public void showStores(List<Store> stores) {
        // A true result means a placeholder entry sits at the end of the shared storeList, so it
        // is removed before the new stores are merged.
        if (mAdapter.dropPlaceHolder()) {
            storeList.remove(storeList.size() - 1);
        }
        if (mPage == 0) {
            storeList.clear();
        }
        storeList.addAll(stores);
        mAdapter.notifyDataSetChanged();
        // Re-measures after the data change to record the banner height and to decide on a
        // placeholder again.
        reSetRecyclerView();
    }

    @Override
    public void initFilter(List<Area> areas) {
        if (areas.isEmpty()) {
            // An empty area list only shows a toast that the city has no franchise stores; the
            // filter keeps its previous areas.
            CommonUtil.showToastTip("该城市无加盟店铺！");
        } else {
            filterTop.setAreas(areas);
        }
    }

    private FilterView.OnRangeTypeClick onRangeTypeClick = new FilterView.OnRangeTypeClick() {
        @Override
        public void onRangeTypeClick(int rangeType) {
            // Choosing the current sort again does nothing; a different sort restarts at page 0
            // with the new order.
            if (mSortType != rangeType) {
                mPage = 0;
                mSortType = rangeType;
                mPresenter.fetchStores(GenApplication.sCity, mSortType, GenApplication.sLongitude, GenApplication.sLatitude, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
            }
        }
    };

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_city:
                // Opens the city picker with a slide animation.
                startActivity(new Intent(getActivity(), CityItemActivity.class));
                getActivity().overridePendingTransition(R.anim.left_in, R.anim.right_out);
                break;
        }
    }

    @Subscribe
    public void onCityChanged(City city) {
        // No refetch happens when the stored city name already contains the chosen name, and the
        // page stays. The new city is persisted under "city".
        if (!GenApplication.sCity.contains(city.getCity())) {
            mPage = 0;
            GenApplication.sCity = city.getCity();
            AppService.getPreferencesHelper().saveConfig("city", GenApplication.sCity);
            txtCity.setText(city.getCity());
            mPresenter.fetchStores(GenApplication.sCity, mSortType, GenApplication.sLongitude, GenApplication.sLatitude, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
            mPresenter.selectStore(GenApplication.sCity);
        }
    }

    @Override
    public void onDestroy() {
        AppService.getBus().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        // The page advances before the fetch, so the first load-more requests offset PAGE_LIMIT,
        // and showStores appends because mPage is nonzero.
        mPage++;
        mPresenter.fetchStores(GenApplication.sCity, mSortType, GenApplication.sLongitude, GenApplication.sLatitude, mPage * Constants.PAGE_LIMIT, Constants.PAGE_LIMIT);
    }

    @Override
    public void autoRefresh(final boolean isShowing) {
        // Posted so the spinner state is applied from the view's message queue.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {
                if (isShowing)
                    swipeRefresh.setRefreshing(true);
                else
                    swipeRefresh.setRefreshing(false);
            }
        });
    }


}
