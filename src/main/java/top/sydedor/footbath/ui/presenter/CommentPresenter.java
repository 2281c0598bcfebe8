/*
 * Submits a rating and comment text for an order. The view's succeed() is called once the server
 * accepts it. The call runs on the io scheduler with callbacks on the main thread. Failures show
 * the parsed server message, nothing when it is empty, or a fixed generic tip if parsing throws.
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
import top.sydedor.footbath.ui.mvpview.CommentMvpView;

public class CommentPresenter extends BasePresenter<CommentMvpView> {

    public void postComment(int orderId, int rate, String comment) {
        // orderId is sent twice, in first and third position, around the current user id from
        // GenApplication.sUid; rate and comment follow unchanged.
        Subscription subscription = AppService.getHttpApi().postComment(
                orderId,
                GenApplication.sUid,
                orderId,
                rate,
                comment
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        getMvpView().succeed();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        try {
                            String msg = HttpErrorHelper.parseMessage(throwable).getMsg();
                            // No range check on rate happens here; the server's answer decides,
                            // and its message is shown on rejection.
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
