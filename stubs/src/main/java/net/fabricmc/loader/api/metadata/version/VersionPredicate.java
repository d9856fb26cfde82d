// Stand-in for the Fabric loader's VersionPredicate (outside code, not served): only the members this mod uses.
package net.fabricmc.loader.api.metadata.version;

import java.util.function.Predicate;

import net.fabricmc.loader.api.Version;
import net.fabricmc.loader.api.VersionParsingException;
import net.fabricmc.loader.impl.VersionPredicateImpl;

/**
 * A version requirement: the mod writes "<x.y" and ">=x.y".
 */
public interface VersionPredicate extends Predicate<Version> {
    static VersionPredicate parse(String predicate) throws VersionParsingException {
        return VersionPredicateImpl.parse(predicate);
    }
}
