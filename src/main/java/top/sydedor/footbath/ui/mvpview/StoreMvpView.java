/*
 * View contract whose single callback receives a StoreTrade, as the matching callback in
 * MyStoreMvpView does.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.model.pojo.StoreTrade;
import top.sydedor.footbath.ui.base.MvpView;

public interface StoreMvpView extends MvpView{

    void initStoreTrade(StoreTrade storeTrade);
}
