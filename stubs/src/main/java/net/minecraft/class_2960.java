// Stand-in for the game class net.minecraft.util.Identifier (Minecraft 1.16.1, intermediary name): names and types only.
package net.minecraft;

public class class_2960 implements java.lang.Comparable<net.minecraft.class_2960> {
    /**
     * Neither constructor checks characters here, while the game's throw
     * InvalidIdentifierException for an invalid namespace or path.
     */
    public class_2960(String p0, String p1) {
        this.namespace = p0 == null || p0.isEmpty() ? "minecraft" : p0;
        this.path = p1;
    }
    public class_2960(String p0) {
        int i = p0.indexOf(':');
        this.namespace = i >= 0 && i > 0 ? p0.substring(0, i) : "minecraft";
        this.path = i >= 0 ? p0.substring(i + 1) : p0;
    }
    public boolean equals(Object p0) {
        if (this == p0) return true;
        if (!(p0 instanceof class_2960)) return false;
        class_2960 o = (class_2960) p0;
        return this.namespace.equals(o.namespace) && this.path.equals(o.path);
    }
    public int hashCode() { return 31 * this.namespace.hashCode() + this.path.hashCode(); }
    public static net.minecraft.class_2960 method_12829(String p0) {
        if (p0 == null) return null;
        class_2960 id = new class_2960(p0);
        return valid(id.namespace, "[a-z0-9_.-]*") && valid(id.path, "[a-z0-9/._-]*") ? id : null;
    }
    public String method_12832() { return this.path; }
    public String method_12836() { return this.namespace; }
    public String toString() { return this.namespace + ":" + this.path; }
    private final String namespace;
    private final String path;
    public int compareTo(class_2960 p0) {
        int i = this.path.compareTo(p0.path);
        return i != 0 ? i : this.namespace.compareTo(p0.namespace);
    }
    private static boolean valid(String s, String pattern) { return s.matches(pattern); }
}
