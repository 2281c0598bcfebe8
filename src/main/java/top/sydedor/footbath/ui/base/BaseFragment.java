/*
 * Fragment counterpart of the base screen. onCreateView inflates the layout, binds ButterKnife to
 * it, creates the presenter, attaches the view and calls initViews. onDestroyView dismisses any
 * progress dialog, detaches the presenter and unbinds. The presenter therefore lives with the
 * fragment's view rather than the fragment, and a new one is obtained each time the view is
 * recreated. Toasts and the dialog use the Context stored when the fragment is attached.
 */
package top.sydedor.footbath.ui.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类：布局、ButterKnife 绑定、presenter 的创建与释放
 */
public abstract class BaseFragment<V extends MvpView, P extends BasePresenter> extends Fragment implements MvpView {

    protected Context mContext;
    protected P mPresenter;

    private Unbinder mUnbinder;
    private ProgressDialog mProgressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Set here, before onCreateView can run, since a fragment is attached before its view is
        // created. Toasts and the progress dialog rely on it.
        mContext = context;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewId(), container, false);
        mUnbinder = ButterKnife.bind(this, view);
        mPresenter = obtainPresenter();
        mPresenter.attachView(obtainMvpView());
        initViews();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        mPresenter.detachView();
        mUnbinder.unbind();
    }

    protected abstract int getContentViewId();

    /** 在布局绑定、presenter attach 之后调用 */
    protected abstract void initViews();

    protected abstract V obtainMvpView();

    protected abstract P obtainPresenter();

    @Override
    public void showTipMessage(String message) {
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void autoProgress(boolean show, String notice) {
        if (show) {
            if (mProgressDialog == null) {
                // Created once per fragment and kept across view recreations. onDestroyView only
                // dismisses it, so the next show reuses the same dialog.
                mProgressDialog = new ProgressDialog(mContext);
                mProgressDialog.setCancelable(false);
            }
            mProgressDialog.setMessage(TextUtils.isEmpty(notice) ? "加载中..." : notice);
            mProgressDialog.show();
        } else if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }
}
