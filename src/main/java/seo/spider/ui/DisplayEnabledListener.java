/*
 * Callback interface with one no-argument void method, onEnabledChanged.
 */
package seo.spider.ui;

public interface DisplayEnabledListener
{
        void onEnabledChanged();
}
