/*
 * Reads telephony and build details once, in the constructor, and derives one device identifier
 * from them. That identifier is the IMEI when the telephony service returns one, or else a
 * 15-character code built from build property lengths. getDeviceID returns it, and getSHA1Hash
 * hashes it between a game ID and a key; both choose it by the same hasIMEI flag. The 15-digit
 * Luhn check stands apart, and the constructor does not call it.
 */
package tw.com.beltetia.libraries;

import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class DeviceInformation {
	/**
	 * The constructor sets this true when the device ID comes back non-null, and that decides
	 * which identifier getDeviceID and getSHA1Hash both use.
	 */
	Boolean hasIMEI = false;
	boolean showComments = false;
	String IMEI, DeviceSoftwareVersion, CountryCode, NetworkOperator, SimSerial, Manufacturer, Brand, Model, TabletLogin;
	int BuildVersionSDK;
	
	private static String convertToHex(byte[] data) { 
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// The byte is sign-extended when shifted, so the mask keeps only the high nibble. The
			// loop runs twice, high nibble then low, so 0xAF gives 'a' then 'f'.
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		} return buf.toString();
	}
	
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// ISO-8859-1 encodes each character as one byte, so text.length() matches the byte count.
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		byte[] sha1hash = md.digest();
		return convertToHex(sha1hash);
	}

	public DeviceInformation(Context ctx) { //Collects telephony and build information from the device.
		TelephonyManager TManager = (TelephonyManager) ctx.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);
		//An app that may not read the phone state (any ordinary app for the device ID and SIM serial on Android 10 and later) gets null for them, and TabletLogin stands in for the device ID.
		try { IMEI = TManager.getDeviceId(); } catch (SecurityException e) { IMEI = null; } if (IMEI != null) {hasIMEI = true; }
		try { DeviceSoftwareVersion = TManager.getDeviceSoftwareVersion(); } catch (SecurityException e) { DeviceSoftwareVersion = null; }
		CountryCode = TManager.getNetworkCountryIso();
		NetworkOperator = TManager.getNetworkOperator();
		try { SimSerial = TManager.getSimSerialNumber(); } catch (SecurityException e) { SimSerial = null; }
		BuildVersionSDK = Build.VERSION.SDK_INT;
		Manufacturer = Build.MANUFACTURER;
		Brand = Build.BRAND; 
		Model = Build.MODEL;
		//Fallback device ID: "36" followed by the last digit of each build property's length.
		TabletLogin = "36" + Build.BOARD.length()%10 + Build.BRAND.length()%10 + Build.CPU_ABI.length()%10 + Build.DEVICE.length()%10 + Build.DISPLAY.length()%10 + Build.HOST.length()%10 + Build.ID.length()%10 + Build.MANUFACTURER.length()%10 + Build.MODEL.length()%10 + Build.PRODUCT.length()%10 + Build.TAGS.length()%10 + Build.TYPE.length()%10 + Build.USER.length()%10;
		if (showComments) {
			System.out.println("IMEI #: " + IMEI);
			System.out.println("Device Software Version: " + DeviceSoftwareVersion);
			System.out.println("Device Network Country Code: " + CountryCode);
			System.out.println("Get Network Operator #: " + NetworkOperator);
			System.out.println("Get Sim Serial Number: "+ SimSerial);
			System.out.println("Build Version SDK: "+ BuildVersionSDK );
			System.out.println("Manufacturer: " + Manufacturer);
			System.out.println("Brand: " + Brand);
			System.out.println("Model: " + Model);
			System.out.println("Tablet Login: " + TabletLogin);
		}
    }
	
	public String getSHA1Hash(String gameId, String companySecurityKey) {
		String result = "", consolidated;
		if (hasIMEI) {//Does the phonehandset have a phone identification?
			// The parts are joined with "|", as in "G|123|K", and the SHA-1 of that is 40
			// lowercase hex characters.
			consolidated = gameId + "|" + IMEI + "|" + companySecurityKey;
		} else {
			consolidated = gameId + "|" + TabletLogin + "|" + companySecurityKey;
		}
		// If hashing throws, the trace is printed and the empty initial result is returned.
		try {
			result = SHA1(consolidated);
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return result;
	}
	
	public Boolean isValidIMEI_15 (String IMEI) { // Luhn check of a 15-digit IMEI.
		// Expects exactly 15 decimal digits: a shorter string makes substring throw, and a
		// non-digit makes parseInt throw. Only the first 14 digits go into the sum.
		int longNum = 0, longNumStrSize = IMEI.length()-1;
		int lastDig = Integer.parseInt(IMEI.substring(14, 15));
		for(int i=0; i<longNumStrSize;i++){
			int number = Integer.parseInt(IMEI.substring(i,i+1));
			// Digits at even (0-based) positions count as they are, and odd ones are doubled. For
			// example, 7 doubles to 14, which adds 1+4=5.
			if (((i%2)==0)) {
				longNum=longNum+number;
			} else {
				if (number*2>=10){
					longNum=longNum + ((number*2)/10)%10+(number*2)%10; //Adds the digits of the doubled value.
				} else {
					longNum=longNum + number*2;
				}
			}
		}
		// Valid when the sum plus the check digit is a multiple of ten.
		if (((longNum + lastDig)%10) == 0) {
			return true;
		} else {
			return false;
		}
	}
	
	public String getDeviceID() {
		if (hasIMEI) {
			return IMEI;
		} else {
			return TabletLogin;
		}
	}
}
