/*
 * Collects a feedback title, content and optional contact and sends them through the presenter.
 * The submit button routes to onClick, which checks the two required fields in order and only then
 * calls the presenter. The presenter reports success through feedBackSucceed, which shows a
 * thank-you dialog and closes the screen when it is dismissed.
 */
package top.sydedor.footbath.ui.activity;

import android.content.DialogInterface;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.FeedBackMvpView;
import top.sydedor.footbath.ui.presenter.FeedBackPresenter;
import top.sydedor.footbath.util.common.GenUIUtil;

/**
 * Description: 意见反馈。Title and content are required, the contact is optional.
 */
public class FeedBackActivity extends BaseActivity<FeedBackMvpView, FeedBackPresenter> implements FeedBackMvpView {
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.edit_title)
    EditText editTitle;
    @BindView(R.id.edit_content)
    EditText editContent;
    @BindView(R.id.edit_contact)
    EditText editContact;
    @BindView(R.id.btn_submit)
    Button btnSubmit;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_feedback;
    }

    @Override
    protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        txtTitle.setText(R.string.feedback);
        // The activity itself is the listener, so every submit tap ends up in onClick.
        btnSubmit.setOnClickListener(this);
    }

    @Override
    protected FeedBackMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected FeedBackPresenter obtainPresenter() {
        mPresenter = new FeedBackPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        String title = editTitle.getText().toString().trim();
        String content = editContent.getText().toString().trim();
        // Title is checked before content, so with both empty only the title prompt appears;
        // whitespace-only input counts as empty because of the trim above.
        if (TextUtils.isEmpty(title)) {
            showTipMessage("请输入标题");
        } else if (TextUtils.isEmpty(content)) {
            showTipMessage("请输入反馈内容");
        } else {
            // The contact is trimmed but not checked, so an empty string may be sent.
            mPresenter.feedBack(title, content, editContact.getText().toString().trim());
        }
    }

    @Override
    public void feedBackSucceed() {
        GenUIUtil.showTipDialog(this, "感谢您的反馈！", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Dismissing before finish keeps the dialog from outliving its activity; this
                // close uses the default transition, not the one in onBackPressed.
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
