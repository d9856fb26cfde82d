// Stand-in for the Fabric loader's class loading with mixins (outside code, not served): a java agent
// that starts the real Mixin library, adds the mixin configs that the fabric.mod.json files on the
// class path name, and passes every class of the program's class loader through Mixin's transformer
// as it loads. The tests start it with -javaagent (see pom.xml); the start attaches it itself.
package net.fabricmc.loader.impl.launch;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.llamalad7.mixinextras.MixinExtrasBootstrap;

import net.bytebuddy.agent.ByteBuddyAgent;

import org.objectweb.asm.ClassReader;
import org.objectweb.asm.Handle;
import org.objectweb.asm.tree.AbstractInsnNode;
import org.objectweb.asm.tree.AnnotationNode;
import org.objectweb.asm.tree.ClassNode;
import org.objectweb.asm.tree.InvokeDynamicInsnNode;
import org.objectweb.asm.tree.MethodInsnNode;
import org.objectweb.asm.tree.MethodNode;
import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.FabricUtil;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.MixinEnvironment.Phase;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.extensibility.IMixinConfig;
import org.spongepowered.asm.mixin.extensibility.IMixinErrorHandler;
import org.spongepowered.asm.mixin.extensibility.IMixinInfo;
import org.spongepowered.asm.mixin.injection.selectors.ElementNode;
import org.spongepowered.asm.mixin.injection.selectors.ISelectorContext;
import org.spongepowered.asm.mixin.injection.selectors.ITargetSelector;
import org.spongepowered.asm.mixin.injection.selectors.ITargetSelectorDynamic;
import org.spongepowered.asm.mixin.injection.selectors.ITargetSelectorDynamic.SelectorId;
import org.spongepowered.asm.mixin.injection.selectors.MatchResult;
import org.spongepowered.asm.mixin.injection.selectors.TargetSelector;
import org.spongepowered.asm.mixin.transformer.Config;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;
import org.spongepowered.asm.service.IMixinAuditTrail;
import org.spongepowered.asm.service.MixinService;

public final class MixinAgent {
    /** Packages of Mixin, its libraries and this loader: never targets, and loaded while Mixin works. */
    private static final String[] SKIPPED = {"org/spongepowered/", "org/objectweb/asm/", "com/llamalad7/mixinextras/",
            "com/google/", "net/bytebuddy/", "net/fabricmc/loader/impl/launch/"};

    /** The name Mixin gives an injector's handler in the target class: prefix$classuid methoduid$[mod$]name. */
    private static final Pattern HANDLER = Pattern.compile("[a-zA-Z]+\\$[a-pz]{3,}[0-9a-f]{3,}\\$.+");

    /** How each mixin fared on each target class ("mixin -> target"): applied, partly or failed. */
    private static final Map<String, String> OUTCOMES = Collections.synchronizedMap(new TreeMap<>());

    /** Mixin config name -> its mixin package, to name a mixin by its class. */
    private static final Map<String, String> PACKAGES = new HashMap<>();

    static final IMixinAuditTrail AUDIT = new IMixinAuditTrail() {
        @Override
        public void onApply(String className, String mixinName) {
            // Mixin names a mixin "config:relative.Name from mod id".
            int colon = mixinName.indexOf(':');
            String mixin = PACKAGES.get(mixinName.substring(0, colon)) + mixinName.substring(colon + 1, mixinName.indexOf(' '));
            OUTCOMES.putIfAbsent(mixin + " -> " + className, "applied");
        }

        @Override
        public void onPostProcess(String className) {
        }

        @Override
        public void onGenerate(String className, String generatorName) {
        }
    };

    private static IMixinTransformer transformer;

    private MixinAgent() {
    }

    /** Entry point of -javaagent: mixins apply from the first class the program loads. */
    public static void premain(String args, Instrumentation instrumentation) {
        install(instrumentation);
    }

    /** The start without -javaagent: the agent attaches itself to this program before the game's classes load. */
    public static void install() {
        if (transformer == null) install(ByteBuddyAgent.install());
    }

    private static synchronized void install(Instrumentation instrumentation) {
        if (transformer != null) return;
        // The configs require every mixin and each injection to find its target, as the mod ships them
        // for the real game. The game's stand-in has plain bodies where many injections find nothing,
        // so this loader keeps going: "required" is ignored (a mixin that can't apply is reported and
        // the class loads with the others), and an injection may find nothing (reported below).
        System.setProperty("mixin.env.ignoreRequired", "true");
        MixinBootstrap.init();
        MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
        TargetSelector.register(HandlerSelector.class, "MixinSquared");
        configs().forEach((name, mod) -> {
            Mixins.addConfiguration(name);
            for (Config added : Mixins.getConfigs()) {
                if (!added.getName().equals(name)) continue;
                added.getConfig().decorate(FabricUtil.KEY_MOD_ID, mod);
                String mixinPackage = added.getConfig().getMixinPackage();
                PACKAGES.put(name, mixinPackage.endsWith(".") ? mixinPackage : mixinPackage + ".");
                lenient(added.getConfig());
            }
        });
        Mixins.registerErrorHandlerClass(Errors.class.getName());
        MixinServiceStandIn service = (MixinServiceStandIn) MixinService.getService();
        service.gotoPhase(Phase.INIT);
        service.gotoPhase(Phase.DEFAULT);
        IMixinTransformer mixins = service.createTransformer();
        MixinExtrasBootstrap.init();
        ClassLoader loader = MixinAgent.class.getClassLoader();
        Method define = definer(instrumentation);
        instrumentation.addTransformer(new ClassFileTransformer() {
            @Override
            public byte[] transform(ClassLoader from, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
                if (from != loader || redefined != null || name == null || skipped(name)) return null;
                String className = name.replace('/', '.');
                try {
                    byte[] out = mixins.transformClassBytes(className, className, bytes);
                    if (out == bytes) return null;
                    reportUnapplied(className, out);
                    defineGenerated(out, from, define, mixins);
                    return out;
                } catch (Throwable e) {
                    System.err.println("Mixin stand-in: " + className + " loads as it is: " + e);
                    return null;
                }
            }
        });
        // Mixin reads the configs and loads their plugins at its first class: here, before the game's.
        try {
            mixins.transformClass(MixinEnvironment.getCurrentEnvironment(), MixinAgent.class.getName(), service.getClassNode(MixinAgent.class.getName()));
        } catch (ClassNotFoundException | IOException e) {
            throw new IllegalStateException(e);
        }
        transformer = mixins;
    }

    /** ClassLoader.defineClass, opened to this agent: Mixin generates classes that no class file holds. */
    private static Method definer(Instrumentation instrumentation) {
        instrumentation.redefineModule(ClassLoader.class.getModule(), Set.of(), Map.of(), Map.of("java.lang", Set.of(MixinAgent.class.getModule())), Set.of(), Map.of());
        try {
            Method define = ClassLoader.class.getDeclaredMethod("defineClass", String.class, byte[].class, int.class, int.class);
            define.setAccessible(true);
            return define;
        } catch (NoSuchMethodException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Defines the classes that Mixin generates for a transformed class (a mixin's anonymous classes,
     * the argument bundles of @ModifyArgs): those it names that the class path does not hold.
     */
    private static void defineGenerated(byte[] bytes, ClassLoader loader, Method define, IMixinTransformer mixins) throws ReflectiveOperationException {
        ClassReader reader = new ClassReader(bytes);
        char[] buffer = new char[reader.getMaxStringLength()];
        for (int item = 1; item < reader.getItemCount(); item++) {
            int offset = reader.getItem(item);
            if (offset == 0 || bytes[offset - 1] != 7) continue; // CONSTANT_Class
            String name = reader.readUTF8(offset, buffer);
            if (name.startsWith("[") || loader.getResource(name + ".class") != null) continue;
            String className = name.replace('/', '.');
            byte[] generated = mixins.generateClass(MixinEnvironment.getCurrentEnvironment(), className);
            if (generated != null) define.invoke(loader, className, generated, 0, generated.length);
        }
    }

    /** The config's injections need not find their targets here ("injectors": {"defaultRequire"} read as 0). */
    private static void lenient(IMixinConfig config) {
        try {
            Field options = config.getClass().getDeclaredField("injectorOptions");
            options.setAccessible(true);
            Object injectors = options.get(config);
            Field require = injectors.getClass().getDeclaredField("defaultRequireValue");
            require.setAccessible(true);
            require.setInt(injectors, 0);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static boolean skipped(String name) {
        for (String prefix : SKIPPED) {
            if (name.startsWith(prefix)) return true;
        }
        return false;
    }

    /**
     * Reports the injections that found nothing in the class: Mixin merged their handlers, but no
     * other method of the class calls one (directly, or through MixinExtras' bridge of it).
     */
    private static void reportUnapplied(String className, byte[] bytes) {
        ClassNode node = new ClassNode();
        new ClassReader(bytes).accept(node, ClassReader.SKIP_FRAMES);
        List<String[]> calls = new ArrayList<>();
        for (MethodNode method : node.methods) {
            for (AbstractInsnNode insn : method.instructions) {
                if (insn instanceof MethodInsnNode call && call.owner.equals(node.name)) calls.add(new String[]{method.name, call.name});
                if (insn instanceof InvokeDynamicInsnNode indy) {
                    for (Object argument : indy.bsmArgs) {
                        if (argument instanceof Handle handle && handle.getOwner().equals(node.name)) calls.add(new String[]{method.name, handle.getName()});
                    }
                }
            }
        }
        List<String> unapplied = new ArrayList<>();
        for (MethodNode handler : node.methods) {
            if (!HANDLER.matcher(handler.name).matches() || handler.name.contains("$mixinextras$") || handler.visibleAnnotations == null) continue;
            boolean called = false;
            for (String[] call : calls) called |= isHandlerOrBridge(call[1], handler.name) && !isHandlerOrBridge(call[0], handler.name);
            if (called) continue;
            for (AnnotationNode annotation : handler.visibleAnnotations) {
                if (!annotation.desc.equals("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;")) continue;
                String mixin = (String) annotation.values.get(annotation.values.indexOf("mixin") + 1);
                OUTCOMES.computeIfPresent(mixin + " -> " + className, (pair, outcome) -> outcome.equals("applied") ? "partly" : outcome);
                unapplied.add(mixin.substring(mixin.lastIndexOf('.') + 1) + " " + handler.name.substring(handler.name.lastIndexOf('$') + 1));
            }
        }
        if (!unapplied.isEmpty()) System.err.println("Mixin stand-in: " + className + ": injections that found nothing: " + String.join(", ", unapplied));
    }

    private static boolean isHandlerOrBridge(String method, String handler) {
        return method.equals(handler) || method.startsWith(handler + "$mixinextras$");
    }

    /** The mixin configs that the fabric.mod.json files on the class path name, with their mod's id. */
    private static Map<String, String> configs() {
        Map<String, String> out = new LinkedHashMap<>();
        try {
            for (URL url : Collections.list(MixinAgent.class.getClassLoader().getResources("fabric.mod.json"))) {
                try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
                    JsonObject json = new JsonParser().parse(reader).getAsJsonObject();
                    if (!json.has("mixins")) continue;
                    for (JsonElement config : json.getAsJsonArray("mixins")) out.put(config.getAsString(), json.get("id").getAsString());
                }
            }
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return out;
    }

    /** How many mixin/target pairs applied fully, partly (an injection found nothing) or failed. */
    public static String summary() {
        Map<String, Integer> counts = new TreeMap<>();
        synchronized (OUTCOMES) {
            for (String outcome : OUTCOMES.values()) counts.merge(outcome, 1, Integer::sum);
        }
        return "mixins on the classes loaded so far: " + counts;
    }

    /**
     * MixinSquared's selector "@MixinSquared:Handler": the injector's @TargetHandler(mixin, name)
     * picks the handler that the other mixin merged into the target class, a method whose
     * @MixinMerged names that mixin and whose name is the handler's (Mixin prefixes an injector's).
     */
    @SelectorId("Handler")
    public static final class HandlerSelector implements ITargetSelectorDynamic {
        private final String mixin;
        private final String name;

        private HandlerSelector(String mixin, String name) {
            this.mixin = mixin;
            this.name = name;
        }

        public static HandlerSelector parse(String input, ISelectorContext context) {
            for (AnnotationNode annotation : ((MethodNode) context.getMethod()).invisibleAnnotations) {
                if (annotation.desc.equals("Lcom/bawnorton/mixinsquared/TargetHandler;")) return new HandlerSelector(value(annotation, "mixin"), value(annotation, "name"));
            }
            throw new IllegalArgumentException(input + " without @TargetHandler on " + context.getElementDescription());
        }

        @Override
        public <TNode> MatchResult match(ElementNode<TNode> node) {
            MethodNode method = node.getMethod();
            if (method == null || method.visibleAnnotations == null || !(method.name.equals(name) || method.name.endsWith("$" + name))) return MatchResult.NONE;
            for (AnnotationNode annotation : method.visibleAnnotations) {
                if (annotation.desc.equals("Lorg/spongepowered/asm/mixin/transformer/meta/MixinMerged;") && mixin.equals(value(annotation, "mixin"))) return MatchResult.EXACT_MATCH;
            }
            return MatchResult.NONE;
        }

        private static String value(AnnotationNode annotation, String key) {
            return (String) annotation.values.get(annotation.values.indexOf(key) + 1);
        }

        @Override
        public ITargetSelector next() {
            return null;
        }

        @Override
        public ITargetSelector configure(Configure request, String... args) {
            return this;
        }

        @Override
        public ITargetSelector validate() {
            return this;
        }

        @Override
        public ITargetSelector attach(ISelectorContext context) {
            return this;
        }

        @Override
        public int getMinMatchCount() {
            return 0;
        }

        @Override
        public int getMaxMatchCount() {
            return Integer.MAX_VALUE;
        }
    }

    /** Reports each mixin that can't apply to the stand-in, and lets the class load with the others. */
    public static final class Errors implements IMixinErrorHandler {
        @Override
        public ErrorAction onPrepareError(IMixinConfig config, Throwable th, IMixinInfo mixin, ErrorAction action) {
            System.err.println("Mixin stand-in: " + mixin.getClassName() + " not prepared: " + firstLine(th));
            // The proposed action is ignored and NONE is returned, so no failure stops loading.
            // Returning action would keep Mixin's own choice, which is an error for a required
            // mixin.
            return ErrorAction.NONE;
        }

        @Override
        public ErrorAction onApplyError(String targetClassName, Throwable th, IMixinInfo mixin, ErrorAction action) {
            OUTCOMES.put(mixin.getClassName() + " -> " + targetClassName, "failed");
            System.err.println("Mixin stand-in: " + mixin.getClassName() + " -> " + targetClassName + " failed: " + firstLine(th));
            return ErrorAction.NONE;
        }

        private static String firstLine(Throwable th) {
            String message = String.valueOf(th.getMessage());
            int end = message.indexOf('\n');
            return end < 0 ? message : message.substring(0, end);
        }
    }
}
