/*
 * Loads the current user's down-line data for the view: a count summary, and the full list for one
 * child level. Both requests run on the IO scheduler, deliver on the main thread and join the
 * presenter's composite subscription. The list request shows progress first and clears it on
 * either outcome. On failure it still hands the view an empty list before any error tip.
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
import top.sydedor.footbath.model.pojo.DownLine;
import top.sydedor.footbath.model.pojo.DownLineCount;
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.UserDownLineMvpView;

public class UserDownLinePresenter extends BasePresenter<UserDownLineMvpView> {

    /**
     * Fetches the count summary with no progress indicator. On failure initDownLineCount is not
     * called at all, and only a tip may appear.
     */
    public void initDownLineCount() {
        Subscription subscription = AppService
                .getHttpApi()
                .fetchDownLineCount(GenApplication.sUid, GenApplication.sUid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<DownLineCount>() {
                    @Override
                    public void call(DownLineCount downLineCount) {
                        getMvpView().initDownLineCount(downLineCount);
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
     * Asks for offset 0 with limit Integer.MAX_VALUE, so every down-line at childLevel comes back
     * in one response rather than in pages.
     */
    public void fetchDownLines(int childLevel) {
        // Shown before subscribing so that the autoProgress(false) in each callback closes it.
        getMvpView().autoProgress(true, null);
        Subscription subscription = AppService
                .getHttpApi()
                .fetchDownLines(GenApplication.sUid, GenApplication.sUid, childLevel, 0, Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<DownLine>>() {
                    @Override
                    public void call(List<DownLine> downLines) {
                        getMvpView().autoProgress(false, null);
                        getMvpView().prepareDownLines(downLines);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoProgress(false, null);
                            // An empty list is passed on failure so prepareDownLines is reached on
                            // both paths, not only on success.
                            List<DownLine> downLines = new ArrayList<DownLine>();
                            getMvpView().prepareDownLines(downLines);
                            String info = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(info)) {
                                getMvpView().showTipMessage(info);
                            }
                        } catch (Exception e) {
                            // Also reached if the view calls above throw, since they sit inside
                            // the same try. In that case the empty list may not have been
                            // delivered.
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
