/*
 * Mutable pair of a user name and a licence key; the no-argument constructor delegates to the
 * two-argument one, and toString prints the key before the user name.
 */
package seo.spider.licence;

public final class LicenceCredentials {

	/**
	 * Suggested friendly name for licence user.
	 */
	public String username;
	
	/**
	 * String representation of licence key.
	 */
	public String licenceKey;
	
	public LicenceCredentials() {
		this("", "");
	}
	
	public LicenceCredentials(String username, String licenceKey) {
		this.username = username;
		this.licenceKey = licenceKey;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LicenceCredentials [mLicenceKey=");
		sb.append(licenceKey);
		sb.append(", mUsername=");
		sb.append(username);
		sb.append("]");
		return sb.toString();
	}
}
