// Stand-in for the Fabric loader's version-predicate parser (outside code, not served): parses and tests version requirements.
package net.fabricmc.loader.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.api.metadata.version.VersionPredicate;

/**
 * A requirement made of space-separated terms that must all hold. A term is "*" (any version), an
 * operator (>=, <=, >, <, =, ~, ^) followed by a version, a bare version (same as =), or a
 * wildcard version such as "1.x" / "1.2.*" that matches every version starting with those
 * components. "~1.2.3" means >=1.2.3 and <1.3; "^1.2.3" means >=1.2.3 and <2.
 */
public final class VersionPredicateImpl implements VersionPredicate {
    private final String text;
    private final List<Term> terms;

    private VersionPredicateImpl(String text, List<Term> terms) {
        this.text = text;
        this.terms = terms;
    }

    public static VersionPredicate parse(String predicate) throws VersionParsingException {
        if (predicate == null) throw new VersionParsingException("Version predicate must not be null");
        List<Term> terms = new ArrayList<>();
        for (String term : predicate.trim().split("\\s+")) {
            if (term.isEmpty() || term.equals("*")) continue;
            terms.add(parseTerm(term));
        }
        return new VersionPredicateImpl(predicate, terms);
    }

    private static Term parseTerm(String term) throws VersionParsingException {
        String operator = "=";
        for (String op : new String[]{">=", "<=", ">", "<", "=", "~", "^"}) {
            if (term.startsWith(op)) {
                operator = op;
                term = term.substring(op.length());
                break;
            }
        }
        if (term.isEmpty()) throw new VersionParsingException("Missing version after '" + operator + "'");

        String[] parts = term.split("[-+]", 2)[0].split("\\.", -1);
        int wildcard = -1;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals("x") || parts[i].equals("X") || parts[i].equals("*")) {
                wildcard = i;
                break;
            }
        }
        if (wildcard >= 0) {
            if (!operator.equals("=") || wildcard == 0 || !term.equals(String.join(".", parts))) {
                throw new VersionParsingException("Invalid wildcard version '" + term + "'");
            }
            int[] prefix = new int[wildcard];
            for (int i = 0; i < wildcard; i++) {
                if (!VersionImpl.isNumber(parts[i])) throw new VersionParsingException("Invalid version '" + term + "'");
                prefix[i] = Integer.parseInt(parts[i]);
            }
            return new Term(false, v -> {
                for (int i = 0; i < prefix.length; i++) {
                    if (v.component(i) != prefix[i]) return false;
                }
                return true;
            });
        }

        if (operator.equals("=")) {
            Version exact = VersionImpl.parse(term);
            return new Term(true, v -> v.equals(exact));
        }
        VersionImpl bound = VersionImpl.parseSemantic(term);
        switch (operator) {
            case ">=":
                return new Term(false, v -> v.compareTo(bound) >= 0);
            case "<=":
                return new Term(false, v -> v.compareTo(bound) <= 0);
            case ">":
                return new Term(false, v -> v.compareTo(bound) > 0);
            case "<":
                return new Term(false, v -> v.compareTo(bound) < 0);
            case "~": {
                // Same major and minor: the next minor (or, for a bare major, the next major) is excluded.
                VersionImpl upper = bound.components.length > 1
                        ? VersionImpl.parseSemantic(bound.component(0) + "." + (bound.component(1) + 1))
                        : VersionImpl.parseSemantic(String.valueOf(bound.component(0) + 1));
                return new Term(false, v -> v.compareTo(bound) >= 0 && v.compareTo(upper) < 0 && !(v.isPreRelease() && sameCore(v, upper)));
            }
            default: {
                VersionImpl upper = VersionImpl.parseSemantic(String.valueOf(bound.component(0) + 1));
                return new Term(false, v -> v.compareTo(bound) >= 0 && v.compareTo(upper) < 0 && !(v.isPreRelease() && sameCore(v, upper)));
            }
        }
    }

    private static boolean sameCore(VersionImpl a, VersionImpl b) {
        int length = Math.max(a.components.length, b.components.length);
        for (int i = 0; i < length; i++) {
            if (a.component(i) != b.component(i)) return false;
        }
        return true;
    }

    @Override
    public boolean test(Version version) {
        VersionImpl v = (VersionImpl) version;
        for (Term term : this.terms) {
            // A plain string version can only meet exact-match terms.
            if (!v.isSemantic() && !term.exact) return false;
            if (!term.test.test(v)) return false;
        }
        return true;
    }

    private static final class Term {
        final boolean exact;
        final Predicate<VersionImpl> test;

        Term(boolean exact, Predicate<VersionImpl> test) {
            this.exact = exact;
            this.test = test;
        }
    }

    @Override
    public String toString() {
        return this.text;
    }
}
