// Stand-in for the game class net.minecraft.client.resource.language.LanguageDefinition (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

/**
 * Unlike the game's class, this stub keeps no right-to-left flag.
 */
public class class_1077 implements java.lang.Comparable<net.minecraft.class_1077> {
    private final String code;
    private final String region;
    private final String name;
    public class_1077(String code, String region, String name) {
        this.code = code;
        this.region = region;
        this.name = name;
    }
    public String getCode() { return this.code; }
    public String toString() { return this.name + " (" + this.region + ")"; }
    public int compareTo(class_1077 other) { return this.code.compareTo(other.code); }
}
