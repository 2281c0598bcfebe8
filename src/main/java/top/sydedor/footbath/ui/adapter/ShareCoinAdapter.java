/*
 * Lists the phone numbers that coins will be shared to, one item_share_phone row each. Tapping a
 * row's delete icon removes that entry from the caller's list, rebinds every row, then reports the
 * removed index to OnPhoneDeleteListener. The list is shared with the caller, who sees it shrink
 * before the listener runs.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import top.sydedor.footbath.R;

/**
 * The phones coins are shared to. A row's delete removes the phone from the shared list, then
 * tells the listener.
 */
public class ShareCoinAdapter extends RecyclerView.Adapter<ShareCoinAdapter.Holder> {

    private Context mContext;
    private List<String> mPhones;
    /**
     * Called on every delete without a null check, so it must not be null.
     */
    private OnPhoneDeleteListener mListener;

    public ShareCoinAdapter(Context context, List<String> phones, OnPhoneDeleteListener listener) {
        mContext = context;
        mPhones = phones;
        mListener = listener;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_share_phone, parent, false));
    }

    @Override
    public void onBindViewHolder(final Holder holder, int position) {
        holder.txtPhone.setText(mPhones.get(position));
        holder.imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Read at tap time so that a row shifted up by earlier deletes removes the entry
                // it now shows.
                int pos = holder.getAdapterPosition();
                // Removes from the caller's own list.
                mPhones.remove(pos);
                notifyDataSetChanged();
                // The listener gets the index the phone had before removal. Deleting the second of
                // three phones passes 1 and leaves two.
                mListener.onPhoneDeleteListener(pos);
            }
        });
    }

    @Override
    public int getItemCount() {
        return mPhones.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        TextView txtPhone;
        ImageView imgDelete;

        Holder(View view) {
            super(view);
            txtPhone = view.findViewById(R.id.txt_phone);
            imgDelete = view.findViewById(R.id.img_delete);
        }
    }

    /**
     * Told which index was removed after the list has already changed.
     */
    public interface OnPhoneDeleteListener {
        void onPhoneDeleteListener(int position);
    }
}
