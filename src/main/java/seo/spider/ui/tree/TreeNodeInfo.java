/*
 * Per-node data: the display name, an optional crawled URL and an expanded flag, which starts
 * true.
 */
package seo.spider.ui.tree;

import seo.spider.data.SpiderURL;

public final class TreeNodeInfo {
  final String name;
  public SpiderURL url = null;
  boolean expanded = true;


  public TreeNodeInfo(final String name) {
    this.name = name;
  }


  public TreeNodeInfo(final String name, final SpiderURL spiderURL) {
    url = spiderURL;
    this.name = name;
  }
    

  /**
   * A directory is any node whose name ends in "/", such as "blog/".
   */
  public final boolean isDirectory() {
    return name.endsWith("/");
  }


  @Override
  public final String toString() {
    return name;
  }
}
