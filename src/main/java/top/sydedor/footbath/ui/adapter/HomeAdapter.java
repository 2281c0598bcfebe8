/*
 * Supplies the home RecyclerView with a mixed list. For the first two positions the view type
 * equals the position, and every later row is a Store whose index in mStores is two less. The
 * banner row hosts a ViewPager backed by BannerPagerAdapter over the caller's view list. The
 * filter row forwards tab taps to an OnFilterClickListener as item numbers. addPlaceHolder appends
 * a blank Store to the caller's list and sets mHasPlaceHolder so getItemViewType turns the last
 * row into a placeholder. dropPlaceHolder only clears that flag, and the caller removes the entry.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import top.sydedor.footbath.R;
import top.sydedor.footbath.intf.callback.OnFilterClickListener;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.ui.activity.StoreDetailActivity;

/**
 * Home list: row 0 the banner pager, row 1 the in-list filter tabs (1 area, 2 nearest, 3 best
 * rated), then the stores (pd96 high). While a placeholder is set, the last store entry is a
 * sentinel shown as a PlaceHolderLinearLayout row, so the filter row can scroll to the top.
 */
public class HomeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_BANNER and TYPE_FILTER equal their positions 0 and 1, which getItemViewType relies on
     * when it returns the position itself.
     */
    private static final int TYPE_BANNER = 0, TYPE_FILTER = 1, TYPE_STORE = 2, TYPE_HOLDER = 3;

    private Context mContext;
    private List<Store> mStores;
    private BannerPagerAdapter mBannerAdapter;
    /**
     * This must be set before any filter tab can be tapped, because the tab listeners call it
     * without a null check.
     */
    private OnFilterClickListener mFilterClickListener;
    /**
     * True while the last entry of mStores is the blank Store added by addPlaceHolder.
     */
    private boolean mHasPlaceHolder;

    public HomeAdapter(Context context, List<Store> stores, List<View> banners) {
        mContext = context;
        mStores = stores;
        // The banner list is shared with the caller, who fills it. The pager learns of new views
        // when row 0 is bound.
        mBannerAdapter = new BannerPagerAdapter(banners);
    }

    public void setFilterClickListener(OnFilterClickListener listener) {
        mFilterClickListener = listener;
    }

    /**
     * Appends the placeholder entry to the store list; the caller removes it after dropPlaceHolder.
     */
    public void addPlaceHolder() {
        // The blank Store goes into the caller's own list, so that list grows by one until the
        // caller removes it.
        mStores.add(new Store());
        mHasPlaceHolder = true;
        notifyDataSetChanged();
    }

    /**
     * Clears the flag without touching the list or notifying. The return value tells the caller
     * whether there is an appended entry to remove.
     */
    public boolean dropPlaceHolder() {
        boolean had = mHasPlaceHolder;
        mHasPlaceHolder = false;
        return had;
    }

    @Override
    public int getItemViewType(int position) {
        // Positions 0 and 1 return themselves, which are TYPE_BANNER and TYPE_FILTER.
        if (position < 2) {
            return position;
        }
        // With three stores plus a placeholder the count is 2 + 4 = 6. Position 5 is then
        // TYPE_HOLDER, and positions 2 to 4 are TYPE_STORE.
        return mHasPlaceHolder && position == getItemCount() - 1 ? TYPE_HOLDER : TYPE_STORE;
    }

    @Override
    public int getItemCount() {
        // The two fixed rows always exist, so the list is never empty even with no stores.
        return 2 + mStores.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_BANNER:
                // The inflated root is cast to ViewPager below, so item_home_banner's root must be
                // a ViewPager.
                View banner = inflater.inflate(R.layout.item_home_banner, parent, false);
                // width × 2/5, the size the banner images are loaded at
                banner.getLayoutParams().height = mContext.getResources().getDisplayMetrics().widthPixels * 2 / 5;
                ((ViewPager) banner).setAdapter(mBannerAdapter);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // fixed rows.
                return new RecyclerView.ViewHolder(banner) {};
            case TYPE_FILTER:
                View filter = inflater.inflate(R.layout.item_home_filter, parent, false);
                // Tab listeners are wired once at creation rather than on bind, since the filter
                // row has no per-position data.
                setTab(filter, R.id.ll_tab_area, 1);
                setTab(filter, R.id.ll_tab_location, 2);
                setTab(filter, R.id.ll_tab_comment, 3);
                return new RecyclerView.ViewHolder(filter) {};
            case TYPE_HOLDER:
                return new RecyclerView.ViewHolder(inflater.inflate(R.layout.item_home_placeholder, parent, false)) {};
            default:
                return new StoreHolder(inflater.inflate(R.layout.item_home_store, parent, false));
        }
    }

    /**
     * Binds a tab view by id to send its fixed item number, captured as final for the listener.
     */
    private void setTab(View filter, int id, final int item) {
        filter.findViewById(id).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mFilterClickListener.onFilterItemClick(item);
            }
        });
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Checking the holder class instead of the view type lets the filter and placeholder rows
        // pass through unbound.
        if (holder instanceof StoreHolder) {
            ((StoreHolder) holder).bind(mContext, mStores.get(position - 2));
        } else if (position == 0) {
            // the fragment adds banner views, then notifies this adapter
            mBannerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Store row (item_home_store): cover, name, rating, address, distance; a tap opens the detail.
     */
    static class StoreHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView txtName, txtRating, txtAddress, txtDistance;
        RatingBar ratingBar;

        StoreHolder(View view) {
            super(view);
            imgCover = view.findViewById(R.id.img_cover);
            txtName = view.findViewById(R.id.txt_name);
            txtRating = view.findViewById(R.id.txt_rating);
            txtAddress = view.findViewById(R.id.txt_address);
            txtDistance = view.findViewById(R.id.txt_distance);
            ratingBar = view.findViewById(R.id.rating_bar);
        }

        void bind(final Context context, final Store store) {
            // centerCrop fills the cover view and crops any overflow.
            Glide.with(context).load(store.getCover()).centerCrop().into(imgCover);
            txtName.setText(store.getName());
            ratingBar.setRating(store.getRate());
            txtRating.setText(store.getRate() + "分");
            txtAddress.setText(store.getAddress());
            // The distance is shown with one decimal and a dot separator, so 2.36 shows as
            // "2.4km".
            txtDistance.setText(String.format(Locale.CHINA, "%.1fkm", store.getDistance()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The store is captured per bind, so a recycled row opens the store it
                    // currently shows.
                    context.startActivity(new Intent(context, StoreDetailActivity.class).putExtra("storeId", store.getId()));
                }
            });
        }
    }

    /**
     * Pages over the fragment's banner views; a view is taken out of its old parent first.
     */
    private static class BannerPagerAdapter extends PagerAdapter {
        /**
         * The caller's list, shared by reference. Page count follows its size whenever
         * notifyDataSetChanged runs.
         */
        private List<View> mViews;

        BannerPagerAdapter(List<View> views) {
            mViews = views;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // A View may have only one parent, and adding one that is still attached elsewhere
            // throws IllegalStateException. Detaching first lets a banner view move into a new
            // pager after the banner row is recreated.
            View view = mViews.get(position);
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            container.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // Removes the page that instantiateItem added, which is the view itself.
            container.removeView((View) object);
        }

        @Override
        public int getCount() {
            return mViews.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view as its key, so an identity check is enough.
            return view == object;
        }
    }
}
