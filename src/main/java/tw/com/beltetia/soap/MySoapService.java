/*
 * Holds the four values a SOAP call needs. They are fixed at construction and have no setters, so
 * an instance can be passed to several calls. The tasks build one per request, pairing an action
 * path with its operation name, the namespace and the .asmx address.
 */
package tw.com.beltetia.soap;

/**
 * A SOAP web service operation: its SOAPAction, operation name, namespace and address.
 */
public class MySoapService {
	private String SOAP_ACTION;
	private String OPERATION_NAME;
	private String WSDL_TARGET_NAMESPACE;
	private String SOAP_ADDRESS;

	public MySoapService(String SOAP_ACTION, String OPERATION_NAME, String WSDL_TARGET_NAMESPACE, String SOAP_ADDRESS) {
		this.SOAP_ACTION = SOAP_ACTION;
		this.OPERATION_NAME = OPERATION_NAME;
		this.WSDL_TARGET_NAMESPACE = WSDL_TARGET_NAMESPACE;
		this.SOAP_ADDRESS = SOAP_ADDRESS;
	}

	public String get_SOAP_ACTION() {
		return SOAP_ACTION;
	}

	public String get_OPERATION_NAME() {
		return OPERATION_NAME;
	}

	public String get_WSDL_TARGET_NAMESPACE() {
		return WSDL_TARGET_NAMESPACE;
	}

	public String get_SOAP_ADDRESS() {
		return SOAP_ADDRESS;
	}
}
