/*
 * Shows a modal Swing login dialog for one request and records whether the user cancelled it.
 * PromptingAuthenticator.promptUser runs it on the event thread through invokeAndWait. The
 * SpiderAuthenticationPrompt panel passes the typed values back through setUsername and
 * setPassword, and the caller reads username and password once run returns. The shared history
 * keeps the cancel flag for each request.
 */
package seo.spider.auth;

import javax.swing.JOptionPane;

import org.apache.log4j.Logger;

import seo.spider.ui.SpiderAuthenticationPrompt;

public class AuthenticationPrompt implements Runnable, AuthenticationCallback {
   private static final Logger logger = Logger.getLogger(AuthenticationPrompt.class.getName());

   private AuthenticationResponseHistory history;
   private final AuthenticationRequestData requestData;
   /**
    * These fields are package-visible so promptUser can read them directly. They start as empty
    * strings, which is what the caller receives when the dialog is skipped or nothing is typed.
    */
   String username;
   String password;
   private boolean cancelled;

   public AuthenticationPrompt(AuthenticationResponseHistory history, AuthenticationRequestData requestData) {
      this.history = history;
      this.requestData = requestData;
      this.username = "";
      this.password = "";
      this.cancelled = false;
   }

   @Override
   public void run() {
      boolean cancelledBefore = false;

      // If the last dialog for an equal request was cancelled, the dialog is not shown again and
      // username and password stay empty. A stored false, from an earlier Log In, lets the dialog
      // appear again.
      if (history.responseData.containsKey(requestData)) {
         cancelledBefore = (((Boolean)history.responseData.get(requestData)));
      }

      if (!cancelledBefore) {

         Object[] options = { "Log In", "Cancel"};
         final SpiderAuthenticationPrompt panel = new SpiderAuthenticationPrompt(requestData, this);

         //Make this dialog display the focus when initially displayed.
         panel.addHierarchyListener(new FocusOnShowListener());

         int selectedValue = JOptionPane.showOptionDialog(
                       null,
                       panel,
                       "Authentication Required",
                       JOptionPane.DEFAULT_OPTION,
                       JOptionPane.QUESTION_MESSAGE,
                       null,
                       options,
                       options[0]);

         // showOptionDialog returns the index of the chosen option, so 1 means "Cancel". "Log In"
         // gives 0 and closing the window gives CLOSED_OPTION (-1), so both count as not
         // cancelled.
         cancelled = (selectedValue == 1);
         history.responseData.put(requestData, cancelled);
         logger.info("User clicked " + selectedValue + " they cancelled: " + cancelled);
      }
         
   }

   @Override
   public final void setUsername(String username) {
      this.username = username;
   }

   @Override
   public final void setPassword(String password) {
      this.password = password;

   }

}
