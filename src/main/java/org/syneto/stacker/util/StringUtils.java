/*
 * Passes messages to their sender unchanged and reads whole numbers, falling back to 0.
 */
package org.syneto.stacker.util;

import org.bukkit.command.CommandSender;

public final class StringUtils {

    public static void sendMessage(CommandSender sender, String message) {
        sender.sendMessage(message);
    }

    /**
     * Text that is not a whole number gives 0.
     */
    public static int parseInt(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            // Null and out-of-range text such as 3000000000 also land here.
            return 0;
        }
    }
}
