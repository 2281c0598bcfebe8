/*
 * Lets a user collect recipient phone numbers and send each of them a fixed share of the balance
 * passed in under the "bi" extra. A typed number must pass a phone check before the add button
 * turns on. Added numbers go into phoneList, which the RecyclerView adapter shares, and both
 * adding and deleting are followed by reSetCountTip, so the count tip and the 1000-per-number
 * total stay in step. Confirm joins the list into one comma-terminated string for
 * ShareCoinPresenter.shareCoins. The presenter's onSucceed callback then deducts the shared amount
 * from the local balance and posts the updated object on the app bus.
 */
package top.sydedor.footbath.ui.activity;

import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.ArrayList;
import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.pojo.Bi;
import top.sydedor.footbath.ui.adapter.ShareCoinAdapter;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.ShareCoinMvpView;
import top.sydedor.footbath.ui.presenter.ShareCoinPresenter;
import top.sydedor.footbath.util.common.CommonUtil;
import top.sydedor.footbath.util.common.GenUIUtil;

public class ShareCoinActivity extends BaseActivity<ShareCoinMvpView, ShareCoinPresenter> implements ShareCoinMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.txt_totalCoin)
    TextView txtTotalCoin;
    @BindView(R.id.txt_totalShare)
    TextView txtTotalShare;
    @BindView(R.id.edit_phone)
    EditText editPhone;
    @BindView(R.id.btn_add)
    Button btnAdd;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.txt_selectedCount)
    TextView txtSelectedCount;
    @BindView(R.id.rl_top)
    RelativeLayout rlTop;


    private ShareCoinAdapter mAdapter;
    /**
     * Handed to the adapter by reference, so numbers added in onClick appear once
     * notifyDataSetChanged runs. Duplicates are not filtered, so a number added twice is counted
     * twice.
     */
    private List<String> phoneList = new ArrayList<>();
    private Bi mBi;
    /**
     * The adapter calls this when a row is deleted. It only redraws the tip and the total, which
     * both read phoneList's size.
     */
    private ShareCoinAdapter.OnPhoneDeleteListener phoneDeleteListener = new ShareCoinAdapter.OnPhoneDeleteListener() {
        @Override
        public void onPhoneDeleteListener(int position) {
            reSetCountTip();
        }
    };

    @Override
    protected int getContentViewId() {
        return R.layout.activity_coin_share;
    }

    @Override
    protected void initViews() {
        txtTitle.setText(R.string.coin_share);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // The launching intent must carry extras with a Parcelable under "bi". Without extras this
        // line throws NullPointerException, and later steps read mBi again.
        mBi = getIntent().getExtras().getParcelable("bi");
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new ShareCoinAdapter(this, phoneList, phoneDeleteListener);
        recyclerView.setAdapter(mAdapter);
        // Starts disabled because the phone field starts empty; only the text watcher below turns
        // it on.
        enableAddBtn(false);

        txtTotalCoin.setText(mBi.getBi() + "");
        btnAdd.setOnClickListener(this);
        btnConfirm.setOnClickListener(this);
        editPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Runs on every edit, including the programmatic clear after an add, so the button
                // tracks whether the trimmed text passes CommonUtil.isPhoneNumber.
                String phone = editable.toString().trim();
                if (CommonUtil.isPhoneNumber(phone)) {
                    enableAddBtn(true);
                } else {
                    enableAddBtn(false);
                }
            }
        });
        // Draws the tip once for the empty list, so the count and the total both start at 0.
        reSetCountTip();
    }

    /**
     * The disabled state is shown at 0.54 alpha and the enabled state at full alpha.
     */
    private void enableAddBtn(boolean enable) {
        if (enable) {
            btnAdd.setEnabled(true);
            btnAdd.setAlpha(1.0f);
        } else {
            btnAdd.setEnabled(false);
            btnAdd.setAlpha(0.54f);
        }
    }

    @Override
    protected ShareCoinMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ShareCoinPresenter obtainPresenter() {
        mPresenter = new ShareCoinPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_add:
                // The button is only enabled while the trimmed text passes the phone check, so the
                // value added here is that same checked text.
                String phone = editPhone.getText().toString().trim();
                phoneList.add(phone);
                mAdapter.notifyDataSetChanged();
                // Clearing the field fires the text watcher, which re-evaluates the now empty
                // text.
                editPhone.setText("");
                reSetCountTip();
                break;
            case R.id.btn_confirm:
                if (phoneList.isEmpty()) {
                    showTipMessage("请输入被赠送人的手机号");
                    return;
                }

                // Each number is followed by a comma, so ["a", "b"] becomes "a,b,", and shareCoins
                // receives the trailing comma as is.
                String phones = "";
                for (String item : phoneList) {
                    phones += item + ",";
                }
                mPresenter.shareCoins(phones);
                break;
        }
    }

    /**
     * Formats the string resource with the list size, then enlarges and reddens the characters
     * from index 2 up to five before the end. Because the range is based on the formatted length,
     * it grows with the count's digits. If the formatted text were shorter than seven characters,
     * setSpan would throw. The total is size times 1000, so 3 numbers give 3000.
     */
    private void reSetCountTip() {
        String content = String.format(getResources().getString(R.string.coin_share_tip_count), phoneList.size());
        int len = content.length();
        SpannableString sp = new SpannableString(content);
        sp.setSpan(new RelativeSizeSpan(1.3f), 2, len - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        sp.setSpan(new ForegroundColorSpan(Color.RED), 2, len - 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        txtSelectedCount.setText(sp);
        txtTotalShare.setText((phoneList.size() * 1000) + "");
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The custom slide transition is requested right after super has handled the back press.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void onSucceed() {
        // Deducts count times 1000 from the balance; for example, 5000 with 2 numbers becomes
        // 3000. It shows the new balance and posts the same Bi instance on the bus so that
        // subscribers see the new value.
        int count = phoneList.size();
        mBi.setBi(mBi.getBi() - count * 1000);
        txtTotalCoin.setText(mBi.getBi() + "");
        AppService.getBus().post(mBi);
        GenUIUtil.showTipDialog(this, "赠送成功！");
    }
}
