/*
 * View contract with two argument-free callbacks, one for the main activity and one for the store
 * activity.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.ui.base.MvpView;

public interface LoginMvpView extends MvpView {

    void startToMainActivity();

    void startToStoreActivity();
}
