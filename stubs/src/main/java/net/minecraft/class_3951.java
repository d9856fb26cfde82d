// Stand-in for the game class net.minecraft.server.WorldGenerationProgressLogger (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_3951 implements net.minecraft.class_3949 {
    public int field_17468;
    public int field_17469;
    private static final org.apache.logging.log4j.Logger LOGGER = org.apache.logging.log4j.LogManager.getLogger();
    /** The chunks within the radius around the spawn chunk. */
    public class_3951(int p0) { this.field_17468 = (2 * p0 + 1) * (2 * p0 + 1); }
    /** A chunk reported with its status counts as generated; the progress is logged. */
    public void method_17670(net.minecraft.class_1923 p0, net.minecraft.class_2806 p1) {
        // Every call counts and logs here; the game counts only chunks that reach the full status
        // and logs less often.
        this.field_17469++;
        LOGGER.info("Preparing spawn area: " + this.method_17672() + "%");
    }
    public int method_17672() { return this.field_17468 == 0 ? 0 : this.field_17469 * 100 / this.field_17468; }
}
