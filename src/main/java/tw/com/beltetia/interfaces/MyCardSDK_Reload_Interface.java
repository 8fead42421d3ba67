package tw.com.beltetia.interfaces;

// SKELETON
public interface MyCardSDK_Reload_Interface {
	public void Reload();
}
