// Stand-in for the game class net.minecraft.client.Keyboard (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

// The window's key events come in through method_1466: the key's held state is kept for class_3675.method_15987 and the press goes to the open screen. The clipboard is kept in memory.
public class class_309 {
    public net.minecraft.class_310 field_1678;
    public boolean field_1679;
    private String clipboard = "";
    public class_309() {}
    public void method_1455(String p0) { this.clipboard = p0; }
    public String method_1460() { return this.clipboard; }
    public void method_1462(boolean p0) {}
    public void method_1466(long p0, int p1, int p2, int p3, int p4) {
        if (p3 == 0) {
            net.minecraft.class_3675.PRESSED.remove(p1);
        } else {
            net.minecraft.class_3675.PRESSED.add(p1);
            if (this.field_1678.field_1755 != null) this.field_1678.field_1755.method_25404(p1, p2, p4);
        }
    }
    public boolean method_1468(int p0) { return false; }
}
