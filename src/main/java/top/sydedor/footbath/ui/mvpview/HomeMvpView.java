/*
 * View contract with four callbacks: a Banner list, a Store list, an Area list for the filter, and
 * a flag that switches automatic refresh on or off.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.Banner;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.ui.base.MvpView;

public interface HomeMvpView extends MvpView{
    void initBanners(List<Banner> banners);
    void showStores(List<Store> storeList);
    void initFilter(List<Area> areas);

    void autoRefresh(boolean isAuto);
}
