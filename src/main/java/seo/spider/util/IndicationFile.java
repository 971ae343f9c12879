/*
 * Treats a named file in the data directory as a one-shot flag between runs. Constructing it
 * records whether the file existed, reads its UTF-8 text and deletes it, so each marker is seen by
 * only one start. file and path rebuild the location on every call, and CrashHandler uses them to
 * write the next marker.
 */
package seo.spider.util;

import com.google.common.base.Charsets;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

import org.apache.commons.io.IOUtils;
import org.apache.log4j.Logger;

public class IndicationFile{

    final static Logger logger = Logger.getLogger(IndicationFile.class.getName());
    private final String fileName;
    public final boolean crashed;
    public String contents;

    public IndicationFile(String fileNameFrom){
        fileName = fileNameFrom;
        // crashed reflects the state at construction, not after the delete below.
        crashed = file().isFile();
        contents = "";
        if(crashed){
            contents = readContents();
            if(!file().delete()){
                logger.warn((new StringBuilder("Failed to remove indication file ")).append(path()).toString());
            }
        }
    }

    File file(){
        return new File(path());
    }

    String path(){
        // Constructing AppDirectory creates the data directory if it is missing, so a later write
        // to this path has a parent directory.
        AppDirectory appDirectory = new AppDirectory();
        return (new StringBuilder(String.valueOf(AppDirectory.getDataDirectory()))).append(System.getProperty("file.separator")).append(fileName).toString();
    }

    private String readContents(){
        // Stays empty if reading fails, so a failed read looks the same as an empty marker.
        String result = "";
        try(FileInputStream inputStream = new FileInputStream(file())){
            result = IOUtils.toString(inputStream, Charsets.UTF_8);
        } catch(IOException e){
            logger.warn((new StringBuilder("Unable to read contents of file ")).append(path()).append(" ").append(e.toString()).toString(), e);
        }
        return result;
    }
}
