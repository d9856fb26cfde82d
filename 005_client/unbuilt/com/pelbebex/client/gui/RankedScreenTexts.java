/*
 * Maps each constant to a fixed key string, builds class_2588 objects from that key under a shared
 * prefix, and also exposes the bare key.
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
    ACCESSIBILITY_SETTINGS("options.accessibility.title"),
    INVITE_PLAYER("mco.configure.world.buttons.invite");

    private final String textKey;

    RankedScreenTexts(String textKey) {
        this.textKey = textKey;
    }

    /**
     * Prepends "projectelo.vanilla." to the key, so DONE gives "projectelo.vanilla.gui.done"; a
     * new object is built on each call.
     */
    public class_2588 text() {
        return new class_2588("projectelo.vanilla." + this.textKey);
    }

    /**
     * Returns the key without the prefix that text adds, e.g. "gui.done" for DONE.
     */
    public String getTextKey() {
        return this.textKey;
    }
}
