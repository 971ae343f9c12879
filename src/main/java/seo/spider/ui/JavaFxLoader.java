/*
 * Makes JavaFX charts available when possible. isJavaFxAvailable probes for a chart class. If that
 * probe fails, loadJavaFx looks for jfxrt.jar under the runtime's lib folder and adds it to the
 * system class loader through reflection. Every failure is logged and swallowed, so calling
 * isJavaFxAvailable again afterwards is the only way to learn whether charts can be used.
 */
package seo.spider.ui;

import java.io.File;
import java.lang.reflect.Method;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;

import org.apache.commons.lang.SystemUtils;
import org.apache.log4j.Logger;

/**
 * Various utility methods for working with Java FX
 */
public class JavaFxLoader {

  private static final Logger logger = Logger.getLogger(JavaFxLoader.class.getName());

  private JavaFxLoader() {
  }

  /**
   * Returns true of Java FX classes are available.
   * 
   * @return Is Java FX available.
   */
  public static boolean isJavaFxAvailable() {
    boolean isAvailable = true;
    try {
      // Loading PieChart by name is the probe; any exception, such as ClassNotFoundException,
      // means JavaFX is reported as absent.
      Class.forName("javafx.scene.chart.PieChart");
    } catch (Exception ex) {
      isAvailable = false;
    }
    return isAvailable;
  }

  /**
   * Try to work out the location of JavaFX and add it the classpath. If Java FX
   * is already available this is a no-op.
   */
  public static void loadJavaFx() {
    if (isJavaFxAvailable()) {
      logger.info("Java FX available by default - graphs will be displayed");
    } else {
      File path = null;
      String javaHome = System.getProperty("java.home");
      if (javaHome != null) {
        // The jar path is java.home/lib/jfxrt.jar, and it is used only if that file exists.
        String jfxrtPath = javaHome + File.separator + "lib" + File.separator
            + "jfxrt.jar";
        File jfxrtLocation = new File(jfxrtPath);
        boolean exists = jfxrtLocation.exists();
        logger.info("Derived jfxrt.jar location " + jfxrtLocation.toString() + " "
            + (exists ? "will be loaded" : "does not exists"));
        if (exists) {
          path = jfxrtLocation;
        }
      } else {
        logger.info("java.home not set");
      }

      if (path != null) {
        try {
          URL url = path.toURI().toURL();
          URLClassLoader urlClassLoader = (URLClassLoader) ClassLoader.getSystemClassLoader();
          // Turns off assertions for classes in the javafx package loaded through this class
          // loader.
          urlClassLoader.setPackageAssertionStatus("javafx", false);

          // Using reflection modify the list of URLs that the given classloader
          // will look for classes.
          Class urlClass = URLClassLoader.class;
          try {
            // addURL is protected on URLClassLoader, so it is looked up and made accessible by
            // reflection to append the jar to the system class loader's search path; any failure
            // here is only logged.
            Method method = urlClass.getDeclaredMethod("addURL", new Class[] {
              URL.class
            });
            method.setAccessible(true);
            method.invoke(urlClassLoader, new Object[] {
              url
            });
          } catch (Exception e) {
            logger.warn("Failed to add " + url.toString() + " to class path: " + e.toString());
          }
        } catch (MalformedURLException e) {
          logger.warn(e.toString());
        }
      } else {
        String hint = "";
        if (SystemUtils.IS_OS_LINUX) {
          hint = " JavaFX is not available in OpenJDK. Trying running with Java 7 from Oracle.";
        }
        logger.info("Failed to find jfxrt.jar so graphs will not be displayed." + hint);
      }
    }
  }
}
