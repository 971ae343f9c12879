/*
 * Acts as the JVM-wide java.net Authenticator and answers credential challenges from earlier
 * answers or by asking the user. getPasswordAuthentication builds an AuthenticationRequestData key
 * from the challenge. If the history already holds credentials for that key, it hands out the
 * first one not yet given for the requesting URL. Otherwise promptUser runs the Swing dialog and
 * appends the answer to the history. install and uninstall switch this class in and out as the
 * default.
 */
package seo.spider.auth;

import java.lang.reflect.InvocationTargetException;
import java.net.Authenticator;
import java.net.PasswordAuthentication;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import javax.swing.SwingUtilities;

import org.apache.log4j.Logger;

public class PromptingAuthenticator extends Authenticator {
   private static final Logger logger = Logger.getLogger(PromptingAuthenticator.class.getName());

   private AuthenticationResponseHistory history;
   private Map usedCredentialsByUrl;

   public PromptingAuthenticator() {
      this.history = new AuthenticationResponseHistory();
      this.usedCredentialsByUrl = new HashMap();
   }


   @Override
   protected PasswordAuthentication getPasswordAuthentication() {
      AuthenticationRequestData requestData = new AuthenticationRequestData(
              getRequestingHost(),
              Integer.toString(getRequestingPort()),
              getRequestingPrompt(),
              getRequestingScheme(),
              String.valueOf(getRequestingSite()));

      // Each stored credential is given once per URL, in the order it was entered. For example,
      // with two stored entries, the first two challenges for one URL get them in turn and the
      // third goes to the user.
      List authenticationList = (List)history.responsesByRequest.get(requestData);
      if (authenticationList != null) {
         logger.debug("We have a " + authenticationList.size() + " responses.");

         List usedCredentials;
         String request = getRequestingURL().toString();
         // The list is created on first use and kept in the map, so later challenges for the same
         // URL see what was already handed out.
         if ((usedCredentials = (List)usedCredentialsByUrl.get(request)) == null) {
            usedCredentials = new LinkedList();
            usedCredentialsByUrl.put(request, usedCredentials);
         }



         for (Iterator i = authenticationList.iterator(); i.hasNext();){
             PasswordAuthentication authentication = (PasswordAuthentication)i.next();
             if (! usedCredentials.contains(authentication)) {
                usedCredentials.add(authentication);
                return authentication;
             }
         }



      }
         
      logger.debug("Asking user");
      return promptUser(requestData);


   }


   private PasswordAuthentication promptUser(AuthenticationRequestData requestData) {
      AuthenticationPrompt prompt = new AuthenticationPrompt(history, requestData);

      try {
         // invokeAndWait blocks this network thread until the dialog closes, so username and
         // password are settled when read below. It throws an Error if called from the event
         // dispatch thread itself.
         SwingUtilities.invokeAndWait(prompt);
      } catch (InterruptedException e) {
         // On interruption or an exception inside the dialog, the error is logged and the prompt's
         // current values are used; these are empty unless the panel set them.
         logger.warn(e.toString(), e);
      } catch (InvocationTargetException e) {
         logger.warn(e.toString(), e);
      }

      // An empty answer left by a cancelled or skipped dialog yields no credentials and is not
      // kept. Every other answer is appended to the per-request list, and it joins the entries
      // that later challenges try first.
      if ((prompt.username == null || prompt.username.length() == 0)
              && prompt.password.length() == 0) {
         return null;
      }
      PasswordAuthentication auth =
              new PasswordAuthentication(prompt.username, prompt.password.toCharArray());
      List authenticationList;
      if ((authenticationList = (List)history.responsesByRequest.get(requestData)) == null) {
         authenticationList = new LinkedList();
      }
      authenticationList.add(auth);
      history.responsesByRequest.put(requestData, authenticationList);
      return auth;
   }


   public static void install() {
      Authenticator.setDefault(new PromptingAuthenticator());
   }

   public static void uninstall() {
      // Clearing the default means later connections get no credentials from this class.
      Authenticator.setDefault(null);
   }

}
