/*
 * Static hashing helpers: MD5Hash and SHA1 return lowercase hex text, while SHA256 and MD5 return
 * the raw digest bytes, or null if the algorithm is unavailable. SHA1 encodes its input as
 * ISO-8859-1 and the others use the platform default charset, so non-ASCII text can give different
 * bytes across them.
 */
package tw.com.beltetia.libraries;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Libraries {
	private static String convertToHex(byte[] data) { 
		StringBuilder buf = new StringBuilder();
		for (byte b : data) {
			// Masking after the shift drops the sign-extended bits. The loop then writes the high
			// nibble and the low nibble, so each byte gives two characters.
			int halfbyte = (b >>> 4) & 0x0F;
			int two_halfs = 0;
			do {
				buf.append((0 <= halfbyte) && (halfbyte <= 9) ? (char) ('0' + halfbyte) : (char) ('a' + (halfbyte - 10)));
				halfbyte = b & 0x0F;
			} while (two_halfs++ < 1);
		} return buf.toString();
	}
	
	public static String MD5Hash(String password) {
		StringBuffer MD5Hash = null;
		try {
		    MessageDigest digest = MessageDigest .getInstance("MD5");
		    digest.update(password.getBytes());
		    byte messageDigest[] = digest.digest();
		    MD5Hash = new StringBuffer();
		    for (int i = 0; i < messageDigest.length; i++) {
		    	// toHexString drops leading zeros, so 0x0A gives "a", and the loop pads it to "0a"
		    	// so that each byte takes two characters.
		    	String h = Integer.toHexString(0xFF & messageDigest[i]);
		        while (h.length() < 2)
		            h = "0" + h;
		        MD5Hash.append(h);
		    }
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return "" + MD5Hash;
	}
	
	public static String SHA1(String text) throws NoSuchAlgorithmException, UnsupportedEncodingException {
		MessageDigest md = MessageDigest.getInstance("SHA-1");
		// ISO-8859-1 uses one byte per character, so this length covers the whole array.
		md.update(text.getBytes("iso-8859-1"), 0, text.length());
		byte[] sha1hash = md.digest();
		return convertToHex(sha1hash);
	}
	
	public static byte[] SHA256(String text){
		byte[] messageDigest = null;
		try {
			MessageDigest digest = MessageDigest .getInstance("SHA-256");
			digest.update(text.getBytes());
			messageDigest = digest.digest();
		}catch (NoSuchAlgorithmException error){
			error.printStackTrace();
		}
		return messageDigest;
	}
	
	public static final byte[] MD5(String text){
		byte[] messageDigest = null;
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
		    digest.update(text.getBytes());
			messageDigest = digest.digest();
		}catch (NoSuchAlgorithmException error){
			error.printStackTrace();
		}
		return messageDigest;
	}
}
