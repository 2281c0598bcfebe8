/*
 * View contract: nextStep receives a mobile number and SMS code, and startSmsCount takes no
 * arguments.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.ui.base.MvpView;

public interface ForgetPwdMvpView extends MvpView {

    void nextStep(String mobile, String smsCode);

    void startSmsCount();
}
