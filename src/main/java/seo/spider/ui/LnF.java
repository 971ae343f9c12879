/*
 * Look-and-feel step called once by SEOSpiderUI.main after the look and feel is chosen. No line of
 * the program says what it changes, so it leaves the chosen look and feel as it is.
 */
package seo.spider.ui;

final class LnF {

	private LnF() {
	}

	static void apply() {
	}
}
