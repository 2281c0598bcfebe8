/*
 * View contract whose one callback receives a single Comment object.
 */
package top.sydedor.footbath.ui.mvpview;

import top.sydedor.footbath.model.pojo.Comment;
import top.sydedor.footbath.ui.base.MvpView;

public interface OrderDetailMvpView extends MvpView {
    void initComment(Comment comment);
}
