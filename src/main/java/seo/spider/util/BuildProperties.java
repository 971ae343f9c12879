/*
 * Loads the version, qualifier and build from the project.properties resource on the classpath
 * when constructed; AppInfo keeps one instance.
 */
package seo.spider.util;

import java.io.InputStream;
import java.util.Properties;

import org.apache.log4j.Logger;

public class BuildProperties{

    private static final Logger logger = Logger.getLogger(BuildProperties.class.getName());
    double version;
    String qualifier;
    String build;

    public BuildProperties(){
        Properties properties;
        try(InputStream propertialStream = AppInfo.class.getResourceAsStream("/project.properties")){
            properties = new Properties();
            // Any exception, such as a missing resource or a project.version that is not a number,
            // ends the process with status 1. Absent qualifier or build keys leave those fields
            // null.
            properties.load(propertialStream);
            version = Double.parseDouble(properties.getProperty("project.version"));
            qualifier = properties.getProperty("project.qualifier");
            build = properties.getProperty("project.build");
        } catch(Exception exception){
            logger.fatal((new StringBuilder("Unable to read properties file, shutting down. (")).append(exception.toString()).append(")").toString(), exception);
            System.exit(1);
        }
    }
}
