/*
 * Sets the inherited status to 2 for the completed-orders list.
 */
package top.sydedor.footbath.ui.fragment;

/**
 * 展示已完成的工单信息
 */
public class CompleteServiceOrderFragment extends OriginServiceOrderFragment {

    @Override
    protected void initStatus() {
        // Only this value differs from the other order-list subclasses.
        this.mStatus = 2;
    }

}
