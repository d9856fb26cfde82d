package com.pelbebex.client.gui.replay.widget;

import com.pelbebex.client.gui.replay.ReplayStyle;

import java.util.function.BooleanSupplier;

import net.minecraft.class_2561;
import net.minecraft.class_4587;

/**
 * A small square replay-styled button showing a pixel-art {@link Icon}, centred in the button.
 */
public class IconButton extends ReplayPressableWidget {

    /** The button's width and height. */
    public static final int SIZE = 14;

    /**
     * Draws an icon whose top-left corner is at the given position.
     */
    @FunctionalInterface
    public interface Icon {
        void draw(class_4587 matrices, int x, int y, int color);
    }

    private final Icon icon;
    private final int iconWidth;
    private final int iconHeight;
    private final Runnable onPress;
    /**
     * Both suppliers are read every frame, so the button follows changing state without being
     * rebuilt. The defaults give a plain button that is never highlighted and always enabled.
     */
    private BooleanSupplier highlighted = () -> false;
    private BooleanSupplier enabled = () -> true;

    /**
     * @param iconSize the icon's drawn width and height, used to centre it in the button
     */
    public IconButton(int x, int y, Icon icon, int iconSize, class_2561 tooltip, Runnable onPress) {
        // Square icons pass one size for both axes.
        this(x, y, icon, iconSize, iconSize, tooltip, onPress);
    }

    /**
     * @param iconWidth  the icon's drawn width, used to centre it in the button
     * @param iconHeight the icon's drawn height, used to centre it in the button
     */
    public IconButton(int x, int y, Icon icon, int iconWidth, int iconHeight,
                      class_2561 tooltip, Runnable onPress) {
        // The button is always SIZE square. The icon is centred by integer division, so a 7-wide
        // icon sits (14 - 7) / 2 = 3 in from the left, and the odd pixel goes to the right.
        super(x, y, SIZE, SIZE, tooltip);
        this.icon = icon;
        this.iconWidth = iconWidth;
        this.iconHeight = iconHeight;
        this.onPress = onPress;
    }

    /**
     * Highlights the button (tinted background, matching {@link SettingToggleWidget}'s "on"
     * state) while the given state holds.
     */
    public IconButton highlightWhen(BooleanSupplier highlighted) {
        // Returns this so the call can be chained onto the constructor.
        this.highlighted = highlighted;
        return this;
    }

    /**
     * Enables the button only while the given condition holds; otherwise its icon is dimmed.
     * Defaults to always enabled.
     */
    public IconButton enabledWhen(BooleanSupplier enabled) {
        this.enabled = enabled;
        return this;
    }

    @Override
    public void method_25306() {
        onPress.run();
    }

    @Override
    public void method_25359(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // field_22763 is re-derived from the supplier every frame, so the enabled state never goes
        // stale.
        this.field_22763 = this.enabled.getAsBoolean();
        // Hover is ANDed with field_22763, so a disabled button never shows a hover.
        ReplayStyle.drawBox(matrices, this.field_22760, this.field_22761, this.field_22758, this.field_22759,
                this.field_22763 && this.method_25367(), this.highlighted.getAsBoolean());
        // A dimmed icon signals the disabled state, just like text labels.
        this.icon.draw(matrices,
                this.field_22760 + (this.field_22758 - this.iconWidth) / 2,
                this.field_22761 + (this.field_22759 - this.iconHeight) / 2,
                this.field_22763 ? -1 : -5723980);
    }
}
