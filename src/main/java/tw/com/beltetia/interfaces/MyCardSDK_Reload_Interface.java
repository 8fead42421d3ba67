package tw.com.beltetia.interfaces;

/**
 * What the package upload task hands back: the page is to be reloaded.
 */
public interface MyCardSDK_Reload_Interface {
	/**
	 * Called after the package upload, whether or not it succeeded.
	 */
	public void Reload();
}
