/*
 * Installs macOS application handlers through com.apple.eawt, routing the About menu item and
 * open-file requests to handlers that wrap the given main menu bar. The class has only static
 * methods, and the private constructor prevents instances.
 */
package seo.spider.ui;

import com.apple.eawt.AboutHandler;
import com.apple.eawt.Application;

import seo.spider.ui.menu.MainMenuBar;

public class MacOSXSpecificCode {

  private MacOSXSpecificCode() {
  }

  public static void wireUpMacWindowEvents(final MainMenuBar pMenuBar) {
    wireUpAboutButton(pMenuBar);
    wireUpOpenFileRequestHander(pMenuBar);
  }

  private static void wireUpOpenFileRequestHander(final MainMenuBar pMenuBar) {
    Application.getApplication().setOpenFileHandler(new OpenFilesAdapter(pMenuBar));      
  }
  
  private static void wireUpAboutButton(final MainMenuBar pMenuBar) {
    Application macApplication = Application.getApplication();
    AboutHandler macHandler = new AboutMenuHandler(pMenuBar);
    macApplication.setAboutHandler(macHandler);
  }
}
