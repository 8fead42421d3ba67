/*
 * Checks how DeviceInformation picks its device id: the telephony device id when it may read one,
 * and otherwise a fifteen-digit id starting with 36 that stays the same across instances.
 * getSHA1Hash signs "game|id|key" with whichever id was picked. It also checks isValidIMEI_15 on
 * valid and altered numbers.
 */
package tw.com.beltetia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import tw.com.beltetia.libraries.DeviceInformation;

@RunWith(RobolectricTestRunner.class)
public class DeviceInformationTest {
	/**
	 * Hex SHA-1 of the UTF-8 text, two lowercase digits per byte, to compare with getSHA1Hash.
	 */
	private static String sha1(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8))) {
			hex.append(String.format("%02x", b & 0xff));
		}
		return hex.toString();
	}

	@Test
	public void checksImeiAndSignsWithTheDeviceId() throws Exception {
		Context context = RuntimeEnvironment.getApplication();
		DeviceInformation tablet = new DeviceInformation(context);
		String tabletId = tablet.getDeviceID();
		// No telephony device id is set yet, so the fallback id is used.
		assertTrue(tabletId, tabletId.matches("36\\d{13}"));
		assertEquals(sha1("PF001|" + tabletId + "|key"), tablet.getSHA1Hash("PF001", "key"));

		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setDeviceId("490154203237518");
		DeviceInformation phone = new DeviceInformation(context);
		assertEquals("490154203237518", phone.getDeviceID());
		assertEquals(sha1("PF001|490154203237518|key"), phone.getSHA1Hash("PF001", "key"));
		assertTrue(phone.isValidIMEI_15("490154203237518"));
		assertTrue(phone.isValidIMEI_15("356938035643809"));
		// Changing the last digit, or swapping two adjacent digits, makes the number invalid.
		assertFalse(phone.isValidIMEI_15("490154203237519"));
		assertFalse(phone.isValidIMEI_15("490154203273518"));

		// Without permission to read phone state the telephony id is ignored, and the earlier
		// fallback id comes back.
		shadowOf((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
		assertEquals(tabletId, new DeviceInformation(context).getDeviceID());
	}
}
