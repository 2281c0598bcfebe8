/*
 * View contract with three callbacks: one takes a list of SimpleHandWorker entries, one a Bi
 * value, and one a PayOrder to pay.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.Bi;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.model.pojo.SimpleHandWorker;
import top.sydedor.footbath.ui.base.MvpView;

public interface BuyServiceMvpView extends MvpView {
    void initHandworkers(List<SimpleHandWorker> handWorkers);

    void fetchBi(Bi bi);

    void toPay(PayOrder order);
}
