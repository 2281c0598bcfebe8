/*
 * Ties RoleMvpView to BasePresenter and adds no requests or state.
 */
package top.sydedor.footbath.ui.presenter;

import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.RoleMvpView;

public class RolePresenter extends BasePresenter<RoleMvpView> {

}
