/*
 * View contract receiving a refreshed list of ServiceOrder entries and a flag that switches
 * automatic refresh on or off.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.ui.base.MvpView;

public interface ServiceOrderMvpView extends MvpView {
    void refreshOrderList(List<ServiceOrder> orderList);

    void autoRefresh(boolean isAuto);
}
