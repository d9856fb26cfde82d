// Stand-in for the game class net.minecraft.util.crash.CrashReportSection (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// A titled section of a crash report: each detail's value is read when it is added (an error in reading it is shown in its place).
public class class_129 {
    private final String title;
    private final java.util.Map<String, String> details = new java.util.LinkedHashMap<>();
    class_129(String p0) { this.title = p0; }
    public net.minecraft.class_129 method_577(String p0, net.minecraft.class_133 p1) {
        String value;
        try {
            value = String.valueOf(p1.call());
        } catch (Throwable e) {
            value = "~~ERROR~~ " + e;
        }
        this.details.put(p0, value);
        return this;
    }
    String text() {
        StringBuilder text = new StringBuilder("-- " + this.title + " --\nDetails:");
        this.details.forEach((name, value) -> text.append("\n\t").append(name).append(": ").append(value));
        return text.append('\n').toString();
    }
}
