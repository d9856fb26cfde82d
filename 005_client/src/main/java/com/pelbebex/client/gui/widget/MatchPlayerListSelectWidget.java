/*
 * Shows a list of players, with an optional first row holding null that is drawn as the NONE text.
 * Clicking a row with button 0 selects it and passes its player, or null for the NONE row, to
 * onSelect. Selection made by the constructor or by selectPreviousEntry does not call onSelect.
 * The visible flag is only stored here for callers to read and set.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.utils.RenderUtils;

import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public class MatchPlayerListSelectWidget<T extends BasePlayer> extends class_4280<MatchPlayerListSelectWidget<T>.Entry>
        implements RankedEntryListWidget {
    private final Consumer<T> onSelect;
    private final class_327 textRenderer;
    private boolean visible = false;

    public MatchPlayerListSelectWidget(class_310 client, int width, int height, List<T> players,
                                       Consumer<T> onSelect, boolean createNone) {
        // Top at 40, bottom at height - 40, and each row is the font height plus 4, so a 9-pixel
        // font gives 13-pixel rows.
        super(client, width, height, 40, height - 40, client.field_1772.field_2000 + 4);
        this.onSelect = onSelect;
        this.textRenderer = client.field_1772;
        List<Entry> entries = players.stream().map(Entry::new).collect(Collectors.toList());
        // The null row goes in at index 0, so index 0 is the NONE row whenever createNone is true.
        if (createNone) entries.add(0, new Entry(null));
        method_25314(entries);
        // Starts on row 0 without calling onSelect.
        setSelected(method_25326(0), false);
    }

    /**
     * Calls onSelect only when isUpdate is true, passing the entry's player or null for a null
     * entry.
     */
    public void setSelected(@Nullable Entry entry, boolean isUpdate) {
        method_25313(entry);
        if (isUpdate) {
            if (entry != null) {
                this.onSelect.accept(entry.player);
            } else {
                this.onSelect.accept(null);
            }
        }
    }

    /**
     * Finds the first row whose player equals the given one and selects it without notifying; if
     * none matches, the selection stays as it was. A null player selects row 0, which is the NONE
     * row only when createNone was true.
     */
    public void selectPreviousEntry(@Nullable T player) {
        if (player != null) {
            for (int i = 0; i < method_25340(); i++) {
                if (this.method_25326(i).player != null && this.method_25326(i).player.equals(player)) {
                    setSelected(method_25326(i), false);
                    return;
                }
            }
        } else {
            setSelected(method_25326(0), false);
        }
    }

    @Override
    public int method_25322() {
        return super.method_25322();
    }

    public boolean isVisible() {
        return visible;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    public class Entry extends class_4280.class_4281<Entry> {
        private final T player;

        protected Entry(T player) {
            super();
            this.player = player;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            // The null row shows the NONE text instead of a head and name.
            if (this.player == null) {
                textRenderer.method_27517(matrices, RankedScreenTexts.NONE.text(), x, y + 1, 16777215);
                return;
            }
            // Draws the head as an 8 by 8 square, with the name 10 pixels to the right, just past
            // it.
            RenderUtils.renderPlayerHead(this.player.getUUID(), matrices, x, y + 1, 8, 8);
            BasePlayer.renderNickname(matrices, x + 10, y + 1, player);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only button 0 selects and notifies; the base handler still runs for every button.
            if (button == 0) MatchPlayerListSelectWidget.this.setSelected(this, true);
            return super.method_25402(mouseX, mouseY, button);
        }
    }


}
