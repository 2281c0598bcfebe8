/*
 * Lets the user rate and review a ServiceOrder received in the intent extra "order". Tapping post
 * checks that a rating was chosen and that the trimmed text is not empty, each failure showing its
 * own tip, then sends the order id, rating and text to CommentPresenter. When the presenter
 * reports success through succeed, a dialog confirms it and closing the dialog leaves the screen.
 */
package top.sydedor.footbath.ui.activity;

import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.CommentMvpView;
import top.sydedor.footbath.ui.presenter.CommentPresenter;
import top.sydedor.footbath.util.common.GenUIUtil;

public class CommentActivity extends BaseActivity<CommentMvpView, CommentPresenter> implements CommentMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;

    @BindView(R.id.txt_storeName)
    TextView txtStoreName;
    @BindView(R.id.ratingBar)
    RatingBar ratingBar;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.btn_post)
    Button btnPost;

    private ServiceOrder mOrder;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_comment;
    }

    @Override
    protected void initViews() {
        // Requires extras holding a parcelable under "order"; mOrder supplies the store name here
        // and the order id when posting.
        mOrder = getIntent().getExtras().getParcelable("order");

        txtTitle.setText(R.string.comments);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        txtStoreName.setText(mOrder.getExtraNickname());
        btnPost.setOnClickListener(this);
    }

    @Override
    protected CommentMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected CommentPresenter obtainPresenter() {
        mPresenter = new CommentPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_post:
                float rate = ratingBar.getRating();
                // getRating returns 0 when no star is selected.
                if (0==rate) {
                    showTipMessage("请填一个评分");
                } else {
                    // Trimming makes whitespace-only text count as empty.
                    String comment = editContent.getText().toString().trim();
                    if (TextUtils.isEmpty(comment)) {
                        showTipMessage("请填写具体评价");
                    } else {
                        // The cast drops any fraction, so a 3.5 rating is sent as 3.
                        mPresenter.postComment(mOrder.getOrderId(), (int) rate, comment);
                    }
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Slide-out animation, reversing the enter transition.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }

    @Override
    public void succeed() {
        GenUIUtil.showTipDialog(this, "评价成功！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // Goes through onBackPressed so closing uses the same slide-out animation.
                onBackPressed();
            }
        });
    }
}
