/*
 * Formats the tree model's visible row count with the view's number format and writes it into the
 * count label; updateTotals queues it with invokeLater.
 */
package seo.spider.ui.tree;

final class CountUpdater implements Runnable {

    private SpiderURLTreeView owner;

    CountUpdater (SpiderURLTreeView pOwner) {
        owner = pOwner;

    }

    @Override
    public final void run () {
        String visibleCount = owner.numberFormat.format(owner.treeModel.getVisibleRowCount());
        owner.countLabel.setText(visibleCount);

    }

}
