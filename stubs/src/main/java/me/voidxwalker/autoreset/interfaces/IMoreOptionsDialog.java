// Stand-in for the Atum mod's IMoreOptionsDialog (other mod, not served): the calls the mod's mixin hooks.
package me.voidxwalker.autoreset.interfaces;

public interface IMoreOptionsDialog {
    boolean atum$isSetSeed();

    void atum$setSeed(String seed);

    void atum$saveAtumConfigurations();
}
