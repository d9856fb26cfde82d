// Stand-in for the game class net.minecraft.client.font.TextRenderer (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// Draws nothing; measures as a font of lines 9 pixels high whose every character is 6 pixels wide, and wraps and trims by that width.
public class class_327 {
    private static final int CHARACTER_WIDTH = 6;
    public int field_2000 = 9;
    public class_327() {}
    /**
     * Draws nothing and gives 0, where the game gives the x just past the drawn text.
     */
    public int method_1720(net.minecraft.class_4587 p0, String p1, float p2, float p3, int p4) { return 0; }
    public int method_1727(String p0) { return p0.length() * CHARACTER_WIDTH; }
    public java.util.List<net.minecraft.class_5348> method_1728(net.minecraft.class_5348 p0, int p1) {
        String text = p0.getString();
        int perLine = Math.max(1, p1 / CHARACTER_WIDTH);
        java.util.List<net.minecraft.class_5348> lines = new java.util.ArrayList<>();
        // Cuts every perLine characters, where the game breaks lines at spaces.
        for (int start = 0; start < text.length() || lines.isEmpty(); start += perLine) {
            lines.add(net.minecraft.class_5348.method_29430(text.substring(start, Math.min(text.length(), start + perLine))));
        }
        return lines;
    }
    public int method_1729(net.minecraft.class_4587 p0, String p1, float p2, float p3, int p4) { return 0; }
    public int method_27517(net.minecraft.class_4587 p0, net.minecraft.class_5348 p1, float p2, float p3, int p4) { return 0; }
    public String method_27523(String p0, int p1) { return p0.substring(0, Math.min(p0.length(), Math.max(0, p1) / CHARACTER_WIDTH)); }
    public int method_27525(net.minecraft.class_5348 p0) { return this.method_1727(p0.getString()); }
    public int method_27528(net.minecraft.class_4587 p0, net.minecraft.class_5348 p1, float p2, float p3, int p4) { return 0; }
    public int method_29342(net.minecraft.class_4587 p0, String p1, float p2, float p3, int p4, boolean p5) { return 0; }
}
