package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

// SKELETON
public class SoapSerializationEnvelope extends SoapEnvelope {
	public boolean dotNet;
	public SoapSerializationEnvelope(int version) { super(version); }
	public void setOutputSoapObject(Object soapObject) {}
	public Object getResponse() throws Exception { return null; }
}
