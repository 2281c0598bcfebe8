package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.ui.base.MvpView;

public interface VipMvpView extends MvpView {
    /**
     * Takes Area items; both pay callbacks take a PayOrder.
     */
    void initStores(List<Area> areas);

    void toPayVip(PayOrder payOrder);

    void toPayDiamondVip(PayOrder payOrder);
}
