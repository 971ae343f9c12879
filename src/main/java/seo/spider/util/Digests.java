/*
 * Hashes a string with a named MessageDigest algorithm and returns the digest as lowercase hex, or
 * an empty string when the algorithm is unavailable.
 */
package seo.spider.util;

import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import org.apache.log4j.Logger;

public class Digests{
    private static final Logger logger = Logger.getLogger(Digests.class.getName());

    public Digests(){}

    public static String hash(String originalString, String messageDigestAlgorithm){
        String hex = "";
        try{
            MessageDigest messageDigest = MessageDigest.getInstance(messageDigestAlgorithm);
            messageDigest.update(originalString.getBytes(), 0, originalString.getBytes().length);
            // Signum 1 reads the bytes as an unsigned number; toString(16) omits leading zeros, so
            // a digest starting with byte 0x0a yields one hex character fewer than twice its byte
            // length.
            BigInteger bigInt = new BigInteger(1, messageDigest.digest());
            hex = bigInt.toString(16);
        } catch(NoSuchAlgorithmException e){
            logger.warn(e.toString(), e);
        }
        return hex;
    }
}
