/*
 * View contract whose single callback, initWallet, receives an Income object.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.model.pojo.Income;
import top.sydedor.footbath.ui.base.MvpView;

public interface IncomeMvpView extends MvpView {

    void initWallet(Income income);
}
