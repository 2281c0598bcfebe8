/*
 * View contract with one callback that receives a WorkerWallet object.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.model.pojo.WorkerWallet;
import top.sydedor.footbath.ui.base.MvpView;

public interface HandworkerIncomeMvpView extends MvpView {

    void initIncome(WorkerWallet wallet);
}
