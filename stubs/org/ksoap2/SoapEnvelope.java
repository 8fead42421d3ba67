package org.ksoap2;

/**
 * Stand-in for ksoap2's SoapEnvelope (org.ksoap2, not served by any registry): only the SOAP
 * version constant and field that the MyCard SDK's Caller uses. SOAP 1.1 is the one version it sends.
 */
public class SoapEnvelope {
	public static final int VER11 = 110;
	public static final String ENV = "http://schemas.xmlsoap.org/soap/envelope/";

	public final int version;

	public SoapEnvelope(int version) {
		this.version = version;
	}
}
