/*
 * Adjusts the installed look and feel once, at start-up, before any Swing component is built:
 * Metal's bold default fonts are switched to plain, so labels, menus and tables use plain text.
 */
package seo.spider.ui;

import javax.swing.UIManager;

final class LnF {

	private LnF() {
	}

	static void apply() {
		UIManager.put("swing.boldMetal", Boolean.FALSE);
	}
}
