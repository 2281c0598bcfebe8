/*
 * Sets the inherited status to -1 for the all-orders list.
 */
package top.sydedor.footbath.ui.fragment;

/**
 * 展示全部的工单列表信息
 */
public class AllServiceOrderFragment extends OriginServiceOrderFragment {

    @Override
    protected void initStatus() {
        // The parent fragment's own code decides what -1 means; this subclass only supplies the
        // value.
        this.mStatus = -1;
    }

}
