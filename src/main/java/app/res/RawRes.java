package app.res;

public final class RawRes {
	/**
	 * As a non-constant, gdig2_bundle cannot be used as a switch case label.
	 */
	public static final int gdig2_bundle;

	// Assigned at class initialization, so this is not a compile-time constant.
	static {
		gdig2_bundle = 2131755022;
	}
}
