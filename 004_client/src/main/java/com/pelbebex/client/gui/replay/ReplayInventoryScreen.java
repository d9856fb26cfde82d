/*
 * Shows a read-only view of the focused replay player's recorded inventory, drawn over the screen
 * it was opened from. Each frame the render method asks the focused recorded state for an open
 * container type. Without one it draws the fixed player-inventory texture and layout plus a player
 * preview. With one it draws that container's background and a per-type layout, which is built
 * once from a throwaway menu and cached. The chosen layout is stored in a field so that stack
 * lookup, item drawing and hover hit-testing all use the same slot positions. The tutorial overlay
 * is hosted here and gets first claim on clicks.
 */
package com.pelbebex.client.gui.replay;

import com.pelbebex.client.anticheat.replay.camera.PlayerCamera;
import com.pelbebex.client.anticheat.replay.mixin.accessor.SlotAccessor;
import com.pelbebex.client.anticheat.replay.playback.state.ReplayPlayerState;
import com.pelbebex.client.anticheat.replay.render.ReplayPlayerEntity;
import com.pelbebex.client.config.keybinding.ReplayKeyBindings;
import com.mojang.blaze3d.systems.RenderSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.class_1291;
import net.minecraft.class_1292;
import net.minecraft.class_1293;
import net.minecraft.class_1661;
import net.minecraft.class_1703;
import net.minecraft.class_1735;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1802;
import net.minecraft.class_2378;
import net.minecraft.class_2487;
import net.minecraft.class_2499;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3917;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_490;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;
import org.lwjgl.glfw.GLFW;

public class ReplayInventoryScreen extends class_437 implements ReplayTutorial.Host {

    private static final class_2960 TEXTURE = new class_2960("textures/gui/container/inventory.png");
    private static final int BACKGROUND_WIDTH = 176;
    private static final int BACKGROUND_HEIGHT = 166;
    private static final int SLOT_SIZE = 18;
    private static final int SLOT_HIGHLIGHT = 0x80FFFFFF;
    // item art sits one pixel inside its slot cell
    private static final int ITEM_INSET = 1;

    // slot -> pixel offset inside the background:
    // 0-8 hotbar, 9-35 main, 36-39 armour, 40 off-hand, 41-44 crafting, 45 crafting output
    private static final int[][] SLOT_LAYOUT = buildLayout();

    /**
     * The array is indexed by recorded slot number and holds {x, y} offsets from the background's
     * top-left corner. Every one of the 46 entries is filled.
     */
    private static int[][] buildLayout() {
        int[][] layout = new int[46][];
        // 77 + 77 = 154 and 62 - 34 = 28, so the crafting output sits at (154, 28).
        layout[45] = new int[]{77 + 77, 62 - 34};
        for (int row = 0; row < 2; row++) {
            for (int column = 0; column < 2; column++) {
                // The 2x2 crafting grid fills indices 41 to 44 row by row. For example, row 1,
                // column 0 gives index 43 at (98, 36).
                layout[41 + column + row * 2] = new int[]{98 + column * SLOT_SIZE, 18 + row * SLOT_SIZE};
            }
        }
        for (int i = 0; i < 4; i++) {
            // The armour slots are filled in reverse: 39 sits at the top (8, 8) and 36 at the
            // bottom (8, 62).
            layout[39 - i] = new int[]{8, 8 + i * SLOT_SIZE};
        }
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 9; column++) {
                // Slot 9 lands at (8, 84) and slot 35 at (8 + 8*18, 84 + 2*18) = (152, 120).
                layout[9 + column + row * 9] = new int[]{8 + column * SLOT_SIZE, 84 + row * SLOT_SIZE};
            }
        }
        for (int i = 0; i < 9; i++) {
            // The hotbar row at y 142 sits below the three main rows.
            layout[i] = new int[]{8 + i * SLOT_SIZE, 142};
        }
        layout[40] = new int[]{77, 62};
        return layout;
    }

    // container -> recorded slot index mapped onto that container's own menu slots
    private static final Map<class_3917<?>, int[][]> CONTAINER_LAYOUTS = new HashMap<>();

    private final class_437 parent;
    /**
     * left and top are recomputed in each render call. slotAt and getAnchorBounds read them, and
     * they stay 0 until the first frame.
     */
    private int left;
    private int top;

    // refreshed every frame from the currently open container
    private int[][] layout = SLOT_LAYOUT;

    public ReplayInventoryScreen(class_437 parent) {
        super(class_2585.field_24366);
        this.parent = parent;
    }

    @Override
    public boolean method_25421() {
        return false;
    }

    @Override
    public void method_25419() {
        // return to the screen the inventory was opened over
        field_22787.method_1507(parent);
    }

    @Override
    public boolean method_25404(int keyCode, int scanCode, int modifiers) {
        // escape or the inventory key closes the screen
        if (keyCode == GLFW.GLFW_KEY_ESCAPE || ReplayKeyBindings.matches(ReplayKeyBindings.INVENTORY, keyCode)) {
            // The click sound plays before the screen closes.
            ReplayStyle.playClick();
            method_25419();
            return true;
        }
        return super.method_25404(keyCode, scanCode, modifiers);
    }

    @Override
    public void method_25393() {
        // Ticks are forwarded to the parent, so the screen drawn underneath keeps updating while
        // this one is open.
        super.method_25393();
        if (parent != null) {
            parent.method_25393();
        }
    }

    @Override
    public boolean method_25402(double mouseX, double mouseY, int button) {
        // The tutorial takes the click first. While it owns the pointer in the inventory place,
        // clicks are swallowed even if they miss it.
        if (ReplayTutorial.mouseClicked(this, mouseX, mouseY)) {
            return true;
        }
        if (ReplayTutorial.ownsPointer(ReplayTutorial.Place.INVENTORY)) {
            return true;
        }
        // the inventory is read-only, nothing to click
        return super.method_25402(mouseX, mouseY, button);
    }

    @Override
    @Nullable
    public int[] getAnchorBounds(ReplayTutorial.Anchor anchor) {
        if (anchor != ReplayTutorial.Anchor.INVENTORY) {
            return null;
        }
        // The bounds are {x, y, width, height}. The height is the screen height minus the margin
        // above and below. For example, a screen height of 240 gives top 37 and height 166. An odd
        // leftover, such as a height of 241, gives 167.
        return new int[]{left, top, BACKGROUND_WIDTH, field_22790 - top * 2};
    }

    @Override
    @Nullable
    public int[] getMenuBounds(ReplayTutorial.Menu menu) {
        return null;
    }

    @Override
    public boolean isAvailable(ReplayTutorial.Anchor anchor) {
        return true;
    }

    @Override
    public void closeMenus() {
        // This screen has no menus of its own, so closing menus closes the whole screen.
        method_25419();
    }

    @Override
    public void method_25410(class_310 client, int width, int height) {
        // The parent is resized too, because it is still drawn beneath this screen every frame.
        super.method_25410(client, width, height);
        if (parent != null) {
            parent.method_25410(client, width, height);
        }
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // draw the parent screen underneath with an off-screen cursor so it shows no hover state
        if (parent != null) {
            parent.method_25394(matrices, -1, -1, delta);
        }
        RenderSystem.clear(256, class_310.field_1703);
        method_25420(matrices);

        // an open container gets its own background and slot layout
        class_3917<?> container = openContainer();
        // An open container type with no matching background falls back to the plain player layout
        // and texture.
        ReplayContainerBackground background = container == null ? null : ReplayContainerBackground.of(container);
        layout = background == null ? SLOT_LAYOUT : containerLayout(container);
        left = (field_22789 - BACKGROUND_WIDTH) / 2;
        // Only the height follows the container background. The width always uses the 176-px
        // player inventory width.
        top = (field_22790 - (background == null ? BACKGROUND_HEIGHT : background.getHeight())) / 2;

        RenderSystem.color4f(1.0F, 1.0F, 1.0F, 1.0F);
        if (background == null) {
            field_22787.method_1531().method_22813(TEXTURE);
            method_25302(matrices, left, top, 0, 0, BACKGROUND_WIDTH, BACKGROUND_HEIGHT);
            drawPlayerPreview(mouseX, mouseY);
        } else {
            // Container-own slots are recorded 46 past the player slots, the same offset
            // containerLayout uses. That is why the predicate adds 46 to the container-local slot.
            background.draw(matrices, field_22787, left, top, slot -> !getStack(46 + slot).method_7960());
        }

        // items and counts, raised above the background
        method_25304(100);
        field_22788.field_4730 = 100.0F;
        RenderSystem.enableDepthTest();
        // The loop bound is 46 for the player layout and 100 for a container layout. getStack
        // reports unmapped entries as empty, so they are skipped.
        for (int slot = 0; slot < layout.length; slot++) {
            class_1799 stack = getStack(slot);
            if (stack.method_7960()) {
                continue;
            }
            int[] offset = layout[slot];
            int x = left + offset[0];
            int y = top + offset[1];
            field_22788.method_4023(stack, x, y);
            field_22788.method_4025(field_22793, stack, x, y);
        }

        // hover highlight, on top of everything
        int hovered = slotAt(mouseX, mouseY);
        // The highlight covers only the 16x16 item area, while slotAt's hit box is the full 18-px
        // cell.
        if (hovered >= 0) {
            int x = left + layout[hovered][0];
            int y = top + layout[hovered][1];
            RenderSystem.disableDepthTest();
            // Alpha writes are masked off so the translucent overlay changes only the colour
            // channels.
            RenderSystem.colorMask(true, true, true, false);
            method_25296(matrices, x, y, x + 16, y + 16, SLOT_HIGHLIGHT, SLOT_HIGHLIGHT);
            RenderSystem.colorMask(true, true, true, true);
            RenderSystem.enableDepthTest();
        }
        // The depth offset goes back to 0 so the tooltip and tutorial drawn next are not raised.
        field_22788.field_4730 = 0.0F;
        method_25304(0);

        super.method_25394(matrices, mouseX, mouseY, delta);

        // tooltip of the hovered item
        renderHoveredTooltip(matrices, mouseX, mouseY);
        // The tutorial is drawn last so it overlays the slots and the tooltip.
        ReplayTutorial.render(matrices, this, ReplayTutorial.Place.INVENTORY, field_22789, field_22790, mouseX, mouseY);
    }

    private void renderHoveredTooltip(class_4587 matrices, int mouseX, int mouseY) {
        // This repeats the same hit test as the highlight, so the tooltip always belongs to the
        // highlighted slot.
        int slot = slotAt(mouseX, mouseY);
        if (slot < 0) {
            return;
        }
        class_1799 stack = getStack(slot);
        if (stack.method_7960()) {
            return;
        }
        List<class_2561> tooltip = method_25408(stack);
        appendStewEffects(stack, tooltip);
        method_25417(matrices, tooltip, mouseX, mouseY);
    }

    // lists the stored effects of a suspicious stew right after the item name
    private static void appendStewEffects(class_1799 stack, List<class_2561> tooltip) {
        class_1792 stewItem = stack.method_7909();
        if (stewItem != class_1802.field_8766) {
            return;
        }
        class_2487 stewTag = stack.method_7969();
        // Nothing is added when the stack has no tag or no Effects list of the expected type.
        if (stewTag == null || !stewTag.method_10573("Effects", 9)) {
            return;
        }
        class_2499 effects = stewTag.method_10554("Effects", 10);
        for (int index = 0; index < effects.size(); index++) {
            class_2487 effectNbt = effects.method_10602(index);
            // Effect ids that do not resolve are skipped rather than shown.
            class_1291 effect = class_1291.method_5569(effectNbt.method_10571("EffectId"));
            if (effect == null) {
                continue;
            }
            class_1293 stewEffect = new class_1293(effect, effectNbt.method_10550("EffectDuration"));
            class_5250 line = new class_2588(stewEffect.method_5586());
            // A duration of 20 or less shows the effect name alone.
            if (stewEffect.method_5584() > 20) {
                line.method_27693(" (").method_27693(class_1292.method_5577(stewEffect, 1.0F)).method_27693(")");
            }
            // Each effect is inserted at index 1, right after the name, so effects come out in
            // reverse recorded order. For example, A then B gives: name, B, A. With an empty
            // tooltip the line goes at index 0. Each line is coloured by its effect's category.
            tooltip.add(Math.min(1, tooltip.size()), line.method_27692(effect.method_18792().method_18793()));
        }
    }

    private class_3917<?> openContainer() {
        ReplayPlayerState state = ReplayStatusHud.getFocusedState();
        int containerType = state == null ? -1 : state.getContainerType();
        // Both -1 and -2 count as no open container. -1 is also used when there is no focused
        // state.
        if (containerType == -1 || containerType == -2) {
            return null;
        }
        // Any other value is treated as the raw id of a container type in the registry.
        return class_2378.field_17429.method_10200(containerType);
    }

    private int[][] containerLayout(class_3917<?> container) {
        // The first request for a type builds a menu over a fresh inventory of the local player.
        // Each slot's on-screen x and y is copied under its recorded index. Player-inventory slots
        // keep their inventory index. Other slots get 46 plus their own index, so a container slot
        // with index 3 becomes 49. Indices of 100 or more are dropped.
        return CONTAINER_LAYOUTS.computeIfAbsent(container, type -> {
            class_1661 inventory = new class_1661(field_22787.field_1724);
            class_1703 menu = type.method_17434(0, inventory);
            int[][] layout = new int[100][];
            for (class_1735 slot : menu.field_7761) {
                int recorded = slot.field_7871 == inventory
                        ? ((SlotAccessor) slot).getInventoryIndex()
                        : 46 + slot.field_7874;
                if (recorded < layout.length) {
                    layout[recorded] = new int[]{slot.field_7873, slot.field_7872};
                }
            }
            return layout;
        });
    }

    /**
     * Slots are tested in index order and the first hit wins; -1 means no slot is under the
     * cursor. Each cell starts one pixel up and left of the item. For slot 0 at left + 8, the cell
     * covers x from left + 7 up to, but not including, left + 25.
     */
    private int slotAt(int mouseX, int mouseY) {
        for (int slot = 0; slot < layout.length; slot++) {
            int[] offset = layout[slot];
            if (offset == null) {
                continue;
            }
            int x = left + offset[0] - ITEM_INSET;
            int y = top + offset[1] - ITEM_INSET;
            if (mouseX >= x && mouseX < x + SLOT_SIZE && mouseY >= y && mouseY < y + SLOT_SIZE) {
                return slot;
            }
        }
        return -1;
    }

    // the standard inventory player preview, drawn with the focused replay player
    private void drawPlayerPreview(int mouseX, int mouseY) {
        ReplayPlayerEntity entity = previewEntity();
        if (entity == null) {
            return;
        }
        // These offsets place the preview in the model area of the player inventory texture.
        int x = left + 51;
        int y = top + 75;
        // The preview flag is set only for this draw. The finally block clears it even if drawing
        // throws.
        entity.setGuiPreview(true);
        try {
            // The model is drawn at size 30. The cursor's offset from a point 50 px above the feet
            // sets where the model looks.
            class_490.method_2486(x, y, 30, (float) x - mouseX, (float) (y - 50) - mouseY, entity);
        } finally {
            entity.setGuiPreview(false);
        }
    }

    // the focused entity, only while it is in a world and not removed
    @Nullable
    private ReplayPlayerEntity previewEntity() {
        ReplayPlayerEntity entity = PlayerCamera.getFocusedEntity();
        // field_5988 is treated as the removed flag.
        return entity == null || entity.field_6002 == null || entity.field_5988 ? null : entity;
    }

    private class_1799 getStack(int slot) {
        // Out-of-range slots and slots missing from the current layout read as empty, so callers
        // never index past the layout.
        if (slot < 0 || slot >= layout.length || layout[slot] == null) {
            return class_1799.field_8037;
        }
        return ReplayStatusHud.getInventoryStack(slot);
    }
}
