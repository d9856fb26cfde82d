/*
 * Maps each constant to a vanilla translation key and builds texts under a "projectelo.vanilla."
 * namespace by prefixing that key. The built keys differ from the raw keys only by that prefix,
 * and getTextKey exposes the unprefixed key.
 */
package com.pelbebex.client.gui;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_3675;

public enum RankedScreenTexts {
    ON("options.on"),
    OFF("options.off"),
    NONE("gui.none"),
    DONE("gui.done"),
    EDIT("selectWorld.edit"),
    DELETE("selectWorld.delete"),
    FAILED("optimizeWorld.stage.failed"),
    CANCEL("gui.cancel"),
    YES("gui.yes"),
    NO("gui.no"),
    PROCEED("gui.proceed"),
    BACK("gui.back"),
    MULTIPLAYER_DISCONNECT_KICKED("multiplayer.disconnect.kicked"),
    GENERAL("stat.generalButton"),
    STATS("gui.stats"),
    MISC("gamerule.category.misc"),
    SEARCH_HINT("gui.recipebook.search_hint"),
    KEY_NOT_BOUND("key.keyboard.unknown"),
    GAME_MENU("menu.game"),
    WORLD_NAME("selectWorld.enterName"),
    ENTER_SEED("selectWorld.enterSeed"),
    CLICK_TO_COPY_TO_CLIPBOARD("chat.copy.click"),
    VIDEO_SETTINGS("options.video"),
    ACCESSIBILITY("narrator.button.accessibility"),
    ACCESSIBILITY_SETTINGS("options.accessibility.title"),
    INVITE_PLAYER("mco.configure.world.buttons.invite"),
    GENERATING_WORLD("menu.generatingLevel");

    private final String textKey;

    RankedScreenTexts(String textKey) {
        this.textKey = textKey;
    }

    /**
     * Builds a new class_2588 on each call; for example, DONE yields the key
     * "projectelo.vanilla.gui.done".
     */
    public class_2588 text() {
        return new class_2588("projectelo.vanilla." + this.textKey);
    }

    public String getTextKey() {
        return textKey;
    }

    /**
     * A method_27445 result that is not a class_2588 is returned unchanged. Otherwise a new
     * class_2588 is built from the prefixed method_11022 value, with method_11023 passed along as
     * its second argument.
     */
    public static class_2561 keyText(class_3675.class_306 key) {
        class_2561 text = key.method_27445();
        if (!(text instanceof class_2588)) return text;
        class_2588 translatable = (class_2588) text;
        return new class_2588("projectelo.vanilla." + translatable.method_11022(), translatable.method_11023());
    }
}
