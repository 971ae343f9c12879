/*
 * Wraps a button that listens to its own clicks and, on each one, opens the given popup menu
 * anchored under the button.
 */
package seo.spider.ui.popup;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPopupMenu;

/** A button that shows a popup menu below itself when clicked **/
public final class PopupButton implements ActionListener {
  public final JButton button;

  private final JPopupMenu menu;

  /**
   * @param title the text to display on the button
   * @param menu the popup menu to show
   */
  public PopupButton(final String title, final JPopupMenu menu) {
    this.button = new JButton(title);
    this.button.addActionListener(this);
    this.menu = menu;
  }

  /**
   * Invoked when an action occurs.
   *
   * @param e the event to be processed
   */
  @Override
  public final void actionPerformed(final ActionEvent e) {
    // An x offset of 0 and a y offset equal to the button height put the menu's top-left corner at
    // the button's bottom-left corner.
    menu.show(button, 0, button.getHeight());
  }
}
