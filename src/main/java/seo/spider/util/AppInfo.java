/*
 * Supplies the application's name, build and version strings formatted for display. Its data comes
 * from one BuildProperties loaded when the class initialises, so the first use of AppInfo can end
 * the process if the properties cannot be read.
 */
package seo.spider.util;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

import org.apache.commons.lang.WordUtils;

public class AppInfo{
    private static BuildProperties buildProperties = new BuildProperties();

    private AppInfo(){}

    public static String getAppName(){
        return "Acme Site Crawler";
    }

    public static String getVersionString(){
        DecimalFormatSymbols decimalformatsymbols = new DecimalFormatSymbols(Locale.US);
        // The pattern 0.0## keeps one to three decimals with a dot in every locale, so 12 gives
        // 12.0 and 12.125 gives 12.125.
        DecimalFormat decimalformat = new DecimalFormat("0.0##", decimalformatsymbols);
        StringBuilder versionString = new StringBuilder();
        versionString.append(decimalformat.format(getVersionNumber()));
        if(!buildProperties.qualifier.isEmpty()){
            versionString.append(" ");
            // Hyphens become spaces and each word is capitalised with the rest lowercased, so
            // qualifier BETA-test gives 12.0 Beta Test.
            versionString.append(WordUtils.capitalizeFully(buildProperties.qualifier.replaceAll("-", " ")));
        }
        return versionString.toString();
    }

    public static double getVersionNumber(){
        return buildProperties.version;
    }

    public static String getBuild(){
        return buildProperties.build;
    }

    public static String getFullName(){
        return (new StringBuilder("Acme Site Crawler")).append(" ").append(getVersionString()).toString();
    }

    public static String getUserAgent(){
        // Joins name and version with a slash, where getFullName uses a space.
        return (new StringBuilder("Acme Site Crawler")).append("/").append(getVersionString()).toString();
    }
}
