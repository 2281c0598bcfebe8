/*
 * Lists comments in a RecyclerView, one item_comment row per Comment. The nested Holder looks up
 * the row's views once when it is created, and its bind method fills them from a Comment.
 * StoreDetailAdapter can therefore create and fill the same row without going through this
 * adapter.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RatingBar;
import android.widget.TextView;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.util.common.DateFormater;

/**
 * A store's comments. The row holder is shared with StoreDetailAdapter.
 */
public class CommentAdapter extends RecyclerView.Adapter<CommentAdapter.Holder> {

    private Context mContext;
    private List<Comment> mComments;

    /**
     * Both references are stored as given. Later changes to the list show only after the caller
     * notifies this adapter.
     */
    public CommentAdapter(Context context, List<Comment> comments) {
        mContext = context;
        mComments = comments;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_comment, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // All filling goes through Holder.bind, so this list and the comment rows inside the store
        // detail always look the same.
        holder.bind(mComments.get(position));
    }

    @Override
    public int getItemCount() {
        return mComments.size();
    }

    /**
     * Package-private and static so that StoreDetailAdapter can build and bind it directly. The
     * findViewById lookups run once per inflated row, not on each bind.
     */
    static class Holder extends RecyclerView.ViewHolder {
        TextView txtName, txtTime, txtRating, txtComment;
        RatingBar ratingBar;

        Holder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_name);
            txtTime = view.findViewById(R.id.txt_time);
            txtRating = view.findViewById(R.id.txt_rating);
            txtComment = view.findViewById(R.id.txt_comment);
            ratingBar = view.findViewById(R.id.rating_bar);
        }

        void bind(Comment comment) {
            txtName.setText(comment.getNickname());
            // The creation value is shown through DateFormater.getTime rather than raw.
            txtTime.setText(DateFormater.getTime(comment.getCreated()));
            // The same rate feeds both the stars and the text beside them, so the two always show
            // the same score.
            ratingBar.setRating(comment.getRate());
            txtRating.setText(comment.getRate() + "分");
            txtComment.setText(comment.getComment());
        }
    }
}
