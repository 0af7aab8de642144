/*
 * Rounds numbers to quarter or half steps for display, and reads the external storage root path.
 */
package app.sound;

import android.os.Environment;

public class StorageUtil {

	static {
		getExternalStoragePath();
		getExternalStoragePath();
		getExternalStoragePath();
		getExternalStoragePath();
	}

	/**
	 * With ifprecision the fraction rounds to the nearest quarter and prints with two decimals, so
	 * 3.3 gives 3.25 and 3.9 gives 4.00. Without it the fraction rounds to a half and prints with
	 * one decimal, so 3.3 gives 3.5. The default locale's decimal separator is used.
	 */
	public static String formatNumber(double i, boolean ifprecision) {

		double n = 0;
		if (ifprecision) {
			int main = (int) i;
			double small = i % 1;
			if (small <= 0.125) {
				n = main + 0.0;
			} else if (0.125 < small && small <= 0.375) {
				n = main + 0.25;
			} else if (0.375 < small && small <= 0.625) {
				n = main + 0.5;
			} else if (0.625 < small && small <= 0.875) {
				n = main + 0.75;
			} else {
				n = main + 1;
			}
			return String.format("%1$.2f", n);
		} else {
			int main = (int) i;
			double small = i % 1;
			if (0.25 < small && small < 0.75) {
				n = main + 0.5;
			} else if (small <= 0.25) {
				n = main + 0.0;
			} else {
				n = main + 1.0;
			}
			return String.format("%1$.1f", n);
		}
	}

	@SuppressWarnings("deprecation")
	public static String getExternalStoragePath() {

		String ll = null;
		try {
			// When storage is not mounted, toString on null throws. The empty catch leaves ll
			// null, so null is returned.
			ll = (Environment.getExternalStorageState()
					.equals(Environment.MEDIA_MOUNTED) ? Environment
					.getExternalStorageDirectory() : null).toString();
		} catch (Exception e) {
		}
		return ll;

	}

}
