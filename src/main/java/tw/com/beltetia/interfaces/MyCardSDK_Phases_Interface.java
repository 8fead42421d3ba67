package tw.com.beltetia.interfaces;

// SKELETON
public interface MyCardSDK_Phases_Interface {
	public void Second_Task(String seq);
}
