// Stand-in for the Fabric loader's Version (outside code, not served): only the members this mod uses.
package net.fabricmc.loader.api;

import net.fabricmc.loader.impl.VersionImpl;

/**
 * A mod version. Semantic versions (1.2.3, 1.2.3-beta.1+build.4) compare by semantic-versioning
 * precedence; any other non-empty string is kept as a plain string version.
 */
public interface Version extends Comparable<Version> {
    String getFriendlyString();

    static Version parse(String string) throws VersionParsingException {
        return VersionImpl.parse(string);
    }
}
