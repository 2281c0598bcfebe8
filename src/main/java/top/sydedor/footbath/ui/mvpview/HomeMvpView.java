package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.Banner;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.ui.base.MvpView;

public interface HomeMvpView extends MvpView{
    void initBanners(List<Banner> banners);
    void showStores(List<Store> storeList);
    /**
     * Takes Area items even though the parameter is named cities.
     */
    void initFilter(List<Area> cities);

    void autoRefresh(boolean isAuto);
}
