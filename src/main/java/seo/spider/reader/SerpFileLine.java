/*
 * An immutable value for one SERP data row. It has value-based equality over url, title and
 * description, and any of the three may be null.
 */
package seo.spider.reader;

/**
 * class to hold a single line read from a SERP file
 *
 */
public final class SerpFileLine {

	public final String url;
	public final String title;
	public final String description;


	/**
	 *
	 * @param url A valid url after normalization.
	 * @param title May be null or empty
	 * @param description May be null or empty
	 */
	public SerpFileLine(String url, String title, String description) {
		this.url = url;
		this.title = title;
		this.description = description;
	}


	@Override
	public final int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((description == null) ? 0 : description.hashCode());
		result = prime * result + ((title == null) ? 0 : title.hashCode());
		result = prime * result + ((url == null) ? 0 : url.hashCode());
		return result;
	}


	@Override
	public final boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		SerpFileLine other = (SerpFileLine) obj;
		if (description == null) {
			if (other.description != null)
				return false;
		} else if (!description.equals(other.description))
			return false;
		if (title == null) {
			if (other.title != null)
				return false;
		} else if (!title.equals(other.title))
			return false;
		if (url == null) {
			if (other.url != null)
				return false;
		} else if (!url.equals(other.url))
			return false;
		return true;
	}


	@Override
	public final String toString() {
		return "SERPFileLine [mUrl=" + url + ", mTitle=" + title
				+ ", mDescription=" + description + "]";
	}



}
