/*
 * Holds the details of one authentication request: host, port, prompt, scheme and site. Equality
 * and hashing both come from the toString text, so two instances built from the same values act as
 * the same key in the hash maps of AuthenticationResponseHistory and PromptingAuthenticator.
 */
package seo.spider.auth;

public final class AuthenticationRequestData {
   public String host;
   private String port;
   private String prompt;
   private String protocol;
   private String scheme;
   private String site;

   public AuthenticationRequestData(String host, String port, String prompt,
                                    String scheme, String site) {
      this.host = host;
      this.port = port;
      this.prompt = prompt;
      this.protocol = prompt;
      this.scheme = scheme;
      this.site = site;
   }


   @Override
   public final String toString() {
      return "AuthenticationRequestData [mHost=" + host + ", mPort=" + port + ", " +
              "mPrompt=" + prompt + ", mProtocol=" + protocol + ", " +
              "mScheme=" + scheme + ", mSite=" + site + "]";
   }

   @Override
   public final boolean equals(Object object) {
      if (object instanceof AuthenticationRequestData) {
         AuthenticationRequestData otherData = (AuthenticationRequestData) object;
         // Comparing the rendered text checks every field in one step, and it stays consistent
         // with hashCode because both read the same string.
         return toString().equals(otherData.toString());
      }
      return false;

   }
   @Override
   public final int hashCode() {
      return toString().hashCode();
   }
}
