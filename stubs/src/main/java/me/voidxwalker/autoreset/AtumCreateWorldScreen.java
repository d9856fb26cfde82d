// Stand-in for the Atum mod's AtumCreateWorldScreen (other mod, not served): a type the mod tests with instanceof.
package me.voidxwalker.autoreset;

import net.minecraft.class_437;
import net.minecraft.class_525;
import net.minecraft.class_5292;

public class AtumCreateWorldScreen extends class_525 {
    public AtumCreateWorldScreen(class_437 parent, class_5292 moreOptionsDialog) {
        super(parent, moreOptionsDialog);
    }
}
