/*
 * Drives the home screen. fetchBanners loads the banner list, fetchStores loads one page of stores
 * ordered and located by the caller's arguments, and selectStore loads the areas of a city for the
 * view's filter. Each request subscribes on the IO scheduler, observes on the main thread and is
 * added to mCompositeSubscription. Banners go through getHttpApi, while stores and areas use
 * getCoreHttpApi. Only fetchStores drives a refresh indicator: it switches it on before the
 * request and off in both callbacks.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.Banner;
import top.sydedor.footbath.model.pojo.Store;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.HomeMvpView;

public class HomePresenter extends BasePresenter<HomeMvpView> {


    public void fetchBanners() {
        Subscription subscription = AppService.getHttpApi().fetchBanners(GenApplication.sUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Banner>>() {
                    @Override
                    public void call(List<Banner> banners) {
                        getMvpView().initBanners(banners);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                getMvpView().showTipMessage(info);
                            }
                        } catch (Exception e) {
                            // The fallback text carries a suffix naming the request, so a failure
                            // here can be told apart from a store-list failure.
                            getMvpView().showTipMessage("服务异常banners");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void fetchStores(String location,final int orderType,double lng , double lat ,int page , final int psize){
        // The refresh indicator is turned on before subscribing, and both the success and error
        // callbacks switch it off; if either skipped that call, the indicator would stay visible.
        getMvpView().autoRefresh(true);
        // location, orderType, lng, lat, page and psize are forwarded to the service unchanged.
        // The presenter keeps no page counter, so the caller tracks which page to ask for next.
        Subscription subscription = AppService.getCoreHttpApi().fetchStores(location,orderType,lng,lat,page ,psize)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Store>>() {
                    @Override
                    public void call(List<Store> stores) {
                        getMvpView().autoRefresh(false);
                        getMvpView().showStores(stores);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // The indicator is cleared first, so it goes off even when
                            // parseMessage later throws and the fallback branch runs.
                            getMvpView().autoRefresh(false);
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                getMvpView().showTipMessage(info);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常stores");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    public void selectStore(String city){
        // Unlike fetchStores, the position comes from the static GenApplication.sLongitude and
        // sLatitude, so it reflects whatever location was last stored there.
        Subscription subscription = AppService.getCoreHttpApi().fetchAreas(city, GenApplication.sLongitude,GenApplication.sLatitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Area>>() {
                    @Override
                    public void call(List<Area> areas) {
                        getMvpView().initFilter(areas);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                getMvpView().showTipMessage(info);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

}
