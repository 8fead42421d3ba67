/*
 * Calls a SOAP service through Caller against the mycard server that StandIns starts, reseeded
 * before each test. A successful call answers the service's JSON text. Failures come back as the
 * exception's text instead of being thrown, which the second test checks for a SOAP fault, an HTTP
 * error status and a refused connection.
 */
package tw.com.beltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

import standin.StandIns;
import tw.com.beltetia.libraries.Libraries;
import tw.com.beltetia.soap.Caller;
import tw.com.beltetia.soap.MySoapObject;
import tw.com.beltetia.soap.MySoapService;

@RunWith(RobolectricTestRunner.class)
public class CallerTest {
	/**
	 * The MyGameID service address that the started servers answer.
	 */
	private static final String ADDRESS = "http://devservices.paygate.example/MyGameID_Service/MyGameID_Service.asmx";

	@Before
	public void setUp() {
		StandIns.start().mycard.reset();
	}

	/**
	 * Builds the request for one device; signstring is the SHA1 of game id, device and key joined
	 * by "|".
	 */
	private static ArrayList<MySoapObject> myGameIdRequest(String device) throws Exception {
		ArrayList<MySoapObject> objects = new ArrayList<MySoapObject>();
		objects.add(new MySoapObject("DeviceID", device));
		objects.add(new MySoapObject("GameID", "PF001"));
		objects.add(new MySoapObject("signstring", Libraries.SHA1("PF001|" + device + "|mycard-company-key")));
		return objects;
	}

	@Test
	public void callsTheServiceAndReadsItsResult() throws Exception {
		MySoapService service = new MySoapService("MyGameID_Service/Get_MyGameID", "Get_MyGameID", "MyGameID_Service", ADDRESS);
		String first = new Caller(service, myGameIdRequest("device-a")).Call();
		assertEquals("{\"ReturnCode\":\"1\",\"ReturnMsg\":\"OK\",\"MyGameID\":\"MG100001\"}", first);
		// The same device gets the same id again, and a new device gets the next one.
		assertEquals(first, new Caller(service, myGameIdRequest("device-a")).Call());
		assertTrue(new Caller(service, myGameIdRequest("device-b")).Call().contains("MG100002"));
		// A request with only a GameID that the server does not know gets ReturnCode 0 and the
		// reason in ReturnMsg.
		assertEquals("{\"ReturnCode\":\"0\",\"ReturnMsg\":\"Unknown GameID PF002\"}",
				new Caller(service, new MySoapObject("GameID", "PF002")).Call());
	}

	@Test
	public void givesTheErrorTextWhenTheServiceFails() throws Exception {
		// Only the SOAPAction differs from the working service, and the server's fault comes back
		// as text.
		MySoapService wrongAction = new MySoapService("Other/Get_MyGameID", "Get_MyGameID", "MyGameID_Service", ADDRESS);
		assertEquals("java.io.IOException: SOAP fault: Server did not recognize the value of HTTP Header SOAPAction: \"Other/Get_MyGameID\"",
				new Caller(wrongAction, myGameIdRequest("device-a")).Call());
		MySoapService unknownHost = new MySoapService("MyGameID_Service/Get_MyGameID", "Get_MyGameID", "MyGameID_Service",
				"http://nowhere.paygate.example/MyGameID_Service/MyGameID_Service.asmx");
		assertEquals("java.io.IOException: HTTP request failed, HTTP status: 502",
				new Caller(unknownHost, myGameIdRequest("device-a")).Call());
		// Nothing listens at this address, so the connection fails and the answered text starts
		// with ConnectException.
		MySoapService closedPort = new MySoapService("MyGameID_Service/Get_MyGameID", "Get_MyGameID", "MyGameID_Service",
				"http://127.0.0.1:1/MyGameID_Service/MyGameID_Service.asmx");
		String text = new Caller(closedPort, myGameIdRequest("device-a"), 2000).Call();
		assertTrue(text, text.startsWith("java.net.ConnectException"));
	}
}
