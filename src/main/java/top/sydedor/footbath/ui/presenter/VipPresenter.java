/*
 * Starts the two paid membership purchases and the store lookup used with them. The store list
 * comes from the core HTTP API by city. Each purchase sends fixed order values to the general HTTP
 * API and passes the returned PayOrder to the view for payment. All requests run on the IO
 * scheduler with callbacks on the main thread and join the presenter's composite subscription.
 * Failures become tips, with a fixed fallback when the error can't be read.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import java.math.BigDecimal;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.Area;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.VipMvpView;

public class VipPresenter extends BasePresenter<VipMvpView> {
    /**
     * Fetches areas for city, with 0.0 fixed for the other two arguments, and hands them to
     * initStores. No user id is sent here.
     */
    public void selectStore(String city) {
        Subscription subscription = AppService
                .getCoreHttpApi()
                .fetchAreas(city, 0.0, 0.0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Area>>() {
                    @Override
                    public void call(List<Area> areas) {
                        getMvpView().initStores(areas);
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

    /**
     * Builds a "vip" order for sellerId and phoneNumber with fixed type 2 and fixed amounts 298, 0
     * and 298. The caller chooses only the seller and the phone number.
     */
    public void buyVip(int sellerId, String phoneNumber) {
        Subscription subscription = AppService
                .getHttpApi()
                .buyVip(GenApplication.sUid,
                        sellerId,
                        phoneNumber,
                        2,
                        new BigDecimal("298"),
                        new BigDecimal("0"),
                        new BigDecimal("298"),
                        "vip"
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<PayOrder>() {
                    @Override
                    public void call(PayOrder payOrder) {
                        // The presenter takes no further step after handing the order over; paying
                        // it is up to the view.
                        getMvpView().toPayVip(payOrder);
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

    /**
     * Follows the same order flow as buyVip but uses storeId and sends no phone number. It uses
     * type 3, amounts 1000, 0 and 1000, and the tag "svip", and its order goes to toPayDiamondVip.
     */
    public void buyDiamondVip(int storeId) {
        Subscription subscription = AppService
                .getHttpApi()
                .buySuperVip(GenApplication.sUid,
                        storeId,
                        3,
                        new BigDecimal("1000"),
                        new BigDecimal("0"),
                        new BigDecimal("1000"),
                        "svip"
                )
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<PayOrder>() {
                    @Override
                    public void call(PayOrder payOrder) {
                        getMvpView().toPayDiamondVip(payOrder);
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
