/*
 * Lists downline members in a RecyclerView with the item_person row. Each row shows the nickname
 * on the first line. The second line joins the phone, the short form of the joining time and the
 * word 加入. Holder is package-private and static so that other adapters can use the same row.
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
import top.sydedor.footbath.model.pojo.DownLine;
import top.sydedor.footbath.util.common.DateFormater;

/**
 * Downlines: nickname, phone and joining day. Its person row (item_person) is shared with
 * WorkerManageAdapter and HandworkerAdapter.
 */
public class DownLineAdapter extends RecyclerView.Adapter<DownLineAdapter.Holder> {

    private Context mContext;
    private List<DownLine> mDownLines;

    /**
     * The list is held by reference. The caller notifies this adapter after changing it.
     */
    public DownLineAdapter(Context context, List<DownLine> downLines) {
        mContext = context;
        mDownLines = downLines;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_person, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        DownLine downLine = mDownLines.get(position);
        holder.txtName.setText(downLine.getNickname());
        // Two spaces separate the phone from the date. The text reads, for example, phone, two
        // spaces, short date, then " 加入".
        holder.txtSub.setText(downLine.getPhone() + "  " + DateFormater.getShortTime(downLine.getCreated()) + " 加入");
    }

    @Override
    public int getItemCount() {
        return mDownLines.size();
    }

    /**
     * Holder for item_person. It finds imgAvatar and imgCheck too, but this adapter never sets
     * them. HandworkerAdapter is the one that loads the avatar and shows the check.
     */
    static class Holder extends RecyclerView.ViewHolder {
        ImageView imgAvatar, imgCheck;
        TextView txtName, txtSub;

        Holder(View view) {
            super(view);
            imgAvatar = view.findViewById(R.id.img_avatar);
            imgCheck = view.findViewById(R.id.img_check);
            txtName = view.findViewById(R.id.txt_name);
            txtSub = view.findViewById(R.id.txt_sub);
        }
    }
}
