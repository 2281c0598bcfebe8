/*
 * Adapts a list of ChangeLog entries to item_record rows showing a description, a formatted
 * creation time and an amount. onBindViewHolder reads the entry at the position and passes the
 * three values to Holder.set, which fills the cached TextViews. The adapter keeps the caller's
 * list, so the caller must call a notify method after changing it.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.ChangeLog;
import top.sydedor.footbath.util.common.DateFormater;

/**
 * Income / outcome entries. Its record row (item_record) is shared with CoinRecordAdapter and
 * WithdrawRecordAdapter.
 */
public class ChangeLogAdapter extends RecyclerView.Adapter<ChangeLogAdapter.Holder> {

    private Context mContext;
    private List<ChangeLog> mLogs;

    public ChangeLogAdapter(Context context, List<ChangeLog> logs) {
        mContext = context;
        // The list is stored as given, not copied, so getItemCount and binding always reflect the
        // caller's current list.
        mLogs = logs;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_record, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        ChangeLog log = mLogs.get(position);
        // The amount is the money value with a "¥ " prefix; the time is passed on as a long for
        // Holder.set to format.
        holder.set(log.getDes(), log.getCreated(), "¥ " + log.getMoney());
    }

    @Override
    public int getItemCount() {
        return mLogs.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Found once per row in the constructor, so binding never repeats the findViewById
         * lookups.
         */
        TextView txtTitle, txtTime, txtAmount;

        Holder(View view) {
            super(view);
            txtTitle = view.findViewById(R.id.txt_title);
            txtTime = view.findViewById(R.id.txt_time);
            txtAmount = view.findViewById(R.id.txt_amount);
        }

        /**
         * Callers pass the amount as finished text, but the time as a raw value that set formats
         * with DateFormater.getTime.
         */
        void set(String title, long created, String amount) {
            txtTitle.setText(title);
            txtTime.setText(DateFormater.getTime(created));
            txtAmount.setText(amount);
        }
    }
}
