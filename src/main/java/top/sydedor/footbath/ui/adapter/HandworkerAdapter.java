/*
 * Lets the user pick one hand worker from a list shown with DownLineAdapter's item_person row.
 * Each row loads the worker's avatar with Glide, shows the name and the worker id, and shows a
 * check mark. A tap stores that worker in mSelected and rebinds every row so only the chosen one
 * shows the selected icon. The caller reads the choice back through getSelectedWorker.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.SimpleHandWorker;

/**
 * The store's hand workers to choose one from (single choice; a tap selects the row).
 */
public class HandworkerAdapter extends RecyclerView.Adapter<DownLineAdapter.Holder> {

    private Context mContext;
    private List<SimpleHandWorker> mWorkers;
    /**
     * Null until the first tap. Selection is compared by identity (==), so only the same object
     * taken from mWorkers counts as chosen.
     */
    private SimpleHandWorker mSelected;

    public HandworkerAdapter(Context context, List<SimpleHandWorker> workers) {
        mContext = context;
        mWorkers = workers;
    }

    /**
     * The chosen hand worker, or null when none is chosen.
     */
    public SimpleHandWorker getSelectedWorker() {
        return mSelected;
    }

    @Override
    public DownLineAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownLineAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.item_person, parent, false));
    }

    @Override
    public void onBindViewHolder(DownLineAdapter.Holder holder, int position) {
        final SimpleHandWorker worker = mWorkers.get(position);
        // The ic_avatar placeholder shows while the image loads or when there is none. dontAnimate
        // skips Glide's fade so recycled rows do not flash.
        Glide.with(mContext).load(worker.getAvatar()).placeholder(R.mipmap.ic_avatar).dontAnimate().into(holder.imgAvatar);
        holder.txtName.setText(worker.getName());
        holder.txtSub.setText("技师编号: " + worker.getId());
        // The check is made visible explicitly because the shared item_person row is also used by
        // DownLineAdapter, which never touches it.
        holder.imgCheck.setVisibility(View.VISIBLE);
        // Set on every bind so that a recycled row drops a stale selected icon.
        holder.imgCheck.setImageResource(worker == mSelected ? R.mipmap.ic_check_selected : R.mipmap.ic_check_normal);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSelected = worker;
                // A full refresh clears the mark on the previous choice. Tapping the chosen row
                // again keeps it chosen, so there is no way back to none.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return mWorkers.size();
    }
}
