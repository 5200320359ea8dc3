/*
 * Builds strings of a requested length from 36 lowercase letters and digits, drawing each index
 * from one shared SecureRandom.
 */
package com.elnorix.appeloffre.utils;

import java.security.SecureRandom;

public class RandomUtil {

    private static final String CHARACTERS = "abcdefghijklmnopqrstuvwxyz0123456789";
    private static final SecureRandom RANDOM = new SecureRandom();

    // Une chaîne de lettres et de chiffres tirés au hasard
    public static String generateRandomStringNumber(int length) {
        StringBuilder builder = new StringBuilder(length);
        for (int i = 0; i < length; i++) {
            // nextInt(36) gives 0 to 35, so each position picks any of the 36 characters with
            // equal chance; length 6 yields six such characters, length 0 an empty string, and a
            // negative length makes the StringBuilder constructor throw.
            builder.append(CHARACTERS.charAt(RANDOM.nextInt(CHARACTERS.length())));
        }
        return builder.toString();
    }
}
