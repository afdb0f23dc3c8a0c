package app.ui.callbacks;

/** Shows a loading indication while a screen is being opened. */
public interface LoadingDialogListener {
	void openDialogLaoding();
}
