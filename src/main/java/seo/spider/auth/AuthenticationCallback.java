/*
 * Receives the credentials typed into the login panel: SpiderAuthenticationPrompt pushes both
 * values on every edit, and AuthenticationPrompt keeps them for the waiting request.
 */
package seo.spider.auth;

public interface AuthenticationCallback {

   void setUsername(String username);

   void setPassword(String password);

}
