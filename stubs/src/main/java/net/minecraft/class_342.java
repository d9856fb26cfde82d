// Stand-in for the game class net.minecraft.client.gui.widget.TextFieldWidget (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_342 extends net.minecraft.class_339 implements net.minecraft.class_4068, net.minecraft.class_364 {
    public class_342() {}
    public class_342(net.minecraft.class_327 p0, int p1, int p2, int p3, int p4, net.minecraft.class_2561 p5) {}
    public void method_1852(String p0) {}
    public void method_1854(java.util.function.BiFunction<String, Integer, String> p0) {}
    public void method_1856(boolean p0) {}
    public void method_1858(boolean p0) {}
    public int method_1859() { return 0; }
    public void method_1862(boolean p0) {}
    public void method_1863(java.util.function.Consumer<String> p0) {}
    public void method_1865() {}
    public String method_1866() { return null; }
    public void method_1868(int p0) {}
    public void method_1872() {}
    public void method_1876(boolean p0) {}
    public void method_1880(int p0) {}
    public String method_1882() { return null; }
    public void method_1884(int p0) {}
    public boolean method_1885() { return false; }
    public void method_1887(String p0) {}
    public void method_1888(boolean p0) {}
    public void method_1890(java.util.function.Predicate<String> p0) {}
    public boolean method_20315() { return false; }
}
