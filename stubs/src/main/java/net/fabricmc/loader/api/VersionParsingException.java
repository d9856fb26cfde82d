// Stand-in for the Fabric loader's VersionParsingException (outside code, not served): only the members this mod uses.
package net.fabricmc.loader.api;

public class VersionParsingException extends Exception {
    public VersionParsingException(String message) {
        super(message);
    }
}
