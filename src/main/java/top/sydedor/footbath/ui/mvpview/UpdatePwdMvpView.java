/*
 * View contract with one argument-free callback, updated, signalling completion.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.ui.base.MvpView;

public interface UpdatePwdMvpView extends MvpView {

    void updated();
}
