/*
 * Shows a bound store's figures as row 0, then one row per service order using
 * ServiceOrderAdapter's Holder and item_service_order row. The view type is 0 for the header and 1
 * otherwise. Order rows sit one position after their index in mOrders. The header reads everything
 * from the StoreTrade given at construction on each bind.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.model.pojo.StoreTrade;

/**
 * A bound store: its figures as row 0, then its orders.
 */
public class MyStoreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context mContext;
    private StoreTrade mTrade;
    private List<ServiceOrder> mOrders;

    /**
     * The trade and list are held by reference. New figures or orders show only after the caller
     * notifies this adapter.
     */
    public MyStoreAdapter(Context context, StoreTrade trade, List<ServiceOrder> orders) {
        mContext = context;
        mTrade = trade;
        mOrders = orders;
    }

    @Override
    public int getItemViewType(int position) {
        // Only the first row is the header. Every other position is an order.
        return position == 0 ? 0 : 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        if (viewType == 0) {
            return new HeaderHolder(inflater.inflate(R.layout.item_my_store_header, parent, false));
        }
        // Reuses the order row so orders look the same here as in ServiceOrderAdapter.
        return new ServiceOrderAdapter.Holder(inflater.inflate(R.layout.item_service_order, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Position 1 shows mOrders.get(0). Passing false keeps the 评价 button hidden on a store's
        // orders.
        if (position > 0) {
            ((ServiceOrderAdapter.Holder) holder).bind(mContext, mOrders.get(position - 1), false);
            return;
        }
        HeaderHolder h = (HeaderHolder) holder;
        // mTrade and its Store must not be null, because the header dereferences both on every
        // bind.
        Glide.with(mContext).load(mTrade.getStore().getCover()).centerCrop().into(h.imgCover);
        h.txtName.setText(mTrade.getStore().getName());
        h.txtDesc.setText(mTrade.getStore().getDes());
        h.txtTotal.setText("累计收入: " + mTrade.getTotal());
        h.txtBalance.setText("可提现金额: " + mTrade.getBalance());
        // Appending "" gives setText a string. A bare int passed to setText would be treated as a
        // string resource id.
        h.txtToday.setText(mTrade.getToday() + "");
        h.txtWeek.setText(mTrade.getWeek() + "");
        h.txtMonth.setText(mTrade.getMonth() + "");
        h.txtYear.setText(mTrade.getYear() + "");
    }

    @Override
    public int getItemCount() {
        // The total is at least 1, because the header row shows even when there are no orders.
        return 1 + mOrders.size();
    }

    static class HeaderHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView txtName, txtDesc, txtTotal, txtBalance, txtToday, txtWeek, txtMonth, txtYear;

        HeaderHolder(View view) {
            super(view);
            imgCover = view.findViewById(R.id.img_cover);
            txtName = view.findViewById(R.id.txt_name);
            txtDesc = view.findViewById(R.id.txt_desc);
            txtTotal = view.findViewById(R.id.txt_total);
            txtBalance = view.findViewById(R.id.txt_balance);
            txtToday = view.findViewById(R.id.txt_today);
            txtWeek = view.findViewById(R.id.txt_week);
            txtMonth = view.findViewById(R.id.txt_month);
            txtYear = view.findViewById(R.id.txt_year);
        }
    }
}
