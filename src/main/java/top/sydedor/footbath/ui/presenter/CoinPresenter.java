/*
 * Supplies a coin screen with the current user's balance and a page of its transaction records.
 * Both requests pass GenApplication.sUid twice, run on the io scheduler and report back on the
 * main thread. The balance goes to initCoin and the records to initCoinRecord. Only the record
 * request drives the refresh indicator, turning it on before the call and off in both callbacks.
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
import top.sydedor.footbath.model.pojo.Bi;
import top.sydedor.footbath.model.pojo.BiRecord;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.CoinMvpView;

public class CoinPresenter extends BasePresenter<CoinMvpView> {
    /*
    * 获取金币
    * */
    public void fetchMyCoin() {
        Subscription subscription = AppService.getHttpApi().fetchBi(
                GenApplication.sUid,
                GenApplication.sUid)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Bi>() {
                    @Override
                    public void call(Bi bi) {
                        getMvpView().initCoin(bi);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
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

    /*
    * 获取流水
    * */
    public void fetchCoinRecord(int limit, int offset) {
        getMvpView().autoRefresh(true);
        Subscription subscription = AppService.getHttpApi().fetchBiRecord(
                GenApplication.sUid,
                GenApplication.sUid,
                offset,
                limit
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<BiRecord>>() {
                    @Override
                    public void call(List<BiRecord> biRecords) {
                        getMvpView().autoRefresh(false);
                        getMvpView().initCoinRecord(biRecords);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // The refresh indicator is cleared inside the try, so if autoRefresh
                            // itself throws, the generic tip is shown instead.
                            getMvpView().autoRefresh(false);

                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            // An empty parsed message leaves the view without a tip.
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            }
                        } catch (Exception e) {
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        // Held in the inherited composite like the balance request.
        mCompositeSubscription.add(subscription);
    }
}
