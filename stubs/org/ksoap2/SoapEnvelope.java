package org.ksoap2;

// SKELETON
public class SoapEnvelope {
	public static final int VER11 = 110;
	public SoapEnvelope(int version) {}
}
