package jad.valentine.lock.screen;

/**
 * App-wide constants.
 */
public class BhavikHelper {

	/** Ad unit id of the interstitial shown when a settings screen is left. */
	public static final String admob_interstial_ad_unit = "ca-app-pub-0000000000000000/0000000000";
}
