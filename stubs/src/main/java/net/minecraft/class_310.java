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
    /**
     * The run arguments p0 are ignored here: the session, game directory and window come from
     * elsewhere, while the game takes them all from its run arguments.
     */
    public class_310(net.minecraft.class_542 p0) {
        instance = this;
        // The run directory is the game directory the loader was started with.
        this.field_1697 = net.fabricmc.loader.api.FabricLoader.getInstance().getGameDir().toFile();
        // The launcher's sign-in: a name (system property minecraft.username), its offline uuid and an access token for this run.
        String username = System.getProperty("minecraft.username", "Player");
        String uuid = java.util.UUID.nameUUIDFromBytes(("OfflinePlayer:" + username).getBytes(java.nio.charset.StandardCharsets.UTF_8)).toString().replace("-", "");
        this.session = new net.minecraft.class_320(username, uuid, java.util.UUID.randomUUID().toString().replace("-", ""), "legacy");
        this.sessionService = new com.mojang.authlib.yggdrasil.YggdrasilAuthenticationService(java.net.Proxy.NO_PROXY, uuid).createMinecraftSessionService();
        this.window = new net.minecraft.class_1041();
        this.framebuffer = new net.minecraft.class_276(this.window.method_4489(), this.window.method_4506(), true, field_1703);
        this.field_1690 = new net.minecraft.class_315(this, this.field_1697);
        this.field_1690.method_1627(this.resourcePackManager);
        this.field_1772 = new net.minecraft.class_327();
        this.field_1773 = new net.minecraft.class_757();
        this.field_1773.field_4015 = this;
        this.field_1774 = new net.minecraft.class_309();
        this.field_1774.field_1678 = this;
        this.field_1705 = new net.minecraft.class_329();
        this.field_1729 = new net.minecraft.class_312();
    }
    public net.minecraft.class_3300 method_1478() { return this.resourceManager; }
    public net.minecraft.class_918 method_1480() { return this.itemRenderer; }
    public net.minecraft.class_1144 method_1483() { return this.soundManager; }
    /** Stops the client, as the game does once its loop ends: it disconnects from its world. */
    public void method_1490() { this.method_18099(); this.close(); }
    public void method_1492(net.minecraft.class_4587 p0, net.minecraft.class_3696 p1) {}
    public boolean method_1493() { return this.paused; }
    private volatile boolean paused;
    public com.mojang.authlib.minecraft.MinecraftSessionService method_1495() { return this.sessionService; }
    private com.mojang.authlib.minecraft.MinecraftSessionService sessionService;
    public boolean method_1496() { return this.field_1759; }
    public void method_1504(net.minecraft.class_1297 p0) { this.field_1719 = p0; }
    public void method_1507(net.minecraft.class_437 p0) {
        // With no world open, the title screen takes the place of none.
        if (p0 == null && this.field_1687 == null) p0 = new net.minecraft.class_442();
        if (this.field_1755 != null) {
            this.field_1755.method_25432();
        }
        // The game's also locks or unlocks the mouse and releases all key bindings here, and puts
        // the death screen in place of none for a dead player; here that case waits for the tick.
        this.field_1755 = p0;
        if (p0 != null) {
            p0.method_25423(this, this.window.method_4486(), this.window.method_4502());
        }
    }
    // The chat key (T); its press opens the chat.
    private final net.minecraft.class_304 chatKey = new net.minecraft.class_304("key.chat", 84, "key.categories.multiplayer");
    // The hotbar keys (1 to 9).
    private final net.minecraft.class_304[] hotbarKeys = java.util.stream.IntStream.range(0, 9).mapToObj(slot -> new net.minecraft.class_304("key.hotbar." + (slot + 1), 49 + slot, "key.categories.inventory")).toArray(net.minecraft.class_304[]::new);
    /** The key bindings' presses, handled in the client's tick while no screen is open: a spectator's hotbar key selects its slot in the spectator hud, the chat key opens the chat, each attack press attacks, each drop press drops an item of the selected stack. */
    public void method_1508() {
        // Only the hotbar, chat, attack and drop keys are handled here; the game's also handles
        // the inventory, use, pick, perspective and screenshot keys, among others, and selects the
        // hotbar slot for a player who is not spectating.
        for (int slot = 0; slot < 9; slot++) if (this.hotbarKeys[slot].method_1436() && this.field_1724 != null && this.field_1724.method_7325()) this.field_1705.spectatorHud.method_1977(slot);
        if (this.chatKey.method_1436()) this.method_1507(new net.minecraft.class_408(""));
        while (this.field_1690.field_1886.method_1436()) this.method_1536();
        while (this.field_1690.field_1869.method_1436()) if (this.field_1724 != null) this.field_1724.dropSelected();
    }
    public net.minecraft.class_3283<net.minecraft.class_1075> method_1520() { return this.resourcePackManager; }
    /**
     * Null here; the game starts a resource reload and returns its future.
     */
    public java.util.concurrent.CompletableFuture method_1521() { return null; }
    public net.minecraft.class_276 method_1522() { return this.framebuffer; }
    /** A frame (nothing is drawn): the game renderer draws the frame, then the toasts are drawn; then the game is paused while a screen that pauses is open in single player. */
    public void method_1523(boolean p0) {
        this.field_1773.method_3192(this.method_1534(), System.nanoTime(), p0);
        this.toastManager.method_1996(new net.minecraft.class_4587());
        this.paused = this.method_1542() && this.field_1755 != null && this.field_1755.method_25421();
    }
    public void method_1524(int p0) {}
    public net.minecraft.class_1076 method_1526() { return this.languageManager; }
    public net.minecraft.class_1060 method_1531() { return this.textureManager; }
    /**
     * Always 0 here; the game's is the fraction of a tick passed since the last one.
     */
    public float method_1534() { return 0; }
    /**
     * Empty here; the game's attacks the entity or starts breaking the block under the crosshair,
     * or else swings the hand.
     */
    public void method_1536() {}
    public net.minecraft.class_776 method_1541() { return null; }
    public boolean method_1542() { return this.field_1759 && this.field_1766 != null; }
    public net.minecraft.class_320 method_1548() { return this.session; }
    public java.util.function.Function<net.minecraft.class_2960, net.minecraft.class_1058> method_1549(net.minecraft.class_2960 p0) { return null; }
    public static net.minecraft.class_310 method_1551() {
        // This stub makes the client itself when none exists; the game's only returns the one its
        // startup made.
        if (instance == null) {
            instance = new class_310(null);
        }
        return instance;
    }
    public net.minecraft.class_1297 method_1560() { return this.field_1719; }
    /**
     * Always null here; the game returns the connection's handler while it is connected.
     */
    public net.minecraft.class_634 method_1562() { return null; }
    public net.minecraft.class_374 method_1566() { return this.toastManager; }
    // The window has the focus, as the game's has while it is played (its keyboard and mouse are the window's).
    public boolean method_1569() { return true; }
    // The client's thread is the one that made it; a task handed over from another thread runs in the client's tick.
    private final Thread thread = Thread.currentThread();
    protected Thread ownThread() { return this.thread; }
    /** A tick of the client: the tasks handed over from other threads run, it joins the world its server has taken its player into, then its screen ticks (with none open, the key bindings are handled, and a dead player gets the death screen). An error in it is the game's crash: its report is written to crash-reports (the stand-in then throws the error on instead of stopping). */
    public void method_1574() {
        try {
            this.runTasks();
            this.joinWorld();
            if (this.field_1755 != null) this.field_1755.method_25393();
            if (this.field_1755 == null) this.method_1508();
            // The client's player who died sees the death screen.
            if (this.field_1755 == null && this.field_1724 != null && this.field_1724.method_29504()) this.method_1507(new net.minecraft.class_418(null, false));
            if (this.field_1687 != null && !this.paused) this.field_1687.method_18116();
        } catch (RuntimeException e) {
            new net.minecraft.class_128("Unexpected error", e).method_569(new java.io.File(this.field_1697, "crash-reports/crash-" + new java.text.SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new java.util.Date()) + "-client.txt"));
            throw e;
        }
    }
    public net.minecraft.class_1132 method_1576() { return this.field_1766; }
    public net.minecraft.class_1071 method_1582() { return this.skinProvider; }
    public net.minecraft.class_32 method_1586() { return new net.minecraft.class_32(this.field_1697.toPath().resolve("saves")); }
    /** Quit: in the game it ends the client's loop, after which the client stops (method_1490); here, with no loop, it stops at once. */
    public void method_1592() { this.method_1490(); }
    /** Leaves the world, as the game does: its integrated server stops (in the game as the host's connection closes) and the client waits for it; the interaction manager and camera entity go, the screen opens, then the world and the player go. */
    public void method_18096(net.minecraft.class_437 p0) {
        net.minecraft.class_1132 server = this.field_1766;
        this.field_1766 = null;
        this.field_1761 = null;
        this.field_1719 = null;
        this.method_1507(p0);
        if (server != null) {
            server.field_4544 = false;
            while (!server.method_3750()) this.method_1523(false);
        }
        this.field_1759 = false;
        this.field_1687 = null;
        this.field_1724 = null;
    }
    protected void method_18097(net.minecraft.class_638 p0) {}
    /** Leaves the world behind the game's saving screen. */
    public void method_18099() { this.method_18096(new net.minecraft.class_424(new net.minecraft.class_2588("menu.savingLevel"))); }
    public void method_18502(net.minecraft.class_4071 p0) { this.overlay = p0; }
    public net.minecraft.class_4074 method_18505() { return null; }
    public net.minecraft.class_4071 method_18506() { return this.overlay; }
    /** The game menu, over no other screen; in the world's own server, F3+Esc (true) only pauses, without the menu. */
    public void method_20539(boolean p0) {
        if (this.field_1755 == null) this.method_1507(new net.minecraft.class_433(!(this.method_1496() && p0)));
    }
    public net.minecraft.class_1041 method_22683() { return this.window; }
    public net.minecraft.class_4599 method_22940() { return null; }
    /** The window's title: the game and its version, then whether a world of its own or a server is joined. */
    public String method_24287() {
        // The game's title also marks a modded client with an asterisk and translates the suffix.
        StringBuilder title = new StringBuilder("Minecraft 1.16.1");
        if (this.method_1562() != null) title.append(" - ").append(this.method_1576() != null ? "Singleplayer" : "Multiplayer");
        return title.toString();
    }
    /** The save properties of a new world: its level info and generator options. */
    public static net.minecraft.class_5219 method_29602(net.minecraft.class_5318.class_5319 p0, net.minecraft.class_5285 p1, net.minecraft.class_1940 p2, net.minecraft.class_32.class_5143 p3, net.minecraft.class_5318.class_5319 p4, net.minecraft.class_3300 p5, net.minecraft.class_5359 p6) { return new net.minecraft.class_31(p2, p1, com.mojang.serialization.Lifecycle.stable()); }
    public net.minecraft.class_1132 method_29603(net.minecraft.class_5318.class_5319 p0, net.minecraft.class_32.class_5143 p1, net.minecraft.class_310.class_5367 p2, net.minecraft.class_5219 p3, com.mojang.authlib.minecraft.MinecraftSessionService p4, com.mojang.authlib.GameProfileRepository p5, net.minecraft.class_3312 p6, Thread p7) {
        // The integrated server of a world; the progress tracker the client gives it is kept in field_17405.
        return new net.minecraft.class_1132(p7, this, p0, p1, null, null, p3, p4, p5, p6, radius -> {
            net.minecraft.class_3953 tracker = new net.minecraft.class_3953(radius);
            this.field_17405.set(tracker);
            return tracker;
        });
    }
    /** Opens a saved world: the generator options, the game mode and the Player tag are read back from its level file, and the world starts as a new one does. */
    public void method_29606(String p0) {
        net.minecraft.class_2487 level;
        try (java.io.InputStream in = java.nio.file.Files.newInputStream(this.method_1586().method_19636().resolve(p0).resolve("level.dat"))) {
            level = net.minecraft.class_2507.method_10629(in).method_10562("Data");
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        net.minecraft.class_5285 options = net.minecraft.class_32.method_29010(new com.mojang.serialization.Dynamic<>(net.minecraft.class_2509.field_11560, level), null, 2567).getFirst();
        this.savedPlayer = level.method_10573("Player", 10) ? level.method_10562("Player") : null;
        // Only the name and game mode are read back here; hardcore, difficulty, cheats and game
        // rules start fresh, whereas the game restores them all from the level file.
        this.method_29607(p0, new net.minecraft.class_1940(p0, net.minecraft.class_1934.byId(level.method_10550("GameType")), false, null, false, new net.minecraft.class_1928(), null), null, options);
    }
    public void method_29607(String p0, net.minecraft.class_1940 p1, net.minecraft.class_5318.class_5319 p2, net.minecraft.class_5285 p3) {
        // The game's start of a new world, generating nothing: the world's folder, save properties that carry the
        // generator options, the integrated server on a thread of its own; as the game does, the client waits for the
        // server's progress tracker and holds the server. SpeedRunIGT starts a run for the new world.
        com.redlimerl.speedrunigt.SpeedRunIGT.onWorldCreated(p0);
        net.minecraft.class_32.class_5143 session;
        try {
            session = this.method_1586().method_27002(p0);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        net.minecraft.class_5219 saveProperties = method_29602(p2, p3, p1, session, p2, this.resourceManager, null);
        // An opened world's save properties hold its level file's Player tag.
        ((net.minecraft.class_31) saveProperties).player = this.savedPlayer;
        this.savedPlayer = null;
        this.field_17405.set(null);
        this.field_1766 = net.minecraft.server.MinecraftServer.method_29740(thread -> this.method_29603(p2, session, new class_5367(), saveProperties, this.sessionService, null, null, thread));
        this.field_1759 = true;
        while (this.field_17405.get() == null) {
            Thread.yield();
        }
        // Once the server has loaded, the client connects with the session's profile and joins once the server has taken
        // the player in its first tick that runs; a server held paused (a world made ahead) takes none until it runs.
        net.minecraft.class_1132 server = this.field_1766;
        while (!server.method_3820() && !server.method_3750()) {
            Thread.yield();
        }
        if (!server.method_3820()) return;
        String uuid = this.session.method_1673();
        server.connecting.set(new com.mojang.authlib.GameProfile(new java.util.UUID(Long.parseUnsignedLong(uuid.substring(0, 16), 16), Long.parseUnsignedLong(uuid.substring(16), 16)), this.session.method_1676()));
        while (server.joined.get() == null && !server.field_5524 && !server.method_3750()) {
            Thread.yield();
        }
        this.joinWorld();
    }
    // The Player tag of the saved world being opened.
    private net.minecraft.class_2487 savedPlayer;
    /** The client joins the world once its server has taken its player: the client gets the player's world, its own player and the player's game mode, and the first position packet's handler places the player and closes the loading screen. */
    private void joinWorld() {
        net.minecraft.class_3222 serverPlayer = this.field_1766 == null ? null : this.field_1766.joined.getAndSet(null);
        if (serverPlayer == null) return;
        this.field_1687 = new net.minecraft.class_638(serverPlayer.field_6002.method_27983(), serverPlayer.field_6002.method_8597());
        this.field_1761 = new net.minecraft.class_636();
        this.field_1761.gameMode = serverPlayer.field_13974.method_14257();
        this.field_1724 = new net.minecraft.class_746();
        this.field_1724.field_6002 = this.field_1687;
        this.field_1724.method_5826(serverPlayer.method_5667());
        // The camera is the player's, as in the game once it joins.
        this.field_1719 = this.field_1724;
        net.minecraft.class_634 handler = new net.minecraft.class_634();
        handler.field_3690 = this;
        handler.method_11157(new net.minecraft.class_2708(serverPlayer));
    }
    /**
     * Does nothing here; in the game this is where a saved or new world is opened with its data
     * packs and its integrated server started.
     */
    public void method_29610(String p0, net.minecraft.class_5318.class_5319 p1, java.util.function.Function p2, com.mojang.datafixers.util.Function4 p3, boolean p4, net.minecraft.class_310.class_5366 p5) {}
    public void method_29970(net.minecraft.class_437 p0) { this.method_1507(p0); }
    private static class_310 instance;
    private net.minecraft.class_320 session;
    private net.minecraft.class_1041 window;
    // The main framebuffer, of the window's size.
    private final net.minecraft.class_276 framebuffer;
    private net.minecraft.class_4071 overlay;
    // Managers whose calls do nothing: no sound, toast, item or skin is ever shown (the texture manager only keeps its textures).
    private final net.minecraft.class_1144 soundManager = new net.minecraft.class_1144();
    private final net.minecraft.class_1060 textureManager = new net.minecraft.class_1060();
    private final net.minecraft.class_374 toastManager = new net.minecraft.class_374();
    private final net.minecraft.class_918 itemRenderer = new net.minecraft.class_918();
    private final net.minecraft.class_1071 skinProvider = new net.minecraft.class_1071();
    private final net.minecraft.class_1076 languageManager = new net.minecraft.class_1076();
    // The resource packs: the game's own ("vanilla") and each file of the resourcepacks folder (whose resources are not loaded).
    private final net.minecraft.class_3283<net.minecraft.class_1075> resourcePackManager = new net.minecraft.class_3283<>(() -> {
        java.util.List<net.minecraft.class_1075> packs = new java.util.ArrayList<>();
        packs.add(new net.minecraft.class_1075("vanilla", new net.minecraft.class_2585("Default"), new net.minecraft.class_3268(), net.minecraft.class_5352.field_25348));
        java.io.File[] files = new java.io.File(this.field_1697, "resourcepacks").listFiles();
        for (java.io.File file : files == null ? new java.io.File[0] : files) {
            packs.add(new net.minecraft.class_1075("file/" + file.getName(), new net.minecraft.class_2585(file.getName()), new net.minecraft.class_3262() {
                public String method_14409() { return file.getName(); }
            }, FOLDER_PACK));
        }
        return packs;
    });
    private static final net.minecraft.class_5352 FOLDER_PACK = new net.minecraft.class_5352() {};
    // The resources are those on the class path (the mod's own assets/<namespace>/<path>); no resource pack is loaded.
    private final net.minecraft.class_3300 resourceManager = new net.minecraft.class_3300() {
        private final ClassLoader loader = class_310.class.getClassLoader();
        private String path(net.minecraft.class_2960 id) { return "assets/" + id.method_12836() + "/" + id.method_12832(); }
        private net.minecraft.class_3298 resource(net.minecraft.class_2960 id, java.net.URL url) throws java.io.IOException {
            java.io.InputStream input = url.openStream();
            return new net.minecraft.class_3298() {
                public java.io.InputStream method_14482() { return input; }
                public net.minecraft.class_2960 method_14483() { return id; }
                public void close() throws java.io.IOException { input.close(); }
            };
        }
        public net.minecraft.class_3298 method_14486(net.minecraft.class_2960 id) throws java.io.IOException {
            java.net.URL url = this.loader.getResource(this.path(id));
            if (url == null) throw new java.io.FileNotFoundException(id.toString());
            return this.resource(id, url);
        }
        public java.util.List<net.minecraft.class_3298> method_14489(net.minecraft.class_2960 id) throws java.io.IOException {
            java.util.List<net.minecraft.class_3298> resources = new java.util.ArrayList<>();
            for (java.net.URL url : java.util.Collections.list(this.loader.getResources(this.path(id)))) resources.add(this.resource(id, url));
            if (resources.isEmpty()) throw new java.io.FileNotFoundException(id.toString());
            return resources;
        }
        public boolean method_18234(net.minecraft.class_2960 id) { return this.loader.getResource(this.path(id)) != null; }
        public java.util.Set<String> method_14487() {
            java.util.Set<String> namespaces = new java.util.TreeSet<>();
            try {
                for (java.net.URL url : java.util.Collections.list(this.loader.getResources("assets"))) {
                    if (url.openConnection() instanceof java.net.JarURLConnection) {
                        ((java.net.JarURLConnection) url.openConnection()).getJarFile().stream().map(entry -> entry.getName().split("/")).filter(parts -> parts.length > 1 && parts[0].equals("assets")).forEach(parts -> namespaces.add(parts[1]));
                    } else {
                        for (java.io.File directory : new java.io.File(url.toURI()).listFiles(java.io.File::isDirectory)) namespaces.add(directory.getName());
                    }
                }
            } catch (java.io.IOException | java.net.URISyntaxException e) {
                throw new IllegalStateException(e);
            }
            return namespaces;
        }
    };
    public enum class_5366 {
        ;
    }
    public static class class_5367 {
        public class_5367() {}
    }
    /**
     * Does nothing here; the game's frees the sound manager, resource packs and the window.
     */
    public void close() {}
}
