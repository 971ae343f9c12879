/*
 * The callback through which DefaultConfigSaver reports the result of a save.
 */
package seo.spider.config;

public interface ConfigCallback {
    void onSaved();
    
    void onSaveFailed(String error);
    
    void onWarning(String message);
}
