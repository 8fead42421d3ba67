package tw.com.beltetia.soap;

/**
 * One named parameter of a SOAP request: its label and its contents.
 */
public class MySoapObject {
	/**
	 * Both values are fixed at construction; there are no setters.
	 */
	private String Object_Label;
	private String Object_Contents;

	public MySoapObject(String Object_Label, String Object_Contents) {
		this.Object_Label = Object_Label;
		this.Object_Contents = Object_Contents;
	}

	public String get_Object_Label() {
		return Object_Label;
	}

	public String get_Object_Contents() {
		return Object_Contents;
	}
}
