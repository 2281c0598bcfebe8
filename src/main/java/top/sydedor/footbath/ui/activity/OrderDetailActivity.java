/*
 * Shows one service order that arrives as the parcelable "order" extra. Status text, store name,
 * order number, service, prices and time are all filled straight from that object. Only status 2
 * shows the comment block and asks the presenter for the order's detail. That detail's comment
 * comes back through initComment, which sets the rating bar, the score text and the comment text.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.OrderDetailMvpView;
import top.sydedor.footbath.ui.presenter.OrderDetailPresenter;
import top.sydedor.footbath.util.common.DateFormater;

public class OrderDetailActivity extends BaseActivity<OrderDetailMvpView,OrderDetailPresenter>
    implements OrderDetailMvpView {

    @BindView(R.id.toolbar)        Toolbar toolbar;
    @BindView(R.id.txt_title)    TextView txtTitle;
    @BindView(R.id.txt_status)   TextView txtStatus;
    @BindView(R.id.txt_storeName)TextView txtStoreName;
    @BindView(R.id.txt_orderNumber)TextView txtOrderNumber;
    @BindView(R.id.txt_serviceName)TextView txtServiceName;
    @BindView(R.id.txt_consumePrice)TextView txtConsumePrice;
    @BindView(R.id.txt_coin_coupon)TextView txtCoinCoupon;
    @BindView(R.id.txt_realPrice)TextView txtRealPrice;
    @BindView(R.id.txt_time)      TextView txtTime;
    @BindView(R.id.rl_Comment)    RelativeLayout rlComment;
    @BindView(R.id.ratingBar)     RatingBar ratingBar;
    @BindView(R.id.txt_rating)    TextView txtRating;
    @BindView(R.id.txt_comment)   TextView txtComment;

    private ServiceOrder mOrder;

    @Override protected int getContentViewId() {
        return R.layout.activity_order_detail;
    }

    @Override protected void initViews() {
        txtTitle.setText(R.string.order_detail);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                OrderDetailActivity.this.onBackPressed();
            }
        });

        // The comment block starts hidden and is shown only in the status 2 case below; a status
        // other than 0, 1 or 2 leaves the status text as it is in the layout.
        rlComment.setVisibility(View.INVISIBLE);
        // getExtras() and the "order" key must both be present; the order is read once and kept in
        // mOrder.
        mOrder = getIntent().getExtras().getParcelable("order");
        switch (mOrder.getStatus()){
            case 0:
                txtStatus.setText("待支付");
                break;
            case 1:
                txtStatus.setText("待评价");
                break;
            case 2:
                txtStatus.setText("已完成");
                rlComment.setVisibility(View.VISIBLE);
                // Only this status fetches the detail, so initComment is reached only for finished
                // orders, whose comment block has just been made visible.
                mPresenter.fetchOrderDetail(mOrder.getOrderId());
                break;
        }
        txtStoreName.setText(mOrder.getExtraNickname());
        // Each label joins a fixed prefix with the field's string form through concatenation, so a
        // null field is shown as the text null.
        txtOrderNumber.setText("订单号: "+mOrder.getOrderNum());
        txtServiceName.setText("服务: "+mOrder.getGoodName());
        txtConsumePrice.setText("消费: "+mOrder.getTotalPrice());
        txtCoinCoupon.setText("金币抵扣: "+mOrder.getCouponMoney());
        txtRealPrice.setText("实付: "+mOrder.getRealPrice());
        // DateFormater.getTime turns the order's created value into the displayed time.
        txtTime.setText("消费时间: " +DateFormater.getTime(mOrder.getCreated()));
    }

    @Override protected OrderDetailMvpView obtainMvpView() {
        return this;
    }

    @Override protected OrderDetailPresenter obtainPresenter() {
        mPresenter = new OrderDetailPresenter();
        return mPresenter;
    }

    @Override public void onClick(View view) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    @Override public void initComment(Comment comment) {
        // The same rate value sets both the star bar and the score text, which appends 分 after the
        // number.
        ratingBar.setRating(comment.getRate());
        txtRating.setText(comment.getRate()+"分");
        txtComment.setText(comment.getComment());
    }
}
