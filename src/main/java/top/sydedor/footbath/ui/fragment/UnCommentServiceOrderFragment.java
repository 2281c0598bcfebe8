package top.sydedor.footbath.ui.fragment;

/**
 * Shows service orders whose status filter is 1.
 */
public class UnCommentServiceOrderFragment extends OriginServiceOrderFragment {

	public UnCommentServiceOrderFragment() {
		// Required empty public constructor
	}

	@Override protected void initStatus() {
		mStatus = 1;
	}
}
