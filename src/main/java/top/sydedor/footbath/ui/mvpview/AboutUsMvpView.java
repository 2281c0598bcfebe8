/*
 * Marker view type adding no methods to those inherited from MvpView.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.ui.base.MvpView;

public interface AboutUsMvpView extends MvpView {
}
