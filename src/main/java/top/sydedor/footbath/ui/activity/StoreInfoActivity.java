/*
 * Shows a read-only summary of a store handed over in the starting intent: cover image, name,
 * description and phone. initViews takes the Store parcel from the "user" extra and fills the
 * views once, with a fixed title and a back arrow that closes the screen. Clicks routed to onClick
 * do nothing.
 */
package top.sydedor.footbath.ui.activity;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;

import de.hdodenhof.circleimageview.CircleImageView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.StoreInfoMvpView;
import top.sydedor.footbath.ui.presenter.StoreInfoPresenter;

public class StoreInfoActivity extends BaseActivity<StoreInfoMvpView, StoreInfoPresenter> implements StoreInfoMvpView {

    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.rl_store_name)
    RelativeLayout rlStoreName;
    @BindView(R.id.txt_store_name)
    TextView txtStoreName;
    @BindView(R.id.un_arrow_3)
    ImageView unArrow3;
    @BindView(R.id.rl_store_desc)
    RelativeLayout rlStoreDesc;
    @BindView(R.id.txt_store_desc)
    TextView txtStoreDesc;
    @BindView(R.id.un_arrow_4)
    ImageView unArrow4;
    @BindView(R.id.rl_store_phone)
    RelativeLayout rlStorePhone;
    @BindView(R.id.txt_store_phone)
    TextView txtStorePhone;
    @BindView(R.id.un_arrow_5)
    ImageView unArrow5;
    @BindView(R.id.rl_store_qrcode)
    RelativeLayout rlStoreQrcode;
    @BindView(R.id.img_store_qrcode)
    ImageView imgStoreQrcode;
    @BindView(R.id.img_cover)
    CircleImageView imgCover;

    /**
     * Read once from the intent in initViews; all displayed values come from it.
     */
    private Store mStore;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_store_info;
    }

    @Override
    protected void initViews() {
        //初始化数据
        Bundle extras = getIntent().getExtras();
        // The extras must carry a Store parcel under the "user" key.
        mStore = extras.getParcelable("user");

        txtTitle.setText(R.string.store_info);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        // Glide loads the cover address into the round image view asynchronously.
        Glide.with(this).load(mStore.getCover()).into(imgCover);
        txtStoreName.setText(mStore.getName());
        // TextUtils.isEmpty treats a null and a zero-length description alike, both showing the
        // 未设置 placeholder.
        if (TextUtils.isEmpty(mStore.getDes())) {
            txtStoreDesc.setText("未设置");
        } else {
            txtStoreDesc.setText(mStore.getDes());
        }
        // The phone is shown as stored, with no fallback when it is missing.
        txtStorePhone.setText(mStore.getPhone());

    }

    @Override
    protected StoreInfoMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected StoreInfoPresenter obtainPresenter() {
        mPresenter = new StoreInfoPresenter();
        return mPresenter;
    }

    /**
     * Intentionally no action for routed clicks.
     */
    @Override
    public void onClick(View v) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the annotated fields to the inflated layout right after super.onCreate sets it up.
        ButterKnife.bind(this);
    }
}
