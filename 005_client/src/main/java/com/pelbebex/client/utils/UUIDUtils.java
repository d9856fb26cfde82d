/*
 * Converts both ways between UUID objects and their undashed hex text.
 */
package com.pelbebex.client.utils;

import java.util.UUID;

/**
 * UUIDs as the server and the session write them: 32 hex digits without dashes.
 */
public class UUIDUtils {
    /**
     * Takes the undashed form, and the dashed form too:
     * "606e2ff0ed7748429d6ce1d3321c7838" gives 606e2ff0-ed77-4842-9d6c-e1d3321c7838.
     */
    public static UUID fromString(String uuid) {
        if (uuid.length() == 32) {
            uuid = uuid.substring(0, 8) + "-" + uuid.substring(8, 12) + "-" + uuid.substring(12, 16) + "-" + uuid.substring(16, 20) + "-" + uuid.substring(20);
        }
        // A string of any other length goes to UUID.fromString as given, which throws
        // IllegalArgumentException when it is not a valid UUID.
        return UUID.fromString(uuid);
    }

    public static String toString(UUID uuid) {
        return uuid.toString().replace("-", "");
    }
}
