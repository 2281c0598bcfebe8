/*
 * Loads withdrawal records for the current id from the user, worker or store history. The three
 * methods differ only in their endpoint. Each one turns the view's refresh state on, fetches on
 * the IO scheduler, then on the main thread turns it off and hands the list to the same
 * fetchWithdrawRecord callback. On failure the view gets an empty list, then a tip with the
 * server's message or a fixed fallback. Each subscription joins the presenter's composite.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.Withdraw;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.WithdrawRecordMvpView;

public class WithdrawRecordPresenter extends BasePresenter<WithdrawRecordMvpView> {
    /**
     * All four int arguments are passed through unchanged. The presenter keeps no paging state, so
     * the caller tracks offset and limit between calls.
     */
    public void fetchUserWithdrawRecord(int type, int rangeType, int offset, int limit) {
        // Turned on before subscribing so that each callback's autoRefresh(false) closes it.
        getMvpView().autoRefresh(true);
        Subscription subscription = AppService
                .getHttpApi()
                .fetchUserWithdraw(GenApplication.sUid, type, rangeType, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Withdraw>>() {
                    @Override
                    public void call(List<Withdraw> withdraws) {
                        getMvpView().autoRefresh(false);
                        // The list is passed on as the server returned it. An empty result arrives
                        // the same way as the failure path's empty list, so the callback alone
                        // does not tell them apart.
                        getMvpView().fetchWithdrawRecord(withdraws);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoRefresh(false);
                            // With an empty list here, fetchWithdrawRecord is called for every
                            // request, success or failure, as long as autoRefresh(false) does not
                            // throw first.
                            List<Withdraw> withdraws = new ArrayList<Withdraw>();
                            getMvpView().fetchWithdrawRecord(withdraws);
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                getMvpView().showTipMessage(info);
                            }
                        } catch (Exception e) {
                            // Also reached when the view calls above throw, since they share the
                            // try. In that case the empty list may not have been delivered.
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }

    /**
     * Worker history, with the same flow, empty-list failure handling and view callback as the
     * user version.
     */
    public void fetchWorkerWithdrawRecord(int type, int rangeType, int offset, int limit) {
        getMvpView().autoRefresh(true);
        Subscription subscription = AppService
                .getHttpApi()
                .fetchWorkerWithdraw(GenApplication.sUid, type, rangeType, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Withdraw>>() {
                    @Override
                    public void call(List<Withdraw> withdraws) {
                        getMvpView().autoRefresh(false);
                        getMvpView().fetchWithdrawRecord(withdraws);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoRefresh(false);
                            List<Withdraw> withdraws = new ArrayList<Withdraw>();
                            getMvpView().fetchWithdrawRecord(withdraws);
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
     * Store history, with the same flow and callback. A view serving all three histories must
     * remember which one it asked for.
     */
    public void fetchStoreWithdrawRecord(int type, int rangeType, int offset, int limit) {
        getMvpView().autoRefresh(true);
        Subscription subscription = AppService
                .getHttpApi()
                .fetchStoreWithdraw(GenApplication.sUid, type, rangeType, offset, limit)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<Withdraw>>() {
                    @Override
                    public void call(List<Withdraw> withdraws) {
                        getMvpView().autoRefresh(false);
                        getMvpView().fetchWithdrawRecord(withdraws);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoRefresh(false);
                            List<Withdraw> withdraws = new ArrayList<Withdraw>();
                            getMvpView().fetchWithdrawRecord(withdraws);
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
