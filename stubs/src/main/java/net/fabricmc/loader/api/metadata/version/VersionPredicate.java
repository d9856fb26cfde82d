// Stand-in for the Fabric loader's VersionPredicate (outside code, not served): only the members this mod uses.
package net.fabricmc.loader.api.metadata.version;

import java.util.function.Predicate;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.impl.VersionPredicateImpl;

/**
 * A version requirement such as ">=1.2.0", "<2", "1.x", "~1.2", "^1.2.3", "=1.0.0" or "*".
 * Terms separated by spaces must all hold.
 */
public interface VersionPredicate extends Predicate<Version> {
    static VersionPredicate parse(String predicate) throws VersionParsingException {
        return VersionPredicateImpl.parse(predicate);
    }
}
