/*
 * View contract receiving a list of DownLine entries and a DownLineCount;
 * HandworkerDownLineMvpView and MyInvitersMvpView declare the same pair.
 */
package top.sydedor.footbath.ui.mvpview;

import java.util.List;

import top.sydedor.footbath.model.pojo.DownLine;
import top.sydedor.footbath.model.pojo.DownLineCount;
import top.sydedor.footbath.ui.base.MvpView;

public interface UserDownLineMvpView extends MvpView {

    void prepareDownLines(List<DownLine> downLines);

    void initDownLineCount(DownLineCount count);
}
