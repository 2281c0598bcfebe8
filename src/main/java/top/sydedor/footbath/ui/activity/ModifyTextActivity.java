/*
 * Edits a single text value chosen by the "modify_type" intent extra. Type 0, the only one
 * handled, edits the nickname of the user from ModelHelper.fetchUser. The text watcher shows the
 * clear icon and enables confirm only while the trimmed text is non-empty. Confirm writes the
 * trimmed text into the user, posts that user on the AppService.getBus event bus and finishes,
 * while the clear icon empties the field.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.ModifyTextMvpView;
import top.sydedor.footbath.ui.presenter.ModifyTextPresenter;

/**
 * Description：完成各修改页面的显示
 */

public class ModifyTextActivity extends BaseActivity<ModifyTextMvpView, ModifyTextPresenter> implements ModifyTextMvpView {

    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.img_clear)
    ImageView imgClear;
    @BindView(R.id.edit_txt)
    EditText editTxt;
    @BindView(R.id.btn_confirm)
    TextView btnConfirm;

    private int mType = 0; //用于区分修改的类型
    /**
     * Set only for type 0; for any other type it stays null and confirm does nothing.
     */
    private User mUser;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_modify_txt;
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

        // Requires the intent to carry extras.
        mType = getIntent().getExtras().getInt("modify_type");

        switch (mType) {
            case 0: { //修改昵称
                txtTitle.setText(R.string.modify_name);
                mUser = ModelHelper.fetchUser();
                // The text is set before the watcher below is attached, so it does not run the
                // watcher; the clear icon and confirm button keep their layout state until the
                // first edit.
                editTxt.setText(mUser.getNickname());
                break;
            }
        }

        editTxt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String str = editable.toString().trim();
                // Example: "  " trims to empty, so the icon is hidden and confirm is disabled.
                if (str.length() > 0) {
                    imgClear.setVisibility(View.VISIBLE);
                    btnConfirm.setEnabled(true);
                } else {
                    imgClear.setVisibility(View.INVISIBLE);
                    btnConfirm.setEnabled(false);
                }
            }
        });

        btnConfirm.setOnClickListener(this);
        imgClear.setOnClickListener(this);
    }

    @Override
    protected ModifyTextMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected ModifyTextPresenter obtainPresenter() {
        mPresenter = new ModifyTextPresenter();
        return mPresenter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                String str = editTxt.getText().toString().trim();
                switch (mType) {
                    case 0: {
                        mUser.setNickname(str);
                        // Subscribers on the bus receive the changed User; nothing is saved in
                        // this class.
                        AppService.getBus().post(mUser);
                        finish();
                        break;
                    }
                }
                break;
            }
            case R.id.img_clear: {
                // Setting empty text runs the watcher, which hides the icon and disables confirm.
                editTxt.setText("");
                break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
