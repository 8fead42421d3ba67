package tw.com.beltetia.interfaces;

/**
 * What the launch task hands back: the launch of a Pay2go sequence was accepted.
 */
public interface MyCardSDK_Phases_Interface {
	/**
	 * seq is the same sequence the launch was sent for.
	 */
	public void Second_Task(String seq);
}
