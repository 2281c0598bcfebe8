/*
 * Shows store names in the right column of the filter, using FilterLeftAdapter's single-text
 * Holder and item_filter row. Tapping a row starts StoreDetailActivity with that store's id.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.ui.activity.StoreDetailActivity;

/**
 * Stores of the chosen area; a tap opens the store's detail.
 */
public class FilterRightAdapter extends RecyclerView.Adapter<FilterLeftAdapter.Holder> {

    private Context mContext;
    private List<Store> mStores;

    /**
     * The list is held by reference. Swapping stores for another area means changing this list and
     * notifying the adapter.
     */
    public FilterRightAdapter(Context context, List<Store> stores) {
        mContext = context;
        mStores = stores;
    }

    @Override
    public FilterLeftAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same layout and holder as the area column, so both columns look alike.
        return new FilterLeftAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(FilterLeftAdapter.Holder holder, int position) {
        // The store is captured per bind, so a recycled row always opens the store it currently
        // shows.
        final Store store = mStores.get(position);
        holder.txtName.setText(store.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The id goes out as the "storeId" extra, the same key that HomeAdapter uses for
                // the same activity.
                mContext.startActivity(new Intent(mContext, StoreDetailActivity.class).putExtra("storeId", store.getId()));
            }
        });
    }

    @Override
    public int getItemCount() {
        return mStores.size();
    }
}
