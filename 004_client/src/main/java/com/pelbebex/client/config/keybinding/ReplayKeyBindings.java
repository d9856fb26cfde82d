/*
 * Declares the replay hotkeys as static MultiKeyBinding instances, each an anonymous subclass that
 * forwards its press, with the binding itself, to ReplayControls. ReplayControls can then tell the
 * bindings apart by comparing that instance with these fields. create builds each binding's id and
 * translation key from one short name and puts them all in one category. REGISTERED gathers every
 * binding in one array, and matches lets screens test a raw key event against a binding.
 */
package com.pelbebex.client.config.keybinding;

import com.pelbebex.client.anticheat.replay.control.ReplayControls;

import net.minecraft.class_3675;

import org.lwjgl.glfw.GLFW;

/**
 * Replay viewer hotkeys. Every binding hands its press to {@link ReplayControls#press}, which
 * decides whether it fires (only while replaying) and what it does. Defaults use GLFW key codes;
 * several codes make a chord that matches only while all are held.
 */
public class ReplayKeyBindings {

    /**
     * One category key, shared by every binding made through create.
     */
    private static final String CATEGORY = "projectelo.option_category.replay";

    public static final MultiKeyBinding PLAY_PAUSE = create("play_pause", GLFW.GLFW_KEY_K);
    public static final MultiKeyBinding SEEK_BACK = create("seek_back", GLFW.GLFW_KEY_LEFT);
    public static final MultiKeyBinding SEEK_FORWARD = create("seek_forward", GLFW.GLFW_KEY_RIGHT);
    public static final MultiKeyBinding SPEED_DOWN = create("speed_down", GLFW.GLFW_KEY_DOWN);
    public static final MultiKeyBinding SPEED_UP = create("speed_up", GLFW.GLFW_KEY_UP);
    // The vanilla perspective, inventory, drop and advancements keys are drained while replaying
    // (ui.MixinMinecraftClient), so their default keys are free for the replay.
    public static final MultiKeyBinding CAMERA = create("camera", GLFW.GLFW_KEY_F5);
    public static final MultiKeyBinding RESET_CAMERA = create("reset_camera", GLFW.GLFW_KEY_R);
    // F1 keeps the HUD while replaying (ui.MixinKeyboard) and cycles the replay UI instead. The
    // back chord contains the forward key, so ReplayControls tests it first.
    public static final MultiKeyBinding CYCLE_UI = create("cycle_ui", GLFW.GLFW_KEY_F1);
    /**
     * Two codes make a chord: left shift and F1 held together.
     */
    public static final MultiKeyBinding CYCLE_UI_BACK = create("cycle_ui_back", GLFW.GLFW_KEY_LEFT_SHIFT, GLFW.GLFW_KEY_F1);
    public static final MultiKeyBinding GHOST_MODE = create("ghost_mode", GLFW.GLFW_KEY_G);
    public static final MultiKeyBinding SWITCH_PLAYER = create("switch_player", GLFW.GLFW_KEY_Q);
    public static final MultiKeyBinding INVENTORY = create("inventory", GLFW.GLFW_KEY_E);
    public static final MultiKeyBinding SPLITS = create("splits", GLFW.GLFW_KEY_L);
    public static final MultiKeyBinding OPTIONS = create("options", GLFW.GLFW_KEY_O);
    public static final MultiKeyBinding GO_TO_TIME = create("go_to_time", GLFW.GLFW_KEY_T);
    public static final MultiKeyBinding PATHING = create("pathing", GLFW.GLFW_KEY_P);
    public static final MultiKeyBinding ALIGN = create("align", GLFW.GLFW_KEY_U);
    public static final MultiKeyBinding DRAGON = create("dragon", GLFW.GLFW_KEY_N);

    /**
     * Declared after every binding, since static fields initialise in textual order.
     */
    public static final MultiKeyBinding[] REGISTERED = new MultiKeyBinding[] {
            PLAY_PAUSE, SEEK_BACK, SEEK_FORWARD, SPEED_DOWN, SPEED_UP, CAMERA, RESET_CAMERA,
            CYCLE_UI, CYCLE_UI_BACK, GHOST_MODE, SWITCH_PLAYER, INVENTORY, SPLITS, OPTIONS,
            GO_TO_TIME, PATHING, ALIGN, DRAGON
    };

    /**
     * For example, create("play_pause", K) gives the id replay_play_pause and the translation key
     * projectelo.key.play_pause; the varargs codes become the binding's keys.
     */
    private static MultiKeyBinding create(String name, int... codes) {
        return new MultiKeyBinding("replay_" + name, "projectelo.key." + name, CATEGORY, codes) {
            @Override
            public void onPress() {
                // Passes this very instance, which ReplayControls compares with the static fields
                // to know which binding fired.
                ReplayControls.press(this);
            }
        };
    }

    /**
     * Whether a key event for {@code keyCode} completes the binding: the key is one of its keys
     * and all of its keys are held. For screens that receive the key before the bindings do.
     */
    public static boolean matches(MultiKeyBinding binding, int keyCode) {
        // A key outside the binding returns false at once. For CYCLE_UI_BACK, an event for either
        // F1 or left shift can match, provided matchesKey reports both keys held.
        for (class_3675.class_306 key : binding.getKeys()) {
            if (key.method_1444() == keyCode) {
                return binding.matchesKey();
            }
        }
        return false;
    }
}
