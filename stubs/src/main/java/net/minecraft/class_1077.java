// Stand-in for the game class net.minecraft.client.resource.language.LanguageDefinition (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_1077 {
    public class_1077() {}
    public String getCode() { return null; }
    public String toString() { return null; }
}
