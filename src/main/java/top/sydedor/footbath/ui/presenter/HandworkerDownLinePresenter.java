/*
 * Loads team downline data for the current user and hands it to HandworkerDownLineMvpView.
 * initDownLineCount fetches a count summary, and fetchDownLines fetches the member list for one
 * level behind a progress indicator. Both run the request on the IO scheduler, deliver results on
 * the Android main thread and add their subscription to mCompositeSubscription, inherited from
 * BasePresenter. They share no state besides GenApplication.sUid, which must hold the logged-in id
 * before either is called, and both turn failures into a tip message through HttpErrorHelper.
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
import top.sydedor.footbath.ui.mvpview.HandworkerDownLineMvpView;

public class HandworkerDownLinePresenter extends BasePresenter<HandworkerDownLineMvpView> {

    public void initDownLineCount() {
        // Calling observeOn before subscribeOn still works in RxJava: the request is made on an IO
        // thread and only the callbacks move to the main thread, where view updates are allowed.
        Subscription subscription = AppService.getHttpApi().fetchTeamDownLineCount(GenApplication.sUid,GenApplication.sUid)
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
                        // parseMessage runs inside the try because it may itself fail on an
                        // unexpected throwable, and then the fixed fallback text is shown instead;
                        // an empty parsed message shows nothing at all.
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

    public void fetchDownLines(int downLevel){
        getMvpView().autoProgress(true, null);
        // Page 0 with size Integer.MAX_VALUE asks for the whole level in a single page, so this
        // presenter does no paging.
        Subscription subscription = AppService.getHttpApi().fetchTeamDownLines(GenApplication.sUid,GenApplication.sUid,downLevel,0,Integer.MAX_VALUE)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Action1<List<DownLine>>() {
                    @Override
                    public void call(List<DownLine> downLines) {
                        getMvpView().autoProgress(false,null);
                        getMvpView().prepareDownLines(downLines);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            getMvpView().autoProgress(false,null);
                            // On failure the view still gets an empty list, so it renders an empty
                            // result rather than keeping rows from an earlier level; if any of
                            // these calls throws, the catch shows the fallback text.
                            List<DownLine> downLines = new ArrayList<>();
                            getMvpView().prepareDownLines(downLines);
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
