/*
 * Maps each container screen type to how its background is drawn: the texture, height, title key
 * and title position, the row count for chest-like screens, and which overlay sprites apply. The
 * table is filled once when the class loads, and `of` looks entries up in it. `draw` then binds
 * the texture and draws the background. It adds any forging or grindstone sprites, chosen by which
 * container slots hold stacks, and writes the screen title and the inventory label last.
 */
package com.pelbebex.client.gui.replay;

import java.util.HashMap;
import java.util.Map;
import java.util.function.IntPredicate;

import net.minecraft.class_2561;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_332;
import net.minecraft.class_3917;
import net.minecraft.class_4587;

/**
 * The backgrounds of the vanilla container screens, with their titles,
 * drawn for a container the replayed player has open. Slots stay blank.
 */
final class ReplayContainerBackground {
    /**
     * Besides the screen width, this is also the u where the error sprites start in the texture,
     * to the right of the background.
     */
    private static final int WIDTH = 176;
    private static final int HEIGHT = 166;
    private static final int TEXTURE_SIZE = 256;
    private static final int SLOT_SIZE = 18;

    // the generic_54 texture is drawn in two parts: the header band through
    // the end of the last slot row, then the player-inventory band from its
    // y of 126
    private static final int GENERIC_BASE_HEIGHT = 114;
    /**
     * The header band is rows * 18 + 17 tall; for 3 rows it is 71, so the inventory band starts 71
     * pixels down.
     */
    private static final int GENERIC_HEADER_HEIGHT = 17;
    private static final int GENERIC_INVENTORY_V = 126;
    private static final int GENERIC_INVENTORY_HEIGHT = 96;
    private static final int DOUBLE_CHEST_ROWS = 6;

    /**
     * Hopper screens are shorter, which also moves the inventory label up, since that label is
     * placed from the bottom.
     */
    private static final int HOPPER_HEIGHT = 133;

    // the anvil and grindstone error sprites, shown when there are inputs but no result
    private static final int ERROR_WIDTH = 28;
    private static final int ERROR_HEIGHT = 21;
    private static final int FORGING_ERROR_X = 99;
    private static final int FORGING_ERROR_Y = 45;
    private static final int GRINDSTONE_ERROR_X = 92;
    private static final int GRINDSTONE_ERROR_Y = 31;

    /** Extra sprites drawn over the background. */
    private enum Overlay {
        NONE,
        FORGING,
        GRINDSTONE
    }

    // -1 centers the title horizontally
    private static final int CENTERED = -1;
    private static final int TITLE_X = 8;
    private static final int TITLE_Y = 6;
    /**
     * The inventory label sits at top + height - 94; on a 166-tall screen that is 72 below the
     * top.
     */
    private static final int INVENTORY_TITLE_FROM_BOTTOM = 94;
    private static final int TITLE_COLOR = 0x404040;
    /**
     * The field sprite sits in the texture directly below the background, at v = height, with a
     * second 16-pixel row below it.
     */
    private static final int FIELD_X = 59;
    private static final int FIELD_Y = 20;
    private static final int FIELD_WIDTH = 110;
    private static final int FIELD_HEIGHT = 16;

    private static final Map<class_3917<?>, ReplayContainerBackground> BY_TYPE = new HashMap<>();

    static {
        // Entry i gets i + 1 rows, so order matters: the third entry has 3 rows and height 114 +
        // 54 = 168, and only the sixth is titled as a double chest.
        class_3917<?>[] generic = {
                class_3917.field_18664, class_3917.field_18665, class_3917.field_17326,
                class_3917.field_18666, class_3917.field_18667, class_3917.field_17327
        };
        for (int i = 0; i < generic.length; i++) {
            int rows = i + 1;
            BY_TYPE.put(generic[i], new ReplayContainerBackground(
                    "generic_54", GENERIC_BASE_HEIGHT + rows * SLOT_SIZE,
                    rows == DOUBLE_CHEST_ROWS ? "container.chestDouble" : "container.chest",
                    TITLE_X, TITLE_Y, rows, Overlay.NONE));
        }
        // These entries get 0 rows, so draw takes the single-band path for them.
        register(class_3917.field_17333, "crafting_table", HEIGHT, "container.crafting", 29, TITLE_Y, Overlay.NONE);
        register(class_3917.field_17328, "dispenser", HEIGHT, "container.dispenser", CENTERED, TITLE_Y, Overlay.NONE);
        register(class_3917.field_17335, "furnace", HEIGHT, "container.furnace", CENTERED, TITLE_Y, Overlay.NONE);
        register(class_3917.field_17331, "blast_furnace", HEIGHT, "container.blast_furnace", CENTERED, TITLE_Y, Overlay.NONE);
        register(class_3917.field_17342, "smoker", HEIGHT, "container.smoker", CENTERED, TITLE_Y, Overlay.NONE);
        register(class_3917.field_17332, "brewing_stand", HEIGHT, "container.brewing", CENTERED, TITLE_Y, Overlay.NONE);
        register(class_3917.field_17337, "hopper", HOPPER_HEIGHT, "container.hopper", TITLE_X, TITLE_Y, Overlay.NONE);
        register(class_3917.field_17341, "shulker_box", HEIGHT, "container.shulkerBox", TITLE_X, TITLE_Y, Overlay.NONE);
        register(class_3917.field_17334, "enchanting_table", HEIGHT, "container.enchant", TITLE_X, TITLE_Y, Overlay.NONE);
        register(class_3917.field_17329, "anvil", HEIGHT, "container.repair", 60, TITLE_Y, Overlay.FORGING);
        register(class_3917.field_22484, "smithing", HEIGHT, "container.upgrade", 60, 18, Overlay.FORGING);
        register(class_3917.field_17336, "grindstone", HEIGHT, "container.grindstone_title", TITLE_X, TITLE_Y, Overlay.GRINDSTONE);
        register(class_3917.field_17343, "cartography_table", HEIGHT, "container.cartography_table", TITLE_X, 4, Overlay.NONE);
        register(class_3917.field_17625, "stonecutter", HEIGHT, "container.stonecutter", TITLE_X, 5, Overlay.NONE);
        register(class_3917.field_17339, "loom", HEIGHT, "container.loom", TITLE_X, 4, Overlay.NONE);
    }

    private final class_2960 texture;
    private final int height;
    private final String title;
    private final int titleX;
    private final int titleY;
    private final int rows;
    private final Overlay overlay;

    /**
     * Only the file name is passed in; the full path under textures/gui/container/ is built here.
     */
    private ReplayContainerBackground(String texture, int height, String title, int titleX, int titleY, int rows, Overlay overlay) {
        this.texture = new class_2960("textures/gui/container/" + texture + ".png");
        this.height = height;
        this.title = title;
        this.titleX = titleX;
        this.titleY = titleY;
        this.rows = rows;
        this.overlay = overlay;
    }

    private static void register(class_3917<?> type, String texture, int height,
                                 String title, int titleX, int titleY, Overlay overlay) {
        BY_TYPE.put(type, new ReplayContainerBackground(texture, height, title, titleX, titleY, 0, overlay));
    }

    /**
     * Types that were never registered give null, because this is a plain map lookup.
     */
    static ReplayContainerBackground of(class_3917<?> type) {
        return BY_TYPE.get(type);
    }

    int getHeight() {
        return height;
    }

    /**
     * @param hasContainerStack whether a container slot holds a stack; indices
     *                          0 and 1 are the input slots and 2 the result slot
     */
    void draw(class_4587 matrices, class_310 client, int left, int top, IntPredicate hasContainerStack) {
        // Every drawTexture call below, overlays included, samples this one bound texture.
        client.method_1531().method_22813(texture);
        if (rows > 0) {
            int headerHeight = rows * SLOT_SIZE + GENERIC_HEADER_HEIGHT;
            drawTexture(matrices, left, top, 0, 0, WIDTH, headerHeight);
            drawTexture(matrices, left, top + headerHeight, 0, GENERIC_INVENTORY_V, WIDTH, GENERIC_INVENTORY_HEIGHT);
        } else {
            drawTexture(matrices, left, top, 0, 0, WIDTH, height);
        }

        // The result is missing when either input slot holds a stack and slot 2 does not; with
        // slot 0 filled and slot 2 empty this is true, and with both inputs empty it is false.
        boolean missingResult = (hasContainerStack.test(0) || hasContainerStack.test(1)) && !hasContainerStack.test(2);
        // For an anvil, which is 166 tall, the field is taken from v 166 when slot 0 holds a stack
        // and from v 182 when it is empty.
        if (overlay == Overlay.FORGING) {
            // the field sprite's second row is used while the first slot is empty
            drawTexture(matrices, left + FIELD_X, top + FIELD_Y, 0,
                    height + (hasContainerStack.test(0) ? 0 : FIELD_HEIGHT), FIELD_WIDTH, FIELD_HEIGHT);
            if (missingResult) {
                drawTexture(matrices, left + FORGING_ERROR_X, top + FORGING_ERROR_Y, WIDTH, 0, ERROR_WIDTH, ERROR_HEIGHT);
            }
        } else if (overlay == Overlay.GRINDSTONE && missingResult) {
            drawTexture(matrices, left + GRINDSTONE_ERROR_X, top + GRINDSTONE_ERROR_Y, WIDTH, 0, ERROR_WIDTH, ERROR_HEIGHT);
        }

        class_327 textRenderer = client.field_1772;
        class_2561 screenTitle = new class_2588(title);
        // A centered title starts at (176 - textWidth) / 2; a title 40 pixels wide starts 68
        // pixels in.
        int titleX = this.titleX == CENTERED ? (WIDTH - textRenderer.method_27525(screenTitle)) / 2 : this.titleX;
        textRenderer.method_27528(matrices, screenTitle, left + titleX, top + titleY, TITLE_COLOR);
        // The inventory label always uses the default x of 8, whatever x the screen title uses.
        textRenderer.method_27528(matrices, new class_2588("container.inventory"),
                left + TITLE_X, top + height - INVENTORY_TITLE_FROM_BOTTOM, TITLE_COLOR);
    }

    /**
     * Every sprite here is read from a 256 by 256 texture, so u and v are given in texture pixels.
     */
    private static void drawTexture(class_4587 matrices, int x, int y, int u, int v, int width, int height) {
        class_332.method_25290(matrices, x, y, u, v, width, height, TEXTURE_SIZE, TEXTURE_SIZE);
    }
}
