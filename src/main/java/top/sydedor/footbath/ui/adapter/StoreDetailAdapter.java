/*
 * Builds the store detail screen as one RecyclerView list from a StoreDetail. It has a header, one
 * row per service, one per comment, and a closing row. Positions map onto the detail's lists by
 * subtracting the header and then the service count, so getItemCount, getItemViewType and
 * onBindViewHolder must agree on that arithmetic. Comment rows reuse CommentAdapter.Holder and the
 * closing row reuses FilterLeftAdapter.Holder. Service taps start BuyServiceActivity with the
 * Service, and the closing row starts AllCommentsActivity with the store id.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.List;
import java.util.Locale;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.model.pojo.Service;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.model.pojo.StoreDetail;
import top.sydedor.footbath.ui.activity.AllCommentsActivity;
import top.sydedor.footbath.ui.activity.BuyServiceActivity;

/**
 * Store detail list: row 0 the header (pictures width/2 high, store info, and a pd39 strip the
 * activity's contact bar docks on), then the services, the comments StoreDetail holds (none
 * until setComments), and a row opening all comments.
 */
public class StoreDetailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * TYPE_ALL is the single last row. The switch in onCreateViewHolder reaches it through its
     * default branch.
     */
    private static final int TYPE_HEADER = 0, TYPE_SERVICE = 1, TYPE_COMMENT = 2, TYPE_ALL = 3;

    private Context mContext;
    private StoreDetail mDetail;

    public StoreDetailAdapter(RecyclerView recyclerView, StoreDetail detail) {
        // The context comes from the RecyclerView, so activity starts and resource lookups use
        // whatever hosts the list.
        mContext = recyclerView.getContext();
        mDetail = detail;
    }

    /**
     * A null comment list counts as zero, so the list works before any comments are loaded.
     */
    private int commentCount() {
        List<Comment> comments = mDetail.getComments();
        return comments == null ? 0 : comments.size();
    }

    @Override
    public int getItemCount() {
        // The 2 is the header plus the all-comments row, so 3 services and 2 comments give 7 rows.
        // getServices must not return null.
        return 2 + mDetail.getServices().size() + commentCount();
    }

    @Override
    public int getItemViewType(int position) {
        int services = mDetail.getServices().size();
        // With 3 services and 2 comments, position 0 is the header and 1 to 3 are services.
        // Positions 4 and 5 are comments and 6 is the all row.
        if (position == 0) {
            return TYPE_HEADER;
        } else if (position <= services) {
            return TYPE_SERVICE;
        }
        // With no comments, position services + 1 is already the last one, so it becomes the all
        // row.
        return position == getItemCount() - 1 ? TYPE_ALL : TYPE_COMMENT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(mContext);
        switch (viewType) {
            case TYPE_HEADER:
                return new HeaderHolder(inflater.inflate(R.layout.item_store_header, parent, false));
            case TYPE_SERVICE:
                return new ServiceHolder(inflater.inflate(R.layout.item_service, parent, false));
            case TYPE_COMMENT:
                return new CommentAdapter.Holder(inflater.inflate(R.layout.item_comment, parent, false));
            default:
                // The text and click are set once at creation because this row has no per-position
                // data. The store id is read from mDetail at tap time.
                FilterLeftAdapter.Holder holder = new FilterLeftAdapter.Holder(inflater.inflate(R.layout.item_filter, parent, false));
                holder.txtName.setText(R.string.comments_all);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        mContext.startActivity(new Intent(mContext, AllCommentsActivity.class)
                                .putExtra("storeId", mDetail.getStore().getId()));
                    }
                });
                return holder;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ServiceHolder) {
            // One is subtracted for the header, so position 1 is service 0.
            final Service service = mDetail.getServices().get(position - 1);
            ServiceHolder h = (ServiceHolder) holder;
            Glide.with(mContext).load(service.getCover()).centerCrop().into(h.imgCover);
            h.txtName.setText(service.getName());
            // getDuring is shown followed by 分钟.
            h.txtTime.setText(service.getDuring() + "分钟");
            h.txtPrice.setText("¥ " + service.getPrice());
            h.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole Service travels as the "service" extra.
                    mContext.startActivity(new Intent(mContext, BuyServiceActivity.class).putExtra("service", service));
                }
            });
        } else if (holder instanceof CommentAdapter.Holder) {
            ((CommentAdapter.Holder) holder).bind(mDetail.getComments().get(position - 1 - mDetail.getServices().size()));
        }
    }

    /**
     * The detail never changes for this adapter, so the header is filled once.
     */
    class HeaderHolder extends RecyclerView.ViewHolder {

        /**
         * Everything is filled here, and onBindViewHolder has no branch for this holder. Later
         * changes to the store or pictures in mDetail will not show until a new header is created.
         */
        HeaderHolder(View view) {
            super(view);
            ViewPager pager = view.findViewById(R.id.view_pager);
            int width = mContext.getResources().getDisplayMetrics().widthPixels;
            // Half the screen width, so a 1080 px screen gives a 540 px pager.
            pager.getLayoutParams().height = width / 2;
            pager.setAdapter(new BannerAdapter(mContext, mDetail.getPictures(), width));
            // The store must not be null, because all the header text comes from it.
            Store store = mDetail.getStore();
            ((TextView) view.findViewById(R.id.txt_name)).setText(store.getName());
            ((RatingBar) view.findViewById(R.id.rating_bar)).setRating(store.getRate());
            ((TextView) view.findViewById(R.id.txt_rating)).setText(store.getRate() + "分");
            ((TextView) view.findViewById(R.id.txt_address)).setText(store.getAddress());
            ((TextView) view.findViewById(R.id.txt_distance)).setText(String.format(Locale.CHINA, "%.1fkm", store.getDistance()));
        }
    }

    /**
     * Holder for one item_service row. Views are found once and filled in onBindViewHolder.
     */
    static class ServiceHolder extends RecyclerView.ViewHolder {
        ImageView imgCover;
        TextView txtName, txtTime, txtPrice;

        ServiceHolder(View view) {
            super(view);
            imgCover = view.findViewById(R.id.img_cover);
            txtName = view.findViewById(R.id.txt_name);
            txtTime = view.findViewById(R.id.txt_time);
            txtPrice = view.findViewById(R.id.txt_price);
        }
    }
}
