/*
 * Fills the tree model from the URL list in batches of 100, rescheduling itself on the Swing event
 * queue through LoadBatchRunnable so the progress dialog can repaint between batches. A small
 * state machine runs the job: LOAD_NODES until every URL is added, then one EXPAND_NODES pass,
 * then a final call that closes the dialog. For 250 URLs the calls add 100, 100 and 50; the fourth
 * expands and the fifth closes.
 */
package seo.spider.ui.tree;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import seo.spider.data.SpiderURL;
import seo.spider.results.SpiderURLList;
import seo.spider.spider.StateStoreUpdateData;
import seo.spider.ui.ProgressDialog;
import seo.spider.ui.ResultsViewStrategy;

public final class TreeTableLoader {
  private enum State {
    LOAD_NODES,
    EXPAND_NODES,
    FINISHED
  };

  /**
   * Moves only forward: LOAD_NODES to EXPAND_NODES to FINISHED.
   */
  private State state = State.LOAD_NODES;


  private final int totalCount;
  private int loadedCount;
  private final ProgressDialog progressDialog;
  private final SpiderURLList urlList;
  SpiderURLTreeTable treeTable;
  SpiderURLTreeModel treeModel;
  private ResultsViewStrategy buildListener;


  TreeTableLoader(final SpiderURLList urlList, final SpiderURLTreeTable treeTable, final SpiderURLTreeModel treeModel,
    final ResultsViewStrategy buildListener, final Frame parent)
  {
    totalCount = urlList.size();
    loadedCount = 0;
    progressDialog = new ProgressDialog(parent, "Building Tree View");
    this.urlList = urlList;
    this.treeTable = treeTable;
    this.treeModel = treeModel;
    this.buildListener = buildListener;
  }
  
  
  /**
   * Sorting and expand-on-add stay off until the EXPAND_NODES step turns them back on.
   */
  final void start() {
    treeTable.mEnableSorting = false;
    treeModel.expandNodesOnAdd = false;
    loadNextBatch();
  }
  
    
  void loadNextBatch() {
    
    final int startCount = loadedCount;
    int i;
    // Once every URL is loaded this loop adds nothing, so the later EXPAND_NODES and FINISHED
    // calls only change state.
    for (i = loadedCount; i < loadedCount + 100 && i < totalCount; i++) {
      SpiderURL spiderURL = urlList.getUrl(i);
      treeModel.addUrl(spiderURL);
    }
    loadedCount = Math.min(i, totalCount);

    progressDialog.updateProgress(new StateStoreUpdateData("Adding urls...", loadedCount, totalCount));
    
    if (state != State.FINISHED) {
      if (state == State.LOAD_NODES) {
        // With an empty list the first call already moves to EXPAND_NODES.
        if (loadedCount == Math.max(0, totalCount)) {
          progressDialog.updateProgress(new StateStoreUpdateData("Expanding directories to level 5..."));
          state = State.EXPAND_NODES;
        }
        
      } else if (state == State.EXPAND_NODES) {
        // Expand directories to 5 levels deep:
        buildListener.clearView();
        treeTable.expandToLevel(treeTable.getRootNode(), 5);
        // Flags from expandToLevel, and flags already set, are applied to the view here.
        treeTable.reexpandNode(treeTable.getRootNode());
        
        treeModel.expandNodesOnAdd = true;
        treeTable.mEnableSorting = true;
        buildListener.updateTotals();
        
        state = State.FINISHED;
      }
    
      // Each call schedules the next one, including the call that sets FINISHED; that next call
      // closes the dialog and ends the chain.
      SwingUtilities.invokeLater(new LoadBatchRunnable(this));
    } else {
      progressDialog.close();
    }
  }
}
