// Stand-in for the game class net.minecraft.client.gui.screen.StatsScreen (Minecraft 1.16.1, intermediary name): names and types; its stat handler's stats in three plain lists (general, items, mobs), their tab buttons and Done back to its parent.
package net.minecraft;

public class class_447 extends net.minecraft.class_437 implements net.minecraft.class_452 {
    /**
     * The game's screen pauses only once this is false; here it always pauses, as method_25421 is
     * not overridden.
     */
    public boolean field_2645 = true;
    public final net.minecraft.class_3469 field_2647;
    private final net.minecraft.class_437 parent;
    private net.minecraft.class_4280 generalStats;
    private net.minecraft.class_4280 itemStats;
    private net.minecraft.class_4280 mobStats;
    private net.minecraft.class_4280 selectedList;
    public class_447(net.minecraft.class_437 p0, net.minecraft.class_3469 p1) {
        super(new net.minecraft.class_2588("gui.stats"));
        this.parent = p0;
        this.field_2647 = p1;
    }
    /** Shows the list (in front of the screen's other children). */
    @SuppressWarnings("unchecked")
    public void method_19390(net.minecraft.class_4280 p0) {
        this.field_22786.remove(this.generalStats);
        this.field_22786.remove(this.itemStats);
        this.field_22786.remove(this.mobStats);
        if (p0 != null) {
            this.field_22786.add(0, p0);
            this.selectedList = p0;
        }
    }
    public void method_19866(net.minecraft.class_4185 p0) { this.method_19390(this.mobStats); }
    public void method_19867(net.minecraft.class_4185 p0) { this.method_19390(this.itemStats); }
    public void method_19868(net.minecraft.class_4185 p0) { this.method_19390(this.generalStats); }
    /** The general, items and mobs tabs (items and mobs inactive when their list is empty) and Done, which opens the parent. */
    public void method_2267() {
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 120, this.field_22790 - 52, 80, 20, new net.minecraft.class_2588("stat.generalButton"), this::method_19868));
        net.minecraft.class_4185 items = this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 40, this.field_22790 - 52, 80, 20, new net.minecraft.class_2588("stat.itemsButton"), this::method_19867));
        net.minecraft.class_4185 mobs = this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 + 40, this.field_22790 - 52, 80, 20, new net.minecraft.class_2588("stat.mobsButton"), this::method_19866));
        this.method_25411(new net.minecraft.class_4185(this.field_22789 / 2 - 100, this.field_22790 - 28, 200, 20, new net.minecraft.class_2588("gui.done"), button -> this.field_22787.method_1507(this.parent)));
        items.field_22763 = !this.itemStats.method_25396().isEmpty();
        mobs.field_22763 = !this.mobStats.method_25396().isEmpty();
    }
    /** General: every custom stat; items: the mined, used and picked up stats above 0; mobs: the killed ones above 0. */
    public void method_2270() {
        this.generalStats = new StatList(net.minecraft.class_3468.field_15419);
        // The game's item list also counts broken, crafted and dropped stats, with one row per
        // item rather than per stat.
        this.itemStats = new StatList(net.minecraft.class_3468.field_15427, net.minecraft.class_3468.field_15372, net.minecraft.class_3468.field_15392);
        // The game's also lists mobs that have killed the player but were never killed.
        this.mobStats = new StatList(net.minecraft.class_3468.field_15403);
    }
    /** Once the stats are in: the lists, the buttons, and the general list shown. */
    public void method_2300() {
        if (this.field_2645) {
            this.method_2270();
            this.method_2267();
            this.method_19390(this.generalStats);
            this.field_2645 = false;
        }
    }
    /** While the stats are asked for, a notice; then the shown list, the title and the buttons. */
    public void method_25394(net.minecraft.class_4587 p0, int p1, int p2, float p3) {
        if (this.field_2645) {
            this.method_25420(p0);
            this.method_27534(p0, this.field_22793, new net.minecraft.class_2588("multiplayer.downloadingStats"), this.field_22789 / 2, this.field_22790 / 2, 16777215);
        } else {
            this.selectedList.method_25394(p0, p1, p2, p3);
            this.method_27534(p0, this.field_22793, this.field_22785, this.field_22789 / 2, 20, 16777215);
            super.method_25394(p0, p1, p2, p3);
        }
    }
    /** Asks for the stats: the world's own server hands its player's over (in the game, as packets); the client's stat handler takes them, then the open screen hears they are ready. */
    @SuppressWarnings("unchecked")
    protected void method_25426() {
        this.field_2645 = true;
        net.minecraft.class_1132 server = this.field_22787.method_1576();
        net.minecraft.class_3222 player = server == null ? null : server.method_3760().method_14602(this.field_22787.field_1724.method_5667());
        // Without the client's own server or its player no stats arrive here, so the downloading
        // notice stays; the game asks any server by packet.
        if (player == null) return;
        server.execute(() -> {
            java.util.Map<net.minecraft.class_3445, Integer> stats = new java.util.HashMap<>(player.method_14248().field_15431);
            this.field_22787.execute(() -> {
                stats.forEach((stat, value) -> this.field_2647.method_15023(this.field_22787.field_1724, stat, value));
                if (this.field_22787.field_1755 instanceof net.minecraft.class_452) ((net.minecraft.class_452) this.field_22787.field_1755).method_2300();
            });
        });
    }
    // A list of the handler's stats of the given types, each with its value (the stand-in draws none).
    private class StatList extends net.minecraft.class_4280<StatList.Entry> {
        StatList(net.minecraft.class_3448... types) {
            super(class_447.this.field_22787, class_447.this.field_22789, class_447.this.field_22790, 32, class_447.this.field_22790 - 64, 10);
            for (net.minecraft.class_3448 type : types) {
                for (net.minecraft.class_3445 stat : type) {
                    int value = class_447.this.field_2647.method_15025(stat);
                    if (value > 0 || type == net.minecraft.class_3468.field_15419) this.method_25321(new Entry(stat, value));
                }
            }
        }
        class Entry extends net.minecraft.class_4280.class_4281<Entry> {
            final net.minecraft.class_3445 stat;
            final int value;
            Entry(net.minecraft.class_3445 stat, int value) {
                this.stat = stat;
                this.value = value;
            }
        }
    }
}
