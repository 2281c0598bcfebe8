/*
 * View contract receiving a list of ChangeLog entries and a flag that switches automatic refresh
 * on or off.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.ChangeLog;
import top.sydedor.footbath.ui.base.MvpView;

public interface ChangeLogMvpView extends MvpView {
    void fetchChangeLog(List<ChangeLog> changeLogs);

    void autoRefresh(boolean isAuto);
}
