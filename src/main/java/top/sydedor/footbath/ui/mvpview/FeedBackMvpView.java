/*
 * View contract with one argument-free callback reporting that feedback succeeded.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.ui.base.MvpView;

public interface FeedBackMvpView extends MvpView {
    void feedBackSucceed();
}
