/*
 * Holds the result of a licence check as two flags and an expiry time, and derives the full and
 * expired states from them for display.
 */
package seo.spider.licence;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

public final class LicenceKey {

	boolean notExpired = false;

	public boolean valid = false;

	public long expiryTime = 0;

	public final boolean isFullVersion() {
		return this.valid && this.notExpired;
	}

	public final boolean isNotExpired() {
		return this.notExpired;
	}

	public final boolean isExpired() {
		return this.valid && !this.notExpired;
	}

	public final String toString() {
		
		// expiryTime is in seconds since the epoch, so it is scaled to milliseconds for Date.
		Date exp = new Date(this.expiryTime * 1000L);
		SimpleDateFormat sdfd = new SimpleDateFormat("d MMM yyyy z");
		sdfd.setTimeZone(TimeZone.getTimeZone("GMT"));
		String expiryString = sdfd.format(exp);

		String message = "";
		if (this.valid == false) {
			message = "invalid";
		} else {
			if (this.isFullVersion()) {
				message = "valid, expires on " + expiryString;
			} else if (this.isExpired()) {
				message = "valid, expired on " + expiryString;
			}
		}
		return message;
	}


}
