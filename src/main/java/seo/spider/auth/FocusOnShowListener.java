/*
 * Waits until the component it is attached to becomes visible on screen. It then registers a
 * FocusRequestAdapter on the enclosing window, so the component asks for keyboard focus whenever
 * that window gains focus.
 */
package seo.spider.auth;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;

import javax.swing.SwingUtilities;

final class FocusOnShowListener implements HierarchyListener {
   /**
    * Called when the hierarchy has been changed. To discern the actual type of
    * the change, call <code>HierarchyEvent.getChangeFlags()</code>.
    *
    * @param e the event to be processed
    */
   @Override
   public final void hierarchyChanged(HierarchyEvent e) {
      Component component = e.getComponent();

      // The flag test confirms that the showing state changed, and isShowing confirms it changed
      // to visible, so hiding the component adds no adapter.
      if ((component.isShowing())
              && ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0)){
         Window window = SwingUtilities.getWindowAncestor(component);

         FocusRequestAdapter adapter = new FocusRequestAdapter(this, component);
         window.addWindowFocusListener(adapter);
      }

   }
}
