/*
 * Shows a list of Withdraw records in a RecyclerView, reusing ChangeLogAdapter's holder with the
 * item_record layout. Each row is built from one list element at bind time. The list is kept by
 * reference, so edits to it appear once the adapter is notified.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.Withdraw;

/**
 * Withdraw records: status and account, time, amount.
 */
public class WithdrawRecordAdapter extends RecyclerView.Adapter<ChangeLogAdapter.Holder> {

    private Context mContext;
    private List<Withdraw> mWithdraws;

    public WithdrawRecordAdapter(Context context, List<Withdraw> withdraws) {
        mContext = context;
        mWithdraws = withdraws;
    }

    @Override
    public ChangeLogAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChangeLogAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ChangeLogAdapter.Holder holder, int position) {
        Withdraw withdraw = mWithdraws.get(position);
        // Only status 0 maps to the pending label. Every other value, including an unexpected
        // code, shows the arrived label.
        String status = withdraw.getStatus() == 0 ? "待审核" : "已到账";
        holder.set(status + "  " + withdraw.getAccount(), withdraw.getCreated(), "¥ " + withdraw.getMoney());
    }

    @Override
    public int getItemCount() {
        return mWithdraws.size();
    }
}
