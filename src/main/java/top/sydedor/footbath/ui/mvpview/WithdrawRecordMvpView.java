/*
 * View contract receiving a list of Withdraw records and a flag that switches automatic refresh on
 * or off.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.Withdraw;
import top.sydedor.footbath.ui.base.MvpView;

public interface WithdrawRecordMvpView extends MvpView {
    void fetchWithdrawRecord(List<Withdraw> withdraws);

    void autoRefresh(boolean isAuto);
}
