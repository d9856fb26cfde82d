// Stand-in for the Fabric loader's EnvType (outside code, not served): only the members this mod uses.
package net.fabricmc.api;

public enum EnvType {
    CLIENT
}
