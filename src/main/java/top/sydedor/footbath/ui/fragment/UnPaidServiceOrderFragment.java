/*
 * Shows service orders whose status filter is 0.
 */
package top.sydedor.footbath.ui.fragment;

public class UnPaidServiceOrderFragment extends OriginServiceOrderFragment {

	public UnPaidServiceOrderFragment() {

		// Required empty public constructor
	}

	@Override protected void initStatus() {
		mStatus = 0;
	}
}
