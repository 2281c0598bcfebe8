/*
 * View contract with one callback that receives the list of available City objects.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.City;
import top.sydedor.footbath.ui.base.MvpView;

public interface CityItemMvpView extends MvpView {
    void initAvailableCities(List<City> cities);
}
