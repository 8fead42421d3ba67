package tw.com.beltetia.interfaces;

/**
 * What the MyGameID task hands back to the billing window.
 */
public interface MyCardSDK_Interface {
	/** The service gave this device's MyGameID. */
	public void Finish(String MyGameID);

	/**
	 * Called before the request starts; HideProgressBar follows once the answer is in.
	 */
	public void ShowProgressBar();

	public void HideProgressBar();

	/** The user closed the billing window after a failure. */
	public void CloseApplication();

	/** The user asked for the MyGameID again after a failure. */
	public void Retry();
}
