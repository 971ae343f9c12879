/*
 * Writes the current persistable settings to a fixed file in the application directory as a Java
 * serialized object. It reports success or failure through the ConfigCallback given to the
 * constructor. Only mPersistableState is written; the proxy config and the full-version flag are
 * not saved.
 */
package seo.spider.config;

import java.io.BufferedOutputStream;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;

import org.apache.log4j.Logger;

import seo.spider.util.AppDirectory;

public class DefaultConfigSaver {
    public static final Logger LOGGER = Logger.getLogger(DefaultConfigSaver.class.getName());
    
    public final ConfigCallback mCallback;
    
    public DefaultConfigSaver(ConfigCallback callback) {
        mCallback = callback;
    }
    
    /**
     * try-with-resources closes the object, buffered and file streams in reverse order. Any
     * exception, including a failure to open the file, is logged and passed to onSaveFailed as
     * text.
     */
    public final void saveConfig(SpiderConfig config) {
        try (final FileOutputStream fos = new FileOutputStream(getDefaultConfigPath());
                final BufferedOutputStream bos = new BufferedOutputStream(fos);
                final ObjectOutputStream oos = new ObjectOutputStream(bos);) {
            
            oos.writeObject(config.mPersistableState);
            LOGGER.info("Default config saved to " + getDefaultConfigPath());
            mCallback.onSaved();
        } catch (Exception ex) {
            
            LOGGER.warn("Failed to save default config " + ex.toString());
            mCallback.onSaveFailed(ex.toString());
        }
    }
    
    /**
     * The path is AppDirectory.getDataDirectory(), then the platform separator, then "defaultconfig".
     */
    public static String getDefaultConfigPath() {
        new AppDirectory();
        return AppDirectory.getDataDirectory() + System.getProperty("file.separator") + "defaultconfig";
    }
}
