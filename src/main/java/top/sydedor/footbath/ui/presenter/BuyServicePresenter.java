/*
 * Backs a service-purchase screen. It reads the current user's coin balance, lists a store's
 * handworkers, and places an order either as a plain purchase or with an extra user phone number.
 * Each method builds an RxJava chain that runs the request on the io scheduler, delivers results
 * on the Android main thread, and adds the subscription to the inherited mCompositeSubscription.
 * Fetched data goes straight to the view, and a successful purchase hands the returned PayOrder to
 * toPay. Every request takes the buyer from the static GenApplication.sUid, read at call time.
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
import top.sydedor.footbath.model.pojo.Bi;
import top.sydedor.footbath.model.pojo.PayOrder;
import top.sydedor.footbath.model.pojo.SimpleHandWorker;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.BuyServiceMvpView;

public class BuyServicePresenter extends BasePresenter<BuyServiceMvpView> {

    /**
     * Requests the balance for GenApplication.sUid, passing it as both id arguments, and forwards
     * the Bi unchanged to fetchBi.
     */
    public void fetchMyCoin() {
        Subscription subscription = AppService.getHttpApi().fetchBi(GenApplication.sUid, GenApplication.sUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bi>() {
                    @Override
                    public void call(Bi bi) {
                        getMvpView().fetchBi(bi);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Progress is switched off only on failure. A throw from autoProgress or
                        // from message parsing lands in the catch and shows the fixed generic tip.
                        try {
                            getMvpView().autoProgress(false, null);
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Uses the core HTTP API rather than the plain one, and passes storeId for both of its
     * arguments.
     */
    public void fetchHandworkers(int storeId) {
        Subscription subscription = AppService.getCoreHttpApi().fetchHandWorkers(storeId, storeId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<SimpleHandWorker>>() {
                    @Override
                    public void call(List<SimpleHandWorker> simpleHandWorkers) {
                        getMvpView().initHandworkers(simpleHandWorkers);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoProgress(false, null);
                            // An empty parsed message leaves the view with no tip, as in
                            // fetchMyCoin.
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Starts a purchase for the current user. The three amounts are forwarded exactly as given; no
     * relation between realPrice, couponMoney and totalPrice is checked here.
     */
    public void buyService(
            int handworkerId,
            int storeId,
            int serviceId,
            BigDecimal realPrice,
            BigDecimal couponMoney,
            BigDecimal totalPrice) {
        // Argument order is user id, handworker, store, service, a fixed 0, then the three
        // amounts; it must stay aligned with the API method's parameter order.
        Subscription subscription = AppService.getHttpApi().buyService(
                GenApplication.sUid,
                handworkerId,
                storeId,
                serviceId,
                0,
                realPrice,
                couponMoney,
                totalPrice)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayOrder>() {
                    @Override
                    public void call(PayOrder order) {
                        // The returned order goes to the view to start payment; the presenter
                        // keeps no copy of it.
                        getMvpView().toPay(order);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // Unlike the fetch methods, an empty parsed message still produces a
                            // tip, a fixed purchase-failed text, so a rejected order is reported
                            // either way.
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            } else {
                                getMvpView().showTipMessage("购买服务失败!");
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Same request as buyService with userPhone appended as the last argument. The result takes
     * the same route to toPay.
     */
    public void buyServiceInstead(
            int handworkerId,
            int storeId,
            int serviceId,
            BigDecimal realPrice,
            BigDecimal couponMoney,
            BigDecimal totalPrice,
            String userPhone) {
        // Argument order matches buyService up to totalPrice, with userPhone last.
        Subscription subscription = AppService.getHttpApi().buyServiceInstead(
                GenApplication.sUid,
                handworkerId,
                storeId,
                serviceId,
                0,
                realPrice,
                couponMoney,
                totalPrice,
                userPhone)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<PayOrder>() {
                    @Override
                    public void call(PayOrder payOrder) {
                        getMvpView().toPay(payOrder);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Error handling matches buyService, including the fixed purchase-failed
                        // fallback when the parsed message is empty.
                        try {
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            } else {
                                getMvpView().showTipMessage("购买服务失败!");
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
