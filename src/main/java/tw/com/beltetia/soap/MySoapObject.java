package tw.com.beltetia.soap;

// SKELETON
public class MySoapObject {
	public MySoapObject(String label, String contents) {}
	public String get_Object_Label() { return null; }
	public String get_Object_Contents() { return null; }
}
