/*
 * Fetches the current worker's wallet summary and passes it to HandworkerIncomeMvpView.initIncome.
 * The request runs on an IO thread, the result arrives on the main thread, and the subscription is
 * kept in mCompositeSubscription with the presenter's others. Errors become a tip message: the
 * parsed server message when it is non-empty, and a fixed fallback text if parsing throws.
 */
package top.sydedor.footbath.ui.presenter;

import android.text.TextUtils;

import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import top.sydedor.footbath.core.AppService;
import top.sydedor.footbath.core.GenApplication;
import top.sydedor.footbath.model.http.HttpErrorHelper;
import top.sydedor.footbath.model.pojo.WorkerWallet;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.HandworkerIncomeMvpView;

public class HandworkerIncomePresenter extends BasePresenter<HandworkerIncomeMvpView> {

    public void fetchWorkerWallet() {
        // GenApplication.sUid is passed as both of the first two arguments, so it must already be
        // set, as LoginPresenter does after a successful sign-in.
        Subscription subscription = AppService.getHttpApi().fetchWorkerIncome(GenApplication.sUid,GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<WorkerWallet>() {
                    @Override
                    public void call(WorkerWallet workerWallet) {
                         getMvpView().initIncome(workerWallet);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // No progress indicator is shown for this request, so the error path has
                        // only the message to report.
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
