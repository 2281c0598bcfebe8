/*
 * Fetches the active cities from the core HTTP API for GenApplication.sUid and hands them to the
 * view through initAvailableCities. The request runs on the io scheduler and the callbacks on the
 * main thread. On failure the progress indicator is turned off and the parsed error message is
 * shown, or a fixed generic one if parsing throws.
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
import top.sydedor.footbath.model.pojo.City;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.CityItemMvpView;

public class CityItemPresenter extends BasePresenter<CityItemMvpView> {

    public void fetchCities() {
        Subscription subscription = AppService.getCoreHttpApi().fetchActiveCities(GenApplication.sUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<City>>() {
                    @Override
                    public void call(List<City> cities) {
                        getMvpView().initAvailableCities(cities);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // Only the failure path switches progress off; a successful load
                            // leaves the indicator to the view.
                            getMvpView().autoProgress(false, null);
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            // An empty parsed message shows no tip.
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        // Tracked with the presenter's other subscriptions.
        mCompositeSubscription.add(subscription);
    }
}
