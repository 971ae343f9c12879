/*
 * Mouse listener for listeners that only handle clicks: subclasses give mouseClicked, and every
 * other mouse event is ignored.
 */
package seo.spider.ui;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

public abstract class MouseClickAdapter implements MouseListener {

	@Override
	public abstract void mouseClicked(MouseEvent e);

	@Override
	public void mousePressed(MouseEvent e) {
	}

	@Override
	public void mouseReleased(MouseEvent e) {
	}

	@Override
	public void mouseEntered(MouseEvent e) {
	}

	@Override
	public void mouseExited(MouseEvent e) {
	}
}
