package tw.com.beltetia.soap;

// SKELETON
public class MySoapService {
	public MySoapService(String soapAction, String operationName, String namespace, String address) {}
	public String get_SOAP_ACTION() { return null; }
	public String get_OPERATION_NAME() { return null; }
	public String get_WSDL_TARGET_NAMESPACE() { return null; }
	public String get_SOAP_ADDRESS() { return null; }
}
