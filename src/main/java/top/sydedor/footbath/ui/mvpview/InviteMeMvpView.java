/*
 * View contract whose only callback, bindSuccess, receives a User object.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.model.pojo.User;
import top.sydedor.footbath.ui.base.MvpView;

public interface InviteMeMvpView extends MvpView {
    void bindSuccess(User user);
}
