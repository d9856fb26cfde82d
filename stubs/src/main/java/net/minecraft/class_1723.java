// Stand-in for the game class net.minecraft.screen.PlayerScreenHandler (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1723 extends net.minecraft.class_1703 {
    public net.minecraft.class_1731 field_7830;
    public net.minecraft.class_1715 field_7831;
    /** With its crafting grid and result. */
    public class_1723() {
        // No slots are added here, unlike the game.
        this.field_7831 = new net.minecraft.class_1715();
        this.field_7830 = new net.minecraft.class_1731();
    }
}
