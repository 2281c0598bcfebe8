/*
 * Drives the left column of an area filter. Each Area is one item_filter row, and mSelected
 * records which row is highlighted. A tap stores the tapped position, rebinds every row so the
 * highlight moves, then passes the tapped Area to the OnLeftClickListener. The nested Holder is
 * reused by other adapters that need a single-text row.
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
import top.sydedor.footbath.model.pojo.Area;

/**
 * Areas of the filter panel. The chosen one (at first the first, as FilterView shows its
 * stores) is highlighted; a tap hands the area to the listener.
 */
public class FilterLeftAdapter extends RecyclerView.Adapter<FilterLeftAdapter.Holder> {

    private Context mContext;
    private List<Area> mAreas;
    private OnLeftClickListener mListener;
    /**
     * Index of the highlighted row. It starts at 0 so that the first area is highlighted before
     * any tap.
     */
    private int mSelected = 0;

    public FilterLeftAdapter(Context context, List<Area> areas, OnLeftClickListener listener) {
        mContext = context;
        mAreas = areas;
        // The listener is called on every tap without a null check, so a non-null listener must be
        // supplied.
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_filter, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        final Area area = mAreas.get(position);
        holder.txtName.setText(area.getArea());
        // Background and text colour are both set on every bind. Rows are recycled, and a row that
        // was once highlighted would otherwise keep its white and yellow look.
        holder.txtName.setBackgroundResource(position == mSelected ? R.color.white : R.color.bg);
        holder.txtName.setTextColor(mContext.getResources().getColor(position == mSelected ? R.color.yellow : R.color.black));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The position is read at tap time instead of using the captured bind position,
                // which may be stale after the list changes. If the row is being removed it is
                // NO_POSITION (-1), and then no row matches mSelected.
                mSelected = holder.getAdapterPosition();
                // A full refresh rebinds both the previously highlighted row and the new one.
                notifyDataSetChanged();
                // The listener runs after the highlight has been updated and receives the Area
                // captured when this row was last bound.
                mListener.onLeftClickListener(area);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mAreas.size();
    }

    /**
     * One-TextView row (item_filter), also used by FilterRightAdapter and StoreDetailAdapter.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView txtName;

        Holder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_name);
        }
    }

    /**
     * Receives the area the user tapped in the left column.
     */
    public interface OnLeftClickListener {
        void onLeftClickListener(Area area);
    }
}
