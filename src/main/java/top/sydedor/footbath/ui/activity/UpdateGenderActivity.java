/*
 * Lets the user pick a gender for the locally fetched user and hands the edited User back over the
 * app event bus. initViews loads the user, checks the radio button matching its gender code, then
 * attaches a listener that writes each new choice into that same object. The confirm button posts
 * the object and closes the screen, while the back arrow closes it without posting.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.model.service.ModelHelper;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.mvpview.UpdateGenderMvpView;
import top.sydedor.footbath.ui.presenter.UpdateGenderPresenter;

public class UpdateGenderActivity extends BaseActivity<UpdateGenderMvpView, UpdateGenderPresenter>
        implements UpdateGenderMvpView {

    @BindView(R.id.btn_confirm)
    TextView btnConfirm;
    @BindView(R.id.genderGroup)
    RadioGroup genderGroup;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.txt_title)
    TextView txtTitle;
    @BindView(R.id.male)
    RadioButton male;
    @BindView(R.id.female)
    RadioButton female;
    @BindView(R.id.secret)
    RadioButton secret;
    private User mUser;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_update_gender;
    }

    @Override
    protected void initViews() {
        txtTitle.setText(R.string.gender_set);
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        mUser = ModelHelper.fetchUser();
        // Gender codes map 0 to secret, 1 to female and 2 to male; any other value leaves every
        // button unchecked. The button is checked here, before the change listener below is
        // attached, so restoring the saved value doesn't write it back into mUser.
        switch (mUser.getGender()) {
            case 0:
                secret.setChecked(true);
                break;
            case 1:
                female.setChecked(true);
                break;
            case 2:
                male.setChecked(true);
                break;
        }

        genderGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
                // Each change overwrites mUser's gender at once, so the object already holds the
                // choice before confirm is pressed; an id outside the three buttons leaves it
                // unchanged.
                switch (checkedId) {
                    case R.id.male:
                        mUser.setGender(2);
                        break;
                    case R.id.female:
                        mUser.setGender(1);
                        break;
                    case R.id.secret:
                        mUser.setGender(0);
                        break;
                }
            }
        });

        btnConfirm.setOnClickListener(this);
    }

    @Override
    protected UpdateGenderMvpView obtainMvpView() {
        return this;
    }

    @Override
    protected UpdateGenderPresenter obtainPresenter() {
        mPresenter = new UpdateGenderPresenter();
        return mPresenter;
    }

    /**
     * Posts mUser to subscribers of User events, such as UserInfoActivity.OnUserInfoUpdate, which
     * acts on it only when its event type is not 1; the screen then finishes.
     */
    @Override
    public void onClick(View view) {
        //数据传回UserInfoActivity中
        AppService.getBus().post(mUser);
        finish();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Replaces the default exit animation with the left_in and right_out pair after the normal
        // back handling.
        overridePendingTransition(R.anim.left_in, R.anim.right_out);
    }
}
