/*
 * Pairs a redirect chain's hop count with the columns written for that chain.
 */
package seo.spider.reports;

import java.util.List;

public final class ReportRow {
	int depth;

	List row;

	public ReportRow(int depth, List row) {
		this.depth = depth;
		this.row = row;
	}

}
