/*
 * Turns a count of seconds into display text, never converting to minutes.
 */
package org.syneto.stacker.util;

public final class DurationUtils {

    /**
     * Shows whole seconds with their unit: 90 gives "90s".
     */
    public static String format(int seconds) {
        return seconds + "s";
    }
}
