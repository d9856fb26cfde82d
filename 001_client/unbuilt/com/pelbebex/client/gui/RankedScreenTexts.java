/*
 * Maps each constant to an unprefixed translation key and builds a class_2588 from that key under
 * the projectelo.vanilla. prefix.
 */
package com.pelbebex.client.gui;

import net.minecraft.class_2588;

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
    ACCESSIBILITY_SETTINGS("options.accessibility.title");

    private final String textKey;

    RankedScreenTexts(String textKey) {
        this.textKey = textKey;
    }

    /**
     * Builds a new instance on every call; for DONE the key passed is projectelo.vanilla.gui.done.
     */
    public class_2588 text() {
        return new class_2588("projectelo.vanilla." + this.textKey);
    }

    /**
     * Returns the key without the prefix, so it differs from what text() passes; for DONE it is
     * gui.done.
     */
    public String getTextKey() {
        return textKey;
    }
}
