/*
 * View contract receiving a Bi value, a list of BiRecord entries, and a flag that switches
 * automatic refresh on or off.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.Bi;
import top.sydedor.footbath.model.pojo.BiRecord;
import top.sydedor.footbath.ui.base.MvpView;

public interface CoinMvpView extends MvpView {
    void initCoin(Bi bi);

    void initCoinRecord(List<BiRecord> records);

    void autoRefresh(boolean isAuto);
}
