// Stand-in for the Fabric loader's version-predicate parser (outside code, not served): parses and tests version requirements.
package net.fabricmc.loader.impl;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.version.VersionPredicate;

/**
 * A requirement of the two forms the mod writes: "<" or ">=" followed by a semantic version
 * ("<0.15", ">=2.0"). A plain string version meets neither.
 */
public final class VersionPredicateImpl implements VersionPredicate {
    private final String text;
    private final boolean below;
    private final VersionImpl bound;

    private VersionPredicateImpl(String text, boolean below, VersionImpl bound) {
        this.text = text;
        this.below = below;
        this.bound = bound;
    }

    public static VersionPredicate parse(String predicate) throws VersionParsingException {
        if (predicate == null) throw new VersionParsingException("Version predicate must not be null");
        String term = predicate.trim();
        // Only ">=" and "<" parse here. Fabric also reads "=", ">", "<=", "~", "^", "*" and "x"
        // wildcards, all of which throw in this stub.
        if (term.startsWith(">=")) return new VersionPredicateImpl(predicate, false, VersionImpl.parseSemantic(term.substring(2)));
        if (term.startsWith("<")) return new VersionPredicateImpl(predicate, true, VersionImpl.parseSemantic(term.substring(1)));
        throw new VersionParsingException("Unsupported version predicate '" + predicate + "'");
    }

    @Override
    public boolean test(Version version) {
        VersionImpl v = (VersionImpl) version;
        if (!v.isSemantic()) return false;
        int c = v.compareTo(this.bound);
        return this.below ? c < 0 : c >= 0;
    }

    @Override
    public String toString() {
        return this.text;
    }
}
