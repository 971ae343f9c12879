/*
 * Stores spider settings as key/value text in a properties file named spider.config in the
 * application data directory. The constructor loads the file once, and the typed getters then read
 * from the in-memory properties, falling back to the caller's default when a key is absent. Every
 * setter updates the in-memory value and then rewrites the whole file through save, so each change
 * reaches disk at once. Load and save failures are logged and never thrown, which means a missing
 * or unwritable file still leaves a working, defaults-only config.
 */
package seo.spider.config;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.log4j.Logger;

import seo.spider.util.AppDirectory;

public class PersistentConfig {

    private static final Logger logger = Logger.getLogger(PersistentConfig.class.getName());

    /**
     * Public and shared: other classes reach this object through the config wrappers, and changes
     * made here directly are only written to disk on the next save.
     */
    public Properties properties = new Properties();

    public PersistentConfig(){
        super();
        // The path is rebuilt from the data directory on each call, so load and save always use
        // the same location.
        try(FileInputStream fis = new FileInputStream(getFilePath())){
            properties.load(fis);
        }catch (FileNotFoundException e){
            // A missing file is the normal first-run case, so it is logged at info level and the
            // properties stay empty.
            logger.info("Persistent config file does not exist, " + getFilePath());
        }catch (IOException e){
            logger.warn("IO Exception when loading persisten config, file " + getFilePath() + " " + e.toString(), e);
        }
    }

    public final boolean getBoolean(final String key, final boolean defaultValue){
        boolean value = defaultValue;
        // The default is used only when the key is absent; a stored value such as "yes" is parsed
        // by Boolean.parseBoolean to false, not to the default.
        if (properties.containsKey(key)){
            value = Boolean.parseBoolean(properties.getProperty(key));
        }
        return value;
    }

    public final void setBoolean(final String key, final boolean value){
        properties.setProperty(key, Boolean.valueOf(value).toString());
        // Each set call rewrites the whole file, so a UI that sets on every keystroke writes the
        // file that often.
        save();
    }

    public final String getString(final String key, final String defaultValue){
        String value = defaultValue;
        if (properties.containsKey(key)){
            value = properties.getProperty(key);
        }
        return value;
    }

    public final void setString(final String key, final String value){
        properties.setProperty(key, value);
        save();
    }

    public final int getInt(final String key, final int defaultValue){
        int value = defaultValue;
        if (properties.containsKey(key)){
            // A stored value that is not an integer, for example "abc", makes Integer.parseInt
            // throw NumberFormatException to the caller instead of returning the default.
            value = Integer.parseInt(properties.getProperty(key));
        }
        return value;
    }

    public final void setInt(final String key, final int value){
        properties.setProperty(key, Integer.toString(value));
        save();
    }

    public final void setLong(final String key, final long value){
        properties.setProperty(key, Long.toString(value));
        save();
    }

    public final void setDouble(final String key, final double value){
        properties.setProperty(key, Double.toString(value));
        save();
    }

    public void save(){
        try(FileOutputStream fos = new FileOutputStream(getFilePath())){
            // No header comment is written; store also adds its own timestamp line above the
            // entries.
            properties.store(fos, null);
        }catch (IOException e){
            logger.warn("Failed to save config file " + getFilePath() + " " + e.toString());
        }
    }

    private static String getFilePath(){
        new AppDirectory();
        String filename = AppDirectory.getDataDirectory() + System.getProperty("file.separator") + "spider.config";
        return filename;
    }
}
