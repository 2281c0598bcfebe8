/*
 * View contract with a single argument-free callback signalling success.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.ui.base.MvpView;

public interface CommentMvpView extends MvpView {
    void succeed();
}
