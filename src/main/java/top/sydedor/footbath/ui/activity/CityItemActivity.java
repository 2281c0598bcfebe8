/*
 * Lists the cities the presenter fetches and lets the user pick one. initViews shows the progress
 * and asks the presenter for cities, and the presenter answers through initAvailableCities, which
 * fills the shared mCities list and refreshes the adapter. CityAdapter reads mCities directly, so
 * the list and the adapter always show the same data. Tapping a row posts the chosen City on the
 * application bus, then closes the screen with the same slide animation used for back.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.pojo.City;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.CityItemMvpView;
import top.sydedor.footbath.ui.presenter.CityItemPresenter;

/**
 * Description: 选择城市。A tap posts the City on the bus (HomeFragment.onCityChanged) and closes.
 */
public class CityItemActivity extends BaseActivity<CityItemMvpView, CityItemPresenter> implements CityItemMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Backing list owned by the activity and read by CityAdapter; it is only replaced in place, so
     * the adapter never needs a new list reference.
     */
    private List<City> mCities = new ArrayList<>();
    /**
     * Created with the activity so it can be attached to the RecyclerView in initViews, before any
     * cities arrive.
     */
    private CityAdapter mAdapter = new CityAdapter();

    @Override
    protected int getContentViewId() {
        return R.layout.activity_city_item;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText(R.string.choose_city);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(mAdapter);
        // The presenter hides the progress only on errors; initAvailableCities hides it on success.
        autoProgress(true, null);
        mPresenter.fetchCities();
    }

    @Override
    protected CityItemMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected CityItemPresenter obtainPresenter() {
        mPresenter = new CityItemPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initAvailableCities(List<City> cities) {
        autoProgress(false, null);
        // Clearing before adding replaces the old entries, so a second delivery does not duplicate
        // cities; an empty list leaves the screen blank.
        mCities.clear();
        mCities.addAll(cities);
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    private class CityAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // RecyclerView.ViewHolder is abstract, hence the empty anonymous subclass; the row
            // needs no cached child views because item_city's root is used as the TextView itself.
            return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_city, parent, false)) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            final City city = mCities.get(position);
            ((TextView) holder.itemView).setText(city.getCity());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The city is captured as final per bind, so a recycled row always posts the
                    // city it currently shows.
                    AppService.getBus().post(city);
                    finish();
                    // Called right after finish so the closing transition matches the back
                    // animation in onBackPressed.
                    overridePendingTransition(R.anim.left_in, R.anim.right_out);
                }
            });
        }

        @Override
        public int getItemCount() {
            return mCities.size();
        }
    }
}
