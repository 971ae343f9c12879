/*
 * Moves keyboard focus to one stored component every time its window becomes the focused window,
 * so typed input goes to that component first.
 */
package seo.spider.auth;

import java.awt.Component;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class FocusRequestAdapter extends WindowAdapter {
   private Component component;

   FocusRequestAdapter(FocusOnShowListener listener, Component component) {
      this.component = component;
   }

   /**
    * Invoked when the Window is set to be the focused Window, which means
    * that the Window, or one of its subcomponents, will receive keyboard
    * events.
    *
    * @param e WindowEvent
    */
   @Override
   public final void windowGainedFocus(WindowEvent e) {
      component.requestFocus();
   }
}
