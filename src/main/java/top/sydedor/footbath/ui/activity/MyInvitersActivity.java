/*
 * Shows the signed-in user's downline lists inside one container and picks the layout from the
 * static role type in GenApplication. For role 1, a two-tab switcher sits over two fragments
 * stacked in the same container: a handworker list and a user list. A tab click hides one fragment
 * and shows the other, finding both again by their tags "handworker" and "user". Any other role
 * gets a plain title and only the user list. Back navigation, from the toolbar or the device key,
 * leaves with a left-in, right-out animation.
 */
package top.sydedor.footbath.ui.activity;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import java.util.List;

import top.sydedor.footbath.R;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.pojo.DownLine;
import top.sydedor.footbath.model.pojo.DownLineCount;
import top.sydedor.footbath.ui.base.BaseActivity;
import top.sydedor.footbath.ui.fragment.HandworkerDownLineFragment;
import top.sydedor.footbath.ui.fragment.UserDownLineFragment;
import top.sydedor.footbath.ui.mvpview.MyInvitersMvpView;
import top.sydedor.footbath.ui.presenter.MyInvitersPresenter;

public class MyInvitersActivity extends BaseActivity<MyInvitersMvpView,MyInvitersPresenter>
    implements MyInvitersMvpView{

    @BindView(R.id.toolbar)       Toolbar toolbar;
    @BindView(R.id.tab_team)      TextView tabTeam;
    @BindView(R.id.tab_user)      TextView tabUser;
    @BindView(R.id.txt_title)   TextView txtTitle;
    @BindView(R.id.ll_top_tab)    LinearLayout llTopTab;
    @BindView(R.id.fl_container)  FrameLayout flContainer;

    @Override protected int getContentViewId() {
        return R.layout.activity_my_inviters;
    }

    @Override protected void initViews() {
        toolbar.setNavigationIcon(R.mipmap.ic_back);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View view) {
                MyInvitersActivity.this.onBackPressed();
            }
        });

        // Fragments restored after a recreation are dropped before the pages are added again.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            ft.remove(fragment);
        }
        // FragmentManager runs committed transactions in commit order, so this removal is applied
        // before the adds committed just below.
        ft.commit();
        // Only role 1 gets both pages and the tab listeners, so the tab views are clickable only
        // in this branch.
        if(GenApplication.sRole_Type == 1){
            // INVISIBLE hides the title but keeps its space in the layout.
            txtTitle.setVisibility(View.INVISIBLE);
            llTopTab.setVisibility(View.VISIBLE);
            HandworkerDownLineFragment teamFrag = new HandworkerDownLineFragment();
            UserDownLineFragment userFrag = new UserDownLineFragment();
            // Both fragments go into the same container, and the user page is hidden straight away
            // so the team tab is the starting page. The tags set here are the keys
            // tabSwitchListener uses later, so the two places must stay in step.
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container,teamFrag,"handworker")
                .add(R.id.fl_container,userFrag,"user")
                .hide(userFrag).show(teamFrag)
                .commit();
            tabTeam.setOnClickListener(tabSwitchListener);
            tabUser.setOnClickListener(tabSwitchListener);
        }else{
            // Here the tab strip is hidden, and an invisible view takes no touches, so
            // tabSwitchListener never runs for these roles.
            llTopTab.setVisibility(View.INVISIBLE);
            txtTitle.setText(R.string.my_downlines);
            UserDownLineFragment userFrag = new UserDownLineFragment();
            getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_container,userFrag,"user")
                .show(userFrag).commit();
        }
    }

    @Override protected MyInvitersMvpView obtainMvpView() {
        return this;
    }

    @Override protected MyInvitersPresenter obtainPresenter() {
        mPresenter = new MyInvitersPresenter();
        return mPresenter;
    }

    @Override public void onClick(View view) {

    }

    /**
     * super finishes the activity first; overridePendingTransition must come right after finish to
     * replace the default exit animation.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        overridePendingTransition(R.anim.left_in,R.anim.right_out);
    }

    /**
     * Looks both pages up by tag on every click instead of keeping references, so it acts on
     * whatever instances the manager currently holds. The left or right background image and the
     * swapped text colours show which side is active.
     */
    private View.OnClickListener tabSwitchListener = new View.OnClickListener() {
        @Override public void onClick(View view) {
            FragmentTransaction ft =
                getSupportFragmentManager().beginTransaction();
            Fragment user = getSupportFragmentManager().findFragmentByTag("user");
            Fragment handworker = getSupportFragmentManager().findFragmentByTag("handworker");
            switch (view.getId()){
                case R.id.tab_team:
                    llTopTab.setBackgroundResource(R.mipmap.bg_switch_left);
                    tabTeam.setTextColor(getResources().getColor(R.color.colorPrimary));
                    tabUser.setTextColor(getResources().getColor(R.color.white));
                    // hide(user) and show(handworker) need both tagged fragments; both exist only
                    // in the role 1 branch, which is the only branch that attaches this listener.
                    ft.hide(user).show(handworker).commit();
                    break;
                case R.id.tab_user:
                    llTopTab.setBackgroundResource(R.mipmap.bg_switch_right);
                    tabTeam.setTextColor(getResources().getColor(R.color.white));
                    tabUser.setTextColor(getResources().getColor(R.color.colorPrimary));
                    ft.hide(handworker).show(user).commit();
                    break;
            }

        }
    };

    @Override public void initDownLineCount(DownLineCount downLineCount) {

    }

    @Override public void prepareDownLines(List<DownLine> downLines) {

    }
}
