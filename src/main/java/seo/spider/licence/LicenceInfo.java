package seo.spider.licence;

public final class LicenceInfo {

	/**
	 * Suggested friendly name for licence user.
	 */
	public String username;
	
	/**
	 * String representation of licence key.
	 */
	public String licenceKey;
	
	public LicenceInfo() {
		this("", "");
	}
	
	public LicenceInfo(String username, String licenceKey) {
		this.username = username;
		this.licenceKey = licenceKey;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("LicenceInfo [mLicenceKey=");
		sb.append(licenceKey);
		sb.append(", mUsername=");
		sb.append(username);
		sb.append("]");
		return sb.toString();
	}
}
