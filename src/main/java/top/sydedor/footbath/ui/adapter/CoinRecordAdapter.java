/*
 * Shows coin records in a RecyclerView, reusing ChangeLogAdapter.Holder with the item_record row.
 * Each bind passes the record's description, its creation value and a signed coin amount to
 * Holder.set.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.BiRecord;

/**
 * Coin records: what, when and the signed change.
 */
public class CoinRecordAdapter extends RecyclerView.Adapter<ChangeLogAdapter.Holder> {

    private Context mContext;
    private List<BiRecord> mRecords;

    /**
     * The list is kept by reference, not copied, so the caller must notify this adapter after
     * changing it.
     */
    public CoinRecordAdapter(Context context, List<BiRecord> records) {
        mContext = context;
        mRecords = records;
    }

    @Override
    public ChangeLogAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ChangeLogAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(ChangeLogAdapter.Holder holder, int position) {
        BiRecord record = mRecords.get(position);
        // A plus sign is added only for amounts above zero, and negatives already carry their
        // minus. For example 5 gives "+5 币", -3 gives "-3 币" and 0 gives "0 币".
        holder.set(record.getDes(), record.getCreated(), (record.getBi() > 0 ? "+" : "") + record.getBi() + " 币");
    }

    @Override
    public int getItemCount() {
        return mRecords.size();
    }
}
