/*
 * Base for the app's screens that ties the layout, ButterKnife binding, a presenter and the
 * GenApplication activity stack to the activity lifecycle. onCreate runs a fixed order: register,
 * set the layout, bind, obtain the presenter, attach the view, then initViews. onDestroy undoes
 * this in reverse after dismissing any progress dialog. Subclasses supply the layout id, view and
 * presenter. The progress dialog is created lazily on first use and reused on later calls.
 */
package top.sydedor.footbath.ui.base;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import top.sydedor.footbath.core.GenApplication;

/**
 * Activity 基类：布局、ButterKnife 绑定、presenter 的创建与释放，并登记到 GenApplication 的 activity 栈
 */
public abstract class BaseActivity<V extends MvpView, P extends BasePresenter> extends AppCompatActivity
        implements MvpView, View.OnClickListener {

    protected P mPresenter;
    protected InputMethodManager mImm;

    private Unbinder mUnbinder;
    private ProgressDialog mProgressDialog;

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered first and removed last in onDestroy, so GenApplication's stack holds this
        // screen for its whole life.
        GenApplication.pushActivity(this);
        setContentView(getContentViewId());
        // Binding must follow setContentView, because the views it looks up exist only once the
        // layout is set.
        mUnbinder = ButterKnife.bind(this);
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        mPresenter = obtainPresenter();
        // obtainPresenter must not return null. attachView here and detachView in onDestroy are
        // both called on the result without a check.
        mPresenter.attachView(obtainMvpView());
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
        resumeViews();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mPresenter.detachView();
        mUnbinder.unbind();
        GenApplication.popActivity(this);
    }

    protected abstract int getContentViewId();

    /** 在布局绑定、presenter attach 之后调用 */
    protected abstract void initViews();

    protected abstract V obtainMvpView();

    protected abstract P obtainPresenter();

    /** onResume 时调用，子类按需覆盖 */
    protected void resumeViews() {
    }

    @Override
    public void showTipMessage(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void autoProgress(boolean show, String notice) {
        if (show) {
            if (mProgressDialog == null) {
                mProgressDialog = new ProgressDialog(this);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(TextUtils.isEmpty(notice) ? "加载中..." : notice);
            mProgressDialog.show();
        } else if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
