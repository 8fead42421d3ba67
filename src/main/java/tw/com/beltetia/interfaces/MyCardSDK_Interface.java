package tw.com.beltetia.interfaces;

// SKELETON
public interface MyCardSDK_Interface {
	public void Finish(String MyGameID);
	public void ShowProgressBar();
	public void HideProgressBar();
	public void CloseApplication();
	public void Retry();
}
