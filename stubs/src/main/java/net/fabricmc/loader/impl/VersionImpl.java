// Stand-in for the Fabric loader's version implementation (outside code, not served): parses and compares versions.
package net.fabricmc.loader.impl;

import java.util.Arrays;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;

/**
 * A parsed version. "1.2.3-beta.1+build.4" is semantic: numeric components, optional pre-release
 * identifiers after '-', optional build metadata after '+'. Semantic versions compare by
 * semantic-versioning precedence (missing components count as 0, a pre-release sorts before its
 * release, build metadata is ignored). Any other non-empty string is a plain string version,
 * compared as text.
 */
public final class VersionImpl implements Version {
    private final String friendly;
    /** Null for a plain string version. */
    final int[] components;
    private final String[] preRelease;

    private VersionImpl(String friendly, int[] components, String[] preRelease) {
        this.friendly = friendly;
        this.components = components;
        this.preRelease = preRelease;
    }

    public static Version parse(String string) throws VersionParsingException {
        if (string == null || string.trim().isEmpty()) {
            throw new VersionParsingException("Version must be a non-empty string");
        }
        try {
            return parseSemantic(string);
        } catch (VersionParsingException e) {
            return new VersionImpl(string, null, null);
        }
    }

    static VersionImpl parseSemantic(String string) throws VersionParsingException {
        String rest = string;
        int plus = rest.indexOf('+');
        if (plus >= 0) {
            checkIdentifiers(rest.substring(plus + 1), string);
            rest = rest.substring(0, plus);
        }
        String[] preRelease = null;
        int dash = rest.indexOf('-');
        if (dash >= 0) {
            preRelease = checkIdentifiers(rest.substring(dash + 1), string);
            rest = rest.substring(0, dash);
        }
        String[] parts = rest.split("\\.", -1);
        int[] components = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            if (!isNumber(parts[i])) {
                throw new VersionParsingException("Invalid version component '" + parts[i] + "' in " + string);
            }
            try {
                components[i] = Integer.parseInt(parts[i]);
            } catch (NumberFormatException e) {
                throw new VersionParsingException("Version component too large in " + string);
            }
        }
        return new VersionImpl(string, components, preRelease);
    }

    private static String[] checkIdentifiers(String text, String whole) throws VersionParsingException {
        String[] ids = text.split("\\.", -1);
        for (String id : ids) {
            if (id.isEmpty() || !id.matches("[0-9A-Za-z-]+")) {
                throw new VersionParsingException("Invalid identifier '" + id + "' in " + whole);
            }
        }
        return ids;
    }

    static boolean isNumber(String s) {
        if (s.isEmpty()) return false;
        for (int i = 0; i < s.length(); i++) {
            if (s.charAt(i) < '0' || s.charAt(i) > '9') return false;
        }
        return true;
    }

    boolean isSemantic() {
        return this.components != null;
    }

    int component(int index) {
        return index < this.components.length ? this.components[index] : 0;
    }

    @Override
    public String getFriendlyString() {
        return this.friendly;
    }

    @Override
    public int compareTo(Version o) {
        // Any Version that is not a VersionImpl makes this cast throw ClassCastException in this
        // stub, unlike the Fabric loader, whose semantic versions compare against a non-semantic
        // Version by its friendly string.
        VersionImpl other = (VersionImpl) o;
        if (!this.isSemantic() || !other.isSemantic()) {
            return this.friendly.compareTo(other.friendly);
        }
        int length = Math.max(this.components.length, other.components.length);
        for (int i = 0; i < length; i++) {
            int c = Integer.compare(this.component(i), other.component(i));
            if (c != 0) return c;
        }
        return comparePreRelease(this.preRelease, other.preRelease);
    }

    private static int comparePreRelease(String[] a, String[] b) {
        if (a == null || b == null) {
            // A release sorts after any of its pre-releases.
            return a == null ? (b == null ? 0 : 1) : -1;
        }
        for (int i = 0; i < Math.min(a.length, b.length); i++) {
            boolean aNum = isNumber(a[i]);
            boolean bNum = isNumber(b[i]);
            int c;
            if (aNum && bNum) {
                c = new java.math.BigInteger(a[i]).compareTo(new java.math.BigInteger(b[i]));
            } else if (aNum || bNum) {
                // Numeric identifiers sort before alphanumeric ones.
                c = aNum ? -1 : 1;
            } else {
                c = a[i].compareTo(b[i]);
            }
            if (c != 0) return c;
        }
        return Integer.compare(a.length, b.length);
    }

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof VersionImpl)) return false;
        VersionImpl other = (VersionImpl) obj;
        if (this.isSemantic() != other.isSemantic()) return false;
        return this.isSemantic() ? this.compareTo(other) == 0 : this.friendly.equals(other.friendly);
    }

    @Override
    public int hashCode() {
        if (!this.isSemantic()) return this.friendly.hashCode();
        int last = this.components.length;
        while (last > 1 && this.components[last - 1] == 0) last--;
        return Arrays.hashCode(Arrays.copyOf(this.components, last)) * 31 + Arrays.hashCode(this.preRelease);
    }

    @Override
    public String toString() {
        return this.friendly;
    }
}
