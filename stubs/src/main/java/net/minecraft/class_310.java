// Stand-in for the game class net.minecraft.client.MinecraftClient (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_310 extends net.minecraft.class_4093<Runnable> implements net.minecraft.class_1279, net.minecraft.class_3678 {
    public net.minecraft.class_3799 field_16762;
    public net.minecraft.class_638 field_1687;
    public net.minecraft.class_315 field_1690;
    public java.io.File field_1697;
    public net.minecraft.class_642 field_1699;
    public String field_1701;
    public static boolean field_1703;
    public net.minecraft.class_329 field_1705;
    public net.minecraft.class_1297 field_1719;
    public net.minecraft.class_1066 field_1722;
    public net.minecraft.class_746 field_1724;
    public net.minecraft.class_312 field_1729;
    public java.util.Queue field_17404;
    public net.minecraft.class_437 field_1755;
    public boolean field_1759;
    public net.minecraft.class_636 field_1761;
    public net.minecraft.class_239 field_1765;
    public net.minecraft.class_1132 field_1766;
    public final java.util.concurrent.atomic.AtomicReference<net.minecraft.class_3953> field_17405 = new java.util.concurrent.atomic.AtomicReference<>();
    public net.minecraft.class_327 field_1772;
    public net.minecraft.class_757 field_1773;
    public net.minecraft.class_309 field_1774;
    public net.minecraft.class_3696 field_22226;
    public class_310() {
        instance = this;
        this.field_1697 = net.fabricmc.loader.api.FabricLoader.getInstance().getGameDir().toFile();
        // The launcher's sign-in: a name (system property minecraft.username), its offline uuid and an access token for this run.
        String username = System.getProperty("minecraft.username", "Player");
        String uuid = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().replace("-", "");
        this.session = new net.minecraft.class_320(username, uuid, java.util.UUID.randomUUID().toString().replace("-", ""), "legacy");
        this.sessionService = new com.mojang.authlib.yggdrasil.YggdrasilAuthenticationService(java.net.Proxy.NO_PROXY, uuid).createMinecraftSessionService();
        this.window = new net.minecraft.class_1041();
        this.field_1690 = new net.minecraft.class_315(this, this.field_1697);
        this.field_1772 = new net.minecraft.class_327();
        this.field_1774 = new net.minecraft.class_309();
        this.field_1774.field_1678 = this;
    }
    public class_310(net.minecraft.class_542 p0) {}
    public net.minecraft.class_3300 method_1478() { return null; }
    public net.minecraft.class_918 method_1480() { return null; }
    public net.minecraft.class_1144 method_1483() { return this.soundManager; }
    private final net.minecraft.class_1144 soundManager = new net.minecraft.class_1144();
    public void method_1490() {}
    public void method_1492(net.minecraft.class_4587 p0, net.minecraft.class_3696 p1) {}
    public boolean method_1493() { return false; }
    public com.mojang.authlib.minecraft.MinecraftSessionService method_1495() { return this.sessionService; }
    private com.mojang.authlib.minecraft.MinecraftSessionService sessionService;
    public boolean method_1496() { return false; }
    public void method_1504(net.minecraft.class_1297 p0) {}
    public void method_1507(net.minecraft.class_437 p0) {
        if (this.field_1755 != null) {
            this.field_1755.method_25432();
        }
        this.field_1755 = p0;
        if (p0 != null) {
            p0.method_25423(this, this.window.method_4486(), this.window.method_4502());
        }
    }
    public void method_1508() {}
    public net.minecraft.class_3283<net.minecraft.class_1075> method_1520() { return null; }
    public java.util.concurrent.CompletableFuture method_1521() { return null; }
    public net.minecraft.class_276 method_1522() { return null; }
    public void method_1523(boolean p0) {}
    public void method_1524(int p0) {}
    public net.minecraft.class_1076 method_1526() { return null; }
    public net.minecraft.class_1060 method_1531() { return null; }
    public float method_1534() { return 0; }
    public void method_1536() {}
    public net.minecraft.class_776 method_1541() { return null; }
    public boolean method_1542() { return false; }
    public net.minecraft.class_320 method_1548() { return this.session; }
    public java.util.function.Function<net.minecraft.class_2960, net.minecraft.class_1058> method_1549(net.minecraft.class_2960 p0) { return null; }
    public static net.minecraft.class_310 method_1551() {
        if (instance == null) {
            instance = new class_310();
        }
        return instance;
    }
    public net.minecraft.class_1297 method_1560() { return null; }
    public net.minecraft.class_634 method_1562() { return null; }
    public net.minecraft.class_374 method_1566() { return this.toastManager; }
    public boolean method_1569() { return false; }
    public void method_1574() {}
    public net.minecraft.class_1132 method_1576() { return this.field_1766; }
    public net.minecraft.class_1071 method_1582() { return null; }
    public net.minecraft.class_32 method_1586() { return new net.minecraft.class_32(this.field_1697.toPath().resolve("saves")); }
    public void method_1592() {}
    public void method_18096(net.minecraft.class_437 p0) {}
    protected void method_18097(net.minecraft.class_638 p0) {}
    public void method_18099() {}
    public void method_18502(net.minecraft.class_4071 p0) {}
    public net.minecraft.class_4074 method_18505() { return null; }
    public net.minecraft.class_4071 method_18506() { return null; }
    public void method_20539(boolean p0) {}
    public net.minecraft.class_1041 method_22683() { return this.window; }
    public net.minecraft.class_4599 method_22940() { return null; }
    public String method_24287() { return null; }
    public net.minecraft.class_5219 method_29602(net.minecraft.class_5318.class_5319 p0, net.minecraft.class_5285 p1, net.minecraft.class_1940 p2, net.minecraft.class_32.class_5143 p3, net.minecraft.class_5318.class_5319 p4, net.minecraft.class_3300 p5, net.minecraft.class_5359 p6) { return null; }
    public net.minecraft.class_1132 method_29603(net.minecraft.class_5318.class_5319 p0, net.minecraft.class_32.class_5143 p1, net.minecraft.class_310.class_5367 p2, net.minecraft.class_5219 p3, com.mojang.authlib.minecraft.MinecraftSessionService p4, com.mojang.authlib.GameProfileRepository p5, net.minecraft.class_3312 p6, Thread p7) {
        // The integrated server of a world; the progress tracker the client gives it is kept in field_17405.
        return new net.minecraft.class_1132(p7, this, p0, p1, null, null, p3, p4, p5, p6, radius -> {
            net.minecraft.class_3953 tracker = new net.minecraft.class_3953(radius);
            this.field_17405.set(tracker);
            return tracker;
        });
    }
    public void method_29606(String p0) {}
    public void method_29607(String p0, net.minecraft.class_1940 p1, net.minecraft.class_5318.class_5319 p2, net.minecraft.class_5285 p3) {
        // The game's start of a new world, generating nothing: the world's folder, save properties that carry the
        // generator options, the integrated server on a thread of its own; as the game does, the client waits for the
        // server's progress tracker and holds the server.
        net.minecraft.class_32.class_5143 session;
        try {
            session = this.method_1586().method_27002(p0);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        net.minecraft.class_5219 saveProperties = new net.minecraft.class_5219() {
            @Override
            public net.minecraft.class_5285 method_28057() {
                return p3;
            }
        };
        this.field_17405.set(null);
        this.field_1766 = net.minecraft.server.MinecraftServer.method_29740(thread -> this.method_29603(p2, session, new class_5367(), saveProperties, this.sessionService, null, null, thread));
        this.field_1759 = true;
        while (this.field_17405.get() == null) {
            Thread.yield();
        }
    }
    public void method_29610(String p0, net.minecraft.class_5318.class_5319 p1, java.util.function.Function p2, com.mojang.datafixers.util.Function4 p3, boolean p4, net.minecraft.class_310.class_5366 p5) {}
    public void method_29970(net.minecraft.class_437 p0) {}
    private static class_310 instance;
    private net.minecraft.class_320 session;
    private net.minecraft.class_1041 window;
    // No toast is ever shown.
    private final net.minecraft.class_374 toastManager = new net.minecraft.class_374();
    public enum class_5366 {
        ;
    }
    public static class class_5367 {
        public class_5367() {}
    }
}
