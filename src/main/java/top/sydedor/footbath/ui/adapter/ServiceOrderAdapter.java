/*
 * Lists service orders, each in an item_service_order row filled by the nested Holder. bind maps
 * the numeric status to a label through STATUS and shows buyer nickname, service, price paid and
 * time. A row tap starts OrderDetailActivity with the whole order. The member flag decides whether
 * the 评价 button appears. MyStoreAdapter reuses Holder for a store's orders and always passes false
 * for that flag.
 */
package top.sydedor.footbath.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.constant.Constants;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.ui.activity.CommentActivity;
import top.sydedor.footbath.ui.activity.OrderDetailActivity;
import top.sydedor.footbath.util.common.DateFormater;

/**
 * Service orders. type 0: a member's own orders, whose status-1 rows offer 评价; type 1: a
 * store's orders. A row opens the order's detail.
 */
public class ServiceOrderAdapter extends RecyclerView.Adapter<ServiceOrderAdapter.Holder> {

    /**
     * Labels indexed by the order's status code, so the entry order matters: status 2 shows
     * RECORD_TYPE_DONE.
     */
    private static final String[] STATUS = {Constants.RECORD_TYPE_UNPAID, Constants.RECORD_TYPE_WAITING,
            Constants.RECORD_TYPE_DONE, Constants.RECORD_TYPE_CANCELED};

    private Context mContext;
    private List<ServiceOrder> mOrders;
    /**
     * 0 means a member's own orders. Any other value is treated as a store's orders.
     */
    private int mType;

    public ServiceOrderAdapter(Context context, List<ServiceOrder> orders, int type) {
        mContext = context;
        mOrders = orders;
        mType = type;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_service_order, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        // Only type 0 passes true, so only member lists can show the 评价 button.
        holder.bind(mContext, mOrders.get(position), mType == 0);
    }

    @Override
    public int getItemCount() {
        return mOrders.size();
    }

    /**
     * Order row (item_service_order), also used by MyStoreAdapter.
     */
    static class Holder extends RecyclerView.ViewHolder {
        /**
         * Every field here is a TextView, including btnComment.
         */
        TextView txtName, txtStatus, txtService, txtPrice, txtTime, btnComment;

        Holder(View view) {
            super(view);
            txtName = view.findViewById(R.id.txt_name);
            txtStatus = view.findViewById(R.id.txt_status);
            txtService = view.findViewById(R.id.txt_service);
            txtPrice = view.findViewById(R.id.txt_price);
            txtTime = view.findViewById(R.id.txt_time);
            btnComment = view.findViewById(R.id.btn_comment);
        }

        void bind(final Context context, final ServiceOrder order, boolean member) {
            int status = order.getStatus();
            txtName.setText(order.getExtraNickname());
            // A status below 0 or at least STATUS.length shows an empty label instead of throwing.
            txtStatus.setText(status >= 0 && status < STATUS.length ? STATUS[status] : "");
            txtService.setText("服务: " + order.getGoodName());
            // The real price is shown as given, after a ¥ sign.
            txtPrice.setText("实付: ¥" + order.getRealPrice());
            txtTime.setText(DateFormater.getTime(order.getCreated()));
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The whole ServiceOrder travels as the "order" extra. That overload of
                    // putExtra compiles only because ServiceOrder is Serializable or Parcelable.
                    context.startActivity(new Intent(context, OrderDetailActivity.class).putExtra("order", order));
                }
            });
            // Set on every bind because rows are recycled. A member row with status 1 shows the
            // button, while status 2 or any store row hides it.
            btnComment.setVisibility(member && status == 1 ? View.VISIBLE : View.GONE);
            // The listener is attached even when the button is hidden, and a GONE view receives no
            // taps.
            btnComment.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    context.startActivity(new Intent(context, CommentActivity.class).putExtra("order", order));
                }
            });
        }
    }
}
