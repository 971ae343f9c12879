/*
 * Stores licence credentials in a two-line text file, licence.txt in the application data
 * directory, with the user name on the first line and the key on the second. save writes both
 * values trimmed and reports failure through a LicenceUpdateResult. loadCredentials reads them
 * back and leaves fields at their defaults when the file or a line is missing.
 */
package seo.spider.licence;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

import org.apache.log4j.Logger;

import seo.spider.util.AppDirectory;

public class Licence {

	private static final Logger logger = Logger.getLogger(Licence.class.getName());

	/**
	 * The path is computed once, when the instance is created.
	 */
	private final String licenceFile = getFilePath();
 
	public Licence() {
		logger.info("Licence file location is: " + this.licenceFile);
	}
	
    public static String getFilePath() {
    	// Joins with the file.separator system property, for example '/' on Unix-like systems.
    	return new AppDirectory().getDataDirectory() + System.getProperty("file.separator") + "licence.txt";
    }

    public final LicenceUpdateResult save(LicenceCredentials licenceInfo) {

        // Starts as success with an empty message and is replaced only if writing throws an
        // IOException.
        LicenceUpdateResult result = new LicenceUpdateResult(true, "");

        try {
            BufferedWriter writer = new BufferedWriter(new FileWriter(new File(licenceFile)));
            // A null user name or key throws NullPointerException, which is not caught here;
            // trimming keeps a key pasted with a trailing newline on a single line.
            writer.write(licenceInfo.username.trim());
            writer.newLine();
            writer.write(licenceInfo.licenceKey.trim());
            writer.close();
        } catch (IOException e) {
            logger.warn("Failed to write licence file, " + e.toString(), e);
            result = new LicenceUpdateResult(false, e.getMessage());
        }
        return result;
    }

    public final LicenceCredentials loadCredentials() {

        LicenceCredentials result = new LicenceCredentials();
        try {
            // FileNotFoundException is handled on its own, so a run with no saved licence logs
            // only at debug level.
            BufferedReader reader = new BufferedReader(new FileReader(new File(licenceFile)));
        	String line = reader.readLine();
        	
        	// Lines are stored as read, without trimming; a one-line file sets only the user name.
        	if (line != null) {
        		result.username = line;
        	}
        	line = reader.readLine();
        	if (line != null) {
        		result.licenceKey = line;
        	}
            reader.close();
        } catch (FileNotFoundException e) {
        	logger.debug("Licence file '" + licenceFile + "'  does not exist");
        } catch (IOException e) {
            logger.warn("Failed to read licence file, " + e.toString());
        }
        return result;
    }
}
