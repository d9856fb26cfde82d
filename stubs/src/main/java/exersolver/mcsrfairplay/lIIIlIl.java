// Stand-in for a class of the fair-play mod in exersolver.mcsrfairplay (other mod, not served): the class the mod's mixin hooks.
package exersolver.mcsrfairplay;

/** Finishes writing the fair-play record when a world is saved. */
public class lIIIlIl {
    public void finishSaving() {
    }
}
