// Stand-in for the game class net.minecraft.util.FileNameUtil (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A path is normal when normalizing leaves it as it is; a name is allowed unless one of its parts is a reserved device name.
public class class_4239 {
    public class_4239() {}
    private static final java.util.regex.Pattern RESERVED = java.util.regex.Pattern.compile("(CON|PRN|AUX|NUL|COM[1-9]|LPT[1-9])(\\..*)?", java.util.regex.Pattern.CASE_INSENSITIVE);
    /** The name with characters no file name may hold replaced, then numbered " (1)", " (2)"... until nothing in the folder has it; the extension included. */
    public static String method_19773(java.nio.file.Path p0, String p1, String p2) {
        String name = p1.replaceAll("[\\x00-\\x1f\\\\/:*?\"<>|]", "_");
        if (RESERVED.matcher(name).matches()) name = "_" + name;
        String unique = name;
        for (int i = 1; java.nio.file.Files.exists(p0.resolve(unique + p2)); i++) unique = name + " (" + i + ")";
        return unique + p2;
    }
    /** True when the path holds no "." or ".." parts to resolve. */
    public static boolean method_20200(java.nio.file.Path p0) { return p0.normalize().equals(p0); }
    /** True when no part of the path is a name the system keeps for devices (CON, NUL, COM1...). */
    public static boolean method_20201(java.nio.file.Path p0) {
        for (java.nio.file.Path part : p0) {
            if (RESERVED.matcher(part.toString()).matches()) return false;
        }
        return true;
    }
}
