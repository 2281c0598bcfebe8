/*
 * View contract receiving a StoreTrade object and a list of ServiceOrder entries; StoreMvpView
 * declares the same initStoreTrade signature.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.ServiceOrder;
import top.sydedor.footbath.model.pojo.StoreTrade;
import top.sydedor.footbath.ui.base.MvpView;

public interface MyStoreMvpView extends MvpView {

    void initStoreTrade(StoreTrade trade);

    void initOrderList(List<ServiceOrder> orderList);
}
