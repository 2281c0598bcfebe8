/*
 * View contract whose one callback receives an Income object, like the one in IncomeMvpView.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.model.pojo.Income;
import top.sydedor.footbath.ui.base.MvpView;

public interface UserIncomeMvpView extends MvpView {

    void initWallet(Income wallet);
}
