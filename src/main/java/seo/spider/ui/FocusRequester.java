/*
 * Runnable that asks the listener's component to take focus within its window.
 */
package seo.spider.ui;

final class FocusRequester implements Runnable {
  private FocusOnAncestorListener listener;

  FocusRequester(FocusOnAncestorListener pListener) {
    listener = pListener;
  }

  @Override
  public final void run() {
    listener.component.requestFocusInWindow();
  }
}
