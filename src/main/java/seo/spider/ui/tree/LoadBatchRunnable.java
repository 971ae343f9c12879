/*
 * Runnable queued on the Swing event thread that runs the loader's next batch.
 */
package seo.spider.ui.tree;

final class LoadBatchRunnable implements Runnable {
  private TreeTableLoader loader;
  
  LoadBatchRunnable(final TreeTableLoader loader) {
    this.loader = loader;
  }


  @Override
  public final void run() {
    loader.loadNextBatch();
  }
}
