/*
 * Loads paged change-log entries into a refreshable list, either for the current user or through
 * the worker endpoint. Both methods share one flow. They turn the refresh indicator on and request
 * a page for GenApplication.sUid with the given type, rangeType, offset and limit. On the main
 * thread the resulting list goes to fetchChangeLog. On failure the view also gets fetchChangeLog,
 * with an empty list, before any error tip, so the list is updated on either outcome.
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
import top.sydedor.footbath.model.pojo.ChangeLog;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.ChangeLogMvpView;

public class ChangeLogPresenter extends BasePresenter<ChangeLogMvpView> {

    /**
     * All four parameters are passed to the request untouched, with the current user id placed
     * first.
     */
    public void fetchUserChangeLog(int type, int rangeType, int offset, int limit) {
        getMvpView().autoRefresh(true);
        Subscription subscription = AppService.getHttpApi().fetchUserChangeLog(
                GenApplication.sUid,
                type,
                rangeType,
                offset,
                limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<ChangeLog>>() {
                    @Override
                    public void call(List<ChangeLog> changeLogs) {
                        getMvpView().autoRefresh(false);
                        getMvpView().fetchChangeLog(changeLogs);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoRefresh(false);
                            // A new empty list, not null, is passed, so the view receives the same
                            // kind of value as on success.
                            List<ChangeLog> logs = new ArrayList<ChangeLog>();
                            getMvpView().fetchChangeLog(logs);

                            // Parsing runs after the empty list is delivered. If parsing throws,
                            // the list has already been updated and the generic tip is shown.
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
     * Identical to fetchUserChangeLog except for the endpoint it calls; results reach the same
     * view callbacks.
     */
    public void fetchWorkerChangeLog(int type, int rangeType, int offset, int limit) {
        getMvpView().autoRefresh(true);
        Subscription subscription = AppService.getHttpApi().fetchWorkerChangeLog(
                GenApplication.sUid,
                type,
                rangeType,
                offset,
                limit)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<ChangeLog>>() {
                    @Override
                    public void call(List<ChangeLog> changeLogs) {
                        getMvpView().autoRefresh(false);
                        getMvpView().fetchChangeLog(changeLogs);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoRefresh(false);
                            List<ChangeLog> logs = new ArrayList<ChangeLog>();
                            getMvpView().fetchChangeLog(logs);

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
}
