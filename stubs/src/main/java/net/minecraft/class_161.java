// Stand-in for the game class net.minecraft.advancement.Advancement (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_161 {
    public class_161() {}
    /** Its criteria are kept by name only; it is done when each group of requirements has one criterion obtained. */
    public class_161(net.minecraft.class_2960 p0, net.minecraft.class_161 p1, net.minecraft.class_185 p2, net.minecraft.class_170 p3, java.util.Map<String, ?> p4, String[][] p5) {
        // The parent p1 is dropped here, while the game's advancement keeps its parent and adds
        // itself as that parent's child.
        this.id = p0;
        this.display = p2;
        this.rewards = p3;
        this.requirements = p5;
    }
    private net.minecraft.class_2960 id;
    private net.minecraft.class_185 display;
    private net.minecraft.class_170 rewards;
    private String[][] requirements = new String[0][];
    public net.minecraft.class_185 method_686() { return this.display; }
    public net.minecraft.class_2960 method_688() { return this.id; }
    public net.minecraft.class_170 method_691() { return this.rewards; }
    public String[][] method_695() { return this.requirements; }
}
