package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

import java.io.IOException;

/**
 * Stand-in for ksoap2's SoapSerializationEnvelope: writes the SOAP 1.1 request envelope for the
 * output SoapObject and holds the text of the reply's result element. With dotNet set, the
 * parameters are written in the operation's namespace, as .NET (asmx) services read them.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	private SoapObject bodyOut;
	private String result;
	private boolean answered;

	public SoapSerializationEnvelope(int version) {
		super(version);
	}

	public void setOutputSoapObject(Object soapObject) {
		bodyOut = (SoapObject) soapObject;
	}

	/** The request as SOAP 1.1 XML. */
	public String write() {
		StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
		xml.append("<soap:Envelope xmlns:soap=\"").append(ENV).append("\"")
				.append(" xmlns:xsi=\"http://www.w3.org/2001/XMLSchema-instance\"")
				.append(" xmlns:xsd=\"http://www.w3.org/2001/XMLSchema\"><soap:Body>");
		String prefix = dotNet ? "" : "n0:";
		xml.append('<').append(prefix).append(bodyOut.name)
				.append(dotNet ? " xmlns=\"" : " xmlns:n0=\"").append(escape(bodyOut.namespace)).append("\">");
		for (PropertyInfo p : bodyOut.properties) {
			xml.append('<').append(p.name);
			if (p.type == String.class) {
				xml.append(" xsi:type=\"xsd:string\"");
			}
			if (p.value == null) {
				xml.append(" xsi:nil=\"true\"/>");
			} else {
				xml.append('>').append(escape(String.valueOf(p.value))).append("</").append(p.name).append('>');
			}
		}
		xml.append("</").append(prefix).append(bodyOut.name).append("></soap:Body></soap:Envelope>");
		return xml.toString();
	}

	/** Called by the transport with the text of the reply's result element. */
	public void setResponse(String result) {
		this.result = result;
		this.answered = true;
	}

	/** The text of the reply's result element. */
	public Object getResponse() throws IOException {
		if (!answered) {
			throw new IOException("no response: the envelope was not sent");
		}
		return result;
	}

	static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
}
