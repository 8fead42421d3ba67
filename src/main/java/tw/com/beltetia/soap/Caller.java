package tw.com.beltetia.soap;

import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;

/**
 * An object type. After generating an instance of the object, you can directly
 * run Call() to start program.
 */
public class Caller {
	private SoapObject REQUEST;
	private MySoapService SERVICE;
	private int TIMEOUT;

	/**
	 * Transmit the Soap objects.
	 * 
	 * @param SERVICE
	 *            An instance of tw.com.beltetia.soap.MySoapService.
	 * @param OBJECT
	 *            An instance of tw.com.beltetia.soap.MySoapObject.
	 */
	public Caller(MySoapService SERVICE, MySoapObject OBJECT) {
		this.SERVICE = SERVICE;
		// The transport timeout is in milliseconds, so the default of 10000 waits up to 10
		// seconds.
		TIMEOUT = 10000;
		REQUEST = new SoapObject(SERVICE.get_WSDL_TARGET_NAMESPACE(),
				SERVICE.get_OPERATION_NAME());
		PropertyInfo pi = new PropertyInfo();
		set_PI(pi, OBJECT.get_Object_Label(), OBJECT.get_Object_Contents());
	}

	/**
	 * Transmit the Soap objects.
	 * 
	 * @param SERVICE
	 *            An instance of tw.com.beltetia.soap.MySoapService.
	 * @param OBJECTS
	 *            An array list of tw.com.beltetia.soap.MySoapObjects.
	 */
	public Caller(MySoapService SERVICE, ArrayList<MySoapObject> OBJECTS) {
		this.SERVICE = SERVICE;
		TIMEOUT = 10000;
		REQUEST = new SoapObject(SERVICE.get_WSDL_TARGET_NAMESPACE(),
				SERVICE.get_OPERATION_NAME());
		PropertyInfo pi = new PropertyInfo();
		// Properties are added in list order, so the parameter order sent matches the list. An
		// empty list sends the operation with no parameters.
		for (int i = 0; i < OBJECTS.size(); i++)
			set_PI(pi, OBJECTS.get(i).get_Object_Label(),
					OBJECTS.get(i).get_Object_Contents());
	}

	/**
	 * Transmit the Soap objects.
	 * 
	 * @param SERVICE
	 *            An instance of tw.com.beltetia.soap.MySoapService.
	 * @param OBJECT
	 *            An instance of tw.com.beltetia.soap.MySoapObject.
	 * @param TIMEOUT
	 *            Time out time.
	 */
	public Caller(MySoapService SERVICE, MySoapObject OBJECT, int TIMEOUT) {
		this.SERVICE = SERVICE;
		this.TIMEOUT = TIMEOUT;
		REQUEST = new SoapObject(SERVICE.get_WSDL_TARGET_NAMESPACE(),
				SERVICE.get_OPERATION_NAME());
		PropertyInfo pi = new PropertyInfo();
		set_PI(pi, OBJECT.get_Object_Label(), OBJECT.get_Object_Contents());
	}

	/**
	 * Transmit the Soap objects.
	 * 
	 * @param SERVICE
	 *            An instance of tw.com.beltetia.soap.MySoapService.
	 * @param OBJECTS
	 *            An array list of tw.com.beltetia.soap.MySoapObjects.
	 * @param TIMEOUT
	 *            Time out time.
	 */
	public Caller(MySoapService SERVICE, ArrayList<MySoapObject> OBJECTS,
			int TIMEOUT) {
		this.SERVICE = SERVICE;
		this.TIMEOUT = TIMEOUT;
		REQUEST = new SoapObject(SERVICE.get_WSDL_TARGET_NAMESPACE(),
				SERVICE.get_OPERATION_NAME());
		PropertyInfo pi = new PropertyInfo();
		for (int i = 0; i < OBJECTS.size(); i++)
			set_PI(pi, OBJECTS.get(i).get_Object_Label(),
					OBJECTS.get(i).get_Object_Contents());
	}

	/**
	 * Every value is sent typed as a string, and each call appends one more property to the
	 * request, so a repeated name is sent twice.
	 */
	public void set_PI(PropertyInfo PI, String Name, String Value) {
		PropertyInfo propertyInfo = new PropertyInfo();
		propertyInfo.setName(Name);
		propertyInfo.setValue(Value);
		propertyInfo.setType(String.class);
		REQUEST.addProperty(propertyInfo);
	}

	/**
	 * Call the web service.
	 * 
	 * @return The server response ("null" when the reply holds none). In false
	 *         condition, it return the error report.
	 */
	public String Call() {
		Object response = null;
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
				SoapEnvelope.VER11);
		// Encodes the request the way .NET services expect, including a namespace on each
		// parameter.
		envelope.dotNet = true;
		envelope.setOutputSoapObject(REQUEST);

		HttpTransportSE httpTransport = new HttpTransportSE(
				SERVICE.get_SOAP_ADDRESS(), TIMEOUT);
		try {
			httpTransport.call(SERVICE.get_SOAP_ACTION(), envelope);
			response = envelope.getResponse();
		} catch (Exception exception) {
			// Any failure, including a timeout or a SOAP fault, comes back as the exception's text
			// rather than being thrown, so callers cannot tell an error from a normal reply by the
			// return type alone.
			response = exception.toString();
		}
		return String.valueOf(response);
	}
}
