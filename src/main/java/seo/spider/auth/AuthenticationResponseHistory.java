/*
 * Stores state shared per request: responseData maps each AuthenticationRequestData to its last
 * cancel flag, and responsesByRequest maps it to the list of credentials entered for it.
 */
package seo.spider.auth;

import java.util.HashMap;
import java.util.Map;

public final class AuthenticationResponseHistory {
   Map responseData;
   Map responsesByRequest;

   public AuthenticationResponseHistory() {
      responseData = new HashMap();
      responsesByRequest = new HashMap();
   }

   @Override
   public final String toString() {
      return "AuthenticationResponseHistory [mResponseData=" + responseData.toString() + "]";
   }
}
