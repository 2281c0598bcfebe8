/*
 * View contract with two argument-free callbacks: one starts the SMS code timer, the other opens
 * the main activity.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.ui.base.MvpView;

public interface RegisterMvpView extends MvpView{

    void startSMSCodeTimer();

    void startToMainActivity();

}
