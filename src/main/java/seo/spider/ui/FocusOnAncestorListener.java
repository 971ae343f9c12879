/*
 * Gives a component keyboard focus once it or an ancestor is added or shown. The constructor
 * registers the listener on the component, and each ancestor-added event queues a FocusRequester
 * with invokeLater, so the request runs after the current event has been handled.
 */
package seo.spider.ui;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorEvent;
import javax.swing.event.AncestorListener;

/**
 * Request the focus on the component for when the required ancestor is added to a component
 */
public final class FocusOnAncestorListener implements AncestorListener {
  final JComponent component;

  public FocusOnAncestorListener(JComponent pComp) {
    component = pComp;
    component.addAncestorListener(this);
  }

  @Override
  public final void ancestorAdded(AncestorEvent pEvent) {
    SwingUtilities.invokeLater(new FocusRequester(this));
  }

  @Override
  public final void ancestorRemoved(AncestorEvent pEvent) {
  }

  @Override
  public final void ancestorMoved(AncestorEvent pEvent) {
  }
}
