/*
 * Sends a feedback entry with title, content and contact for GenApplication.sUid, then calls
 * feedBackSucceed on the view. The request runs on the io scheduler and its callbacks on the main
 * thread. The subscription joins the presenter's composite.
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
import top.sydedor.footbath.ui.base.BasePresenter;
import top.sydedor.footbath.ui.mvpview.FeedBackMvpView;

public class FeedBackPresenter extends BasePresenter<FeedBackMvpView> {
    public void feedBack(String title,String content,String contact){
        // No field is checked here; empty title, content or contact values are sent as they are.
        Subscription subscription = AppService.getHttpApi().feedBack(GenApplication.sUid,title,content,contact)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().feedBackSucceed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            // A failure shows the parsed server message when it is non-empty and
                            // otherwise nothing; a throw while parsing falls back to a fixed
                            // generic tip.
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                getMvpView().showTipMessage(msg);
                            }
                        }catch (Exception e){
                            getMvpView().showTipMessage("服务异常");
                        }
                    }
                });
        mCompositeSubscription.add(subscription);
    }
}
