// Stand-in for the game class net.minecraft.client.util.Session (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_320 {
    /**
     * The fourth argument, which the game keeps as the account type, is dropped.
     */
    public class_320(String p0, String p1, String p2, String p3) {
        this.username = p0;
        this.uuid = p1;
        this.accessToken = p2;
    }
    public String method_1673() { return this.uuid; }
    public String method_1676() { return this.username; }
    public String method_1674() { return this.accessToken; }
    private final String username;
    private final String uuid;
    private final String accessToken;
}
