// Stand-in for the game class net.minecraft.util.crash.CrashReport (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A report of a crash: its description, the error's stack trace and the system details section (filled when the report is made), as text or written to a file.
public class class_128 {
    private final String description;
    private final Throwable cause;
    private final net.minecraft.class_129 field_1092 = new net.minecraft.class_129("System Details");
    public class_128(String p0, Throwable p1) {
        this.description = p0;
        this.cause = p1;
        this.method_559();
    }
    /** The game's own details. */
    public void method_559() {
        // Just two details; the game's also adds the OS, Java VM, memory and JVM flags.
        this.field_1092.method_577("Minecraft Version", () -> "1.16.1");
        this.field_1092.method_577("Java Version", () -> System.getProperty("java.version"));
    }
    public String method_568() {
        java.io.StringWriter trace = new java.io.StringWriter();
        this.cause.printStackTrace(new java.io.PrintWriter(trace));
        return "---- Minecraft Crash Report ----\nDescription: " + this.description + "\n\n" + trace + "\n" + this.field_1092.text();
    }
    /** Writes the text to the file, making its folder; false if it cannot be written. */
    public boolean method_569(java.io.File p0) {
        // Writes on every call; the game's refuses once saved.
        try {
            java.nio.file.Files.createDirectories(p0.toPath().getParent());
            java.nio.file.Files.write(p0.toPath(), this.method_568().getBytes(java.nio.charset.StandardCharsets.UTF_8));
            return true;
        } catch (java.io.IOException e) {
            return false;
        }
    }
}
