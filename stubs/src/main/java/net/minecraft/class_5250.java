// Stand-in for the game class net.minecraft.text.MutableText (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public interface class_5250 extends net.minecraft.class_2561 {
    /**
     * This and method_10862 return null and change nothing here, unlike the game's, so
     * method_27692, method_27693 and method_27694 give null too.
     */
    default net.minecraft.class_5250 method_10852(net.minecraft.class_2561 p0) { return null; }
    default net.minecraft.class_5250 method_10862(net.minecraft.class_2583 p0) { return null; }
    default net.minecraft.class_5250 method_27692(net.minecraft.class_124 p0) { return this.method_10862(this.method_10866().method_10977(p0)); }
    default net.minecraft.class_5250 method_27693(String p0) { return this.method_10852(new net.minecraft.class_2585(p0)); }
    default net.minecraft.class_5250 method_27694(java.util.function.UnaryOperator<net.minecraft.class_2583> p0) { return this.method_10862(p0.apply(this.method_10866())); }
    default net.minecraft.class_5250 method_27695(net.minecraft.class_124... p0) {
        for (net.minecraft.class_124 formatting : p0) this.method_27692(formatting);
        return this;
    }
}
