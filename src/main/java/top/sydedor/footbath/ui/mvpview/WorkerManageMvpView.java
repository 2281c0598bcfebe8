/*
 * View contract whose single callback receives a list of SimpleHandWorker entries.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.SimpleHandWorker;
import top.sydedor.footbath.ui.base.MvpView;

public interface WorkerManageMvpView extends MvpView {
    void initHandWorkers(List<SimpleHandWorker> handWorkers);
}
