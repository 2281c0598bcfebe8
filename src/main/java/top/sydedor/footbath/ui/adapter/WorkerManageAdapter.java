/*
 * Lists SimpleHandWorker entries, reusing DownLineAdapter's holder with the item_person layout.
 * Binding loads each avatar through Glide into the holder's image view and writes the name and the
 * worker id into its two text views. The list is kept by reference, so row count and content
 * follow it after a notify.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.SimpleHandWorker;

/**
 * A store's hand workers (view only).
 */
public class WorkerManageAdapter extends RecyclerView.Adapter<DownLineAdapter.Holder> {

    private Context mContext;
    private List<SimpleHandWorker> mWorkers;

    public WorkerManageAdapter(Context context, List<SimpleHandWorker> workers) {
        mContext = context;
        mWorkers = workers;
    }

    @Override
    public DownLineAdapter.Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DownLineAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.item_person, parent, false));
    }

    @Override
    public void onBindViewHolder(DownLineAdapter.Holder holder, int position) {
        SimpleHandWorker worker = mWorkers.get(position);
        // The placeholder shows while the avatar loads, so a recycled row does not keep the
        // previous worker's picture. dontAnimate skips Glide's fade-in on these rows.
        Glide.with(mContext).load(worker.getAvatar()).placeholder(R.mipmap.ic_avatar).dontAnimate().into(holder.imgAvatar);
        holder.txtName.setText(worker.getName());
        holder.txtSub.setText("技师编号: " + worker.getId());
    }

    @Override
    public int getItemCount() {
        return mWorkers.size();
    }
}
