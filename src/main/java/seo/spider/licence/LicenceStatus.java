/*
 * Decides whether a licence key is genuine and whether it has expired. A key has three
 * dash-separated parts: the middle one is an expiry time in seconds, and the outer two must equal
 * the first and last 10 characters of a SHA-1 digest over the trimmed user name, the expiry text
 * and a fixed salt. A key is also refused if its expiry lies too far ahead or it appears in a
 * hard-coded revoked list. LicenceKey fields are assigned only for accepted keys; otherwise it is
 * returned as constructed.
 */
package seo.spider.licence;

import java.util.HashSet;
import java.util.Set;

import org.apache.log4j.Logger;

import seo.spider.util.Digests;

public class LicenceStatus {
  private static final Logger logger = Logger.getLogger(LicenceStatus.class.getName());

  /**
   * Returns seconds since the Unix epoch; any clock reading below the fixed floor is raised to
   * that floor before use.
   */
  public static long getTimestamp() {
    long currentTime = System.currentTimeMillis()/1000;
    // Earliest time accepted from the system clock.
    final long PROPOSED_CURRENT_TIME = 1422972602L;

    if (currentTime < PROPOSED_CURRENT_TIME) {
  	logger.warn("Clock out, correcting from: " + currentTime);
        currentTime = PROPOSED_CURRENT_TIME;
    }

    return currentTime;
  }

  
  /**
   * Reads the stored licence and validates it.
   */
  public final LicenceKey getLicenceKey() {
    // A new Licence is built on each call, so the file is read again every time.
    Licence licence = new Licence();
	  
    LicenceCredentials licenceInfo = licence.loadCredentials();
    return validate(licenceInfo);
  }
  
  /**
   * Validates the supplied licence info.
   */
  public final LicenceKey validate(LicenceCredentials licenceInfo) {
    LicenceKey result = new LicenceKey();
    String licenceKey = licenceInfo.licenceKey;
    
    // A null key, or later a null user name, throws NullPointerException.
    licenceKey = licenceKey.trim();
    String[] values = licenceKey.split("-");
    // Any other part count returns the LicenceKey untouched, for example an empty key, which
    // splits into one part. split drops trailing empty parts, so 'a-b-c-' still counts as three.
    if (values.length == 3) { // Should be '<checksum>-<time2die>-<checksum>'
      // The checksum parts are upper-cased so lowercase input matches; the expiry part is used
      // exactly as typed, both in the digest and when parsed.
      String checksum = values[0].toUpperCase();
      String time2die = values[1];
      String checksumCheck = values[2].toUpperCase();

        // The salt literal is stored reversed and is reversed back here before use.
        String licenceSalt = new StringBuffer("F2sM2kCet8vxNtC0Pupk- 41a5paIIpF8zbm_8MF").reverse().toString();

        Digests digestor = new Digests();

        // The trimmed user name, expiry text and salt are concatenated without separators, so any
        // change to one of them changes the digest.
        String request = licenceInfo.username.trim() + time2die + licenceSalt;
        String digest = digestor.hash(request, "SHA-1");

        // pad the digest with leading zeros
        while (digest.length() < 40) {
          digest = "0" + digest;
        }

        // A digest longer than 40 characters skips every check, and the key is rejected.
        if (digest.length() == 40) {

          final int CHECKSUM_LENGTH = 10;
          // The checksums are the first 10 and the last 10 characters of the padded digest,
          // upper-cased to match the upper-cased key parts.
          String checksum_digest = digest.substring(0, CHECKSUM_LENGTH).toUpperCase();
          String checksum_digestCheck = digest.substring(digest.length() - CHECKSUM_LENGTH).toUpperCase();

          // A non-numeric expiry parses as 0, which lies in the past, so a key whose checksums
          // still match comes out valid but expired.
          long expiry = parseTime(time2die);
          long currentTime = getTimestamp();
          // Both values are in seconds, and 34128000 seconds is 395 days; an expiry 400 days ahead
          // fails, while any past expiry passes this test.
          final long MAX_LICENCE_LENGTH = 34128000L; // the expiry may lie at most this far ahead

          long remaingLicence = expiry - currentTime;

          // Revoked licence keys
          Set<String> revokedKeys = new HashSet<>();
          revokedKeys.add(new StringBuffer("0C4796AEF7-5765006731-5BAA830553").reverse().toString());
          revokedKeys.add(new StringBuffer("EFEF0B830F-2644397731-25EE7C3152").reverse().toString());
          revokedKeys.add(new StringBuffer("4F1E936AD2-0040991931-3760F5BBAB").reverse().toString());
          revokedKeys.add(new StringBuffer("711F946071-5921512831-E812E9FE98").reverse().toString());
          revokedKeys.add(new StringBuffer("A6476EE9D3-9059895041-52BDEDCAC7").reverse().toString());
          revokedKeys.add(new StringBuffer("2B7C4F8485-1976016141-355C74D7DD").reverse().toString());
          revokedKeys.add(new StringBuffer("D30D5095C7-4884318241-4A59B064E5").reverse().toString());
          revokedKeys.add(new StringBuffer("7169C1E896-3098218241-53A119ABE5").reverse().toString());
          revokedKeys.add(new StringBuffer("A2894D6D56-0294318241-CE93DABB36").reverse().toString());
          revokedKeys.add(new StringBuffer("FE4A3AF8F5-2994318241-64B1C74F4F").reverse().toString());
          revokedKeys.add(new StringBuffer("BE63EE6B00-4205318241-96BA2C9D32").reverse().toString());
          revokedKeys.add(new StringBuffer("FF6348A736-8505318241-D44F2AC703").reverse().toString());
          revokedKeys.add(new StringBuffer("67E7E11B8D-6415318241-E57D3BD13A").reverse().toString());
          revokedKeys.add(new StringBuffer("BF40BB3141-4715318241-3E31E9A48C").reverse().toString());
          revokedKeys.add(new StringBuffer("86579C58A9-6135318241-E818C00461").reverse().toString());
          revokedKeys.add(new StringBuffer("2592D3526E-6298218241-693E014DEF").reverse().toString());
          revokedKeys.add(new StringBuffer("75842B1B52-8465318241-B806CC499A").reverse().toString());
          revokedKeys.add(new StringBuffer("40031DC7E4-8625847541-FF590F74FD").reverse().toString());
          revokedKeys.add(new StringBuffer("5827655FAC-1153179241-6E5E7AFB19").reverse().toString());
          revokedKeys.add(new StringBuffer("2EACCC13A1-5743179241-0CEA9003DB").reverse().toString());
          revokedKeys.add(new StringBuffer("91BFA7E5E6-1429713511-CAF5567285").reverse().toString());
          revokedKeys.add(new StringBuffer("583A28F78F-0046061541-B9FC1A365A").reverse().toString());

          // checksum data
          boolean valid =
              checksum_digest.equals(checksum) &&
              checksum_digestCheck.equals(checksumCheck) &&
              remaingLicence < MAX_LICENCE_LENGTH && // Is not too far in the future

              // Don't allow revoked licence keys
              !revokedKeys.contains(licenceKey);

          if (valid) {

            result.expiryTime = expiry;

            // An accepted key is always valid, and notExpired holds only while now is before the
            // expiry; an expiry equal to now counts as expired.
            if (currentTime < expiry) {
              result.valid = true;
              result.notExpired = true;
            } else {
              result.valid = true;
              result.notExpired = false;
            }
          }
        }
    }
    return result;
  }
  
  /**
   * Returns 0 for text that is not a long, after logging the exception; no range check is made
   * here.
   */
  private static long parseTime(String time2die) {
    long result = 0;
    try {
      result = Long.parseLong(time2die);
    } catch (NumberFormatException e) {
      logger.warn(e.toString(), e);
    }
    return result;
  }

}
