/*
 * Shows the run categories a match can use as a selectable list and keeps the match option's
 * category in step with the selection. updateMatchInfo rebuilds the entries from the registered
 * categories, skipping hidden, conditional and custom ones, and reselects the match's current
 * category. The method_25313 override writes any non-null choice back into the match option, so
 * both a click and a rebuild update the option through that one path. Each entry draws its
 * category name in one style when it is the selected entry and another style otherwise.
 */
package com.pelbebex.client.gui.widget;

import com.pelbebex.client.info.match.online.OnlineMatch;
import com.redlimerl.speedrunigt.timer.category.RunCategories;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

import java.util.Collection;
import java.util.Comparator;

import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_364;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

/**
 * See : {@link net.minecraft.client.gui.widget.AlwaysSelectedEntryListWidget}
 */
public class MatchCategoryListWidget extends class_4280<MatchCategoryListWidget.MatchCategoryEntry> implements RankedEntryListWidget {

    private final class_437 currentScreen;
    private OnlineMatch onlineMatch;

    public MatchCategoryListWidget(class_310 minecraftClient, class_437 currentScreen, OnlineMatch onlineMatch) {
        // The width is the screen width minus 80, matching the 80 passed to method_25333 below;
        // the list starts 24 pixels from the top and each row is 22 pixels high.
        super(minecraftClient, currentScreen.field_22789-80, currentScreen.field_22790, 24, currentScreen.field_22790, 22);
        this.currentScreen = currentScreen;
        this.onlineMatch = onlineMatch;
        this.method_25333(80);
    }

    @Override
    protected int method_25329() {
        // Returns a position 8 pixels left of field_19087.
        return this.field_19087-8;
    }

    public boolean isEmpty() {
        return this.method_25396().isEmpty();
    }

    public void updateMatchInfo(OnlineMatch onlineMatch) {
        this.onlineMatch = onlineMatch;
        // The entries are cleared before the rebuild, so calling this again replaces the rows
        // instead of adding a second set.
        this.method_25339();

        Collection<RunCategory> allCategories = RunCategory.getCategories().values();
        // The sort key is -1 for the match's current category and 0 for every other category, so
        // the current category sorts ahead of all the others.
        allCategories.stream()
                .filter(category -> !category.isHideCategory() && category.getConditionJson() == null && RunCategories.CUSTOM != category)
                // the currently selected category is listed first
                .sorted(Comparator.comparing(runCategory -> runCategory.equals(this.onlineMatch.getOption().getCategory()) ? -1 : 0))
                .forEach(category -> {
                    MatchCategoryEntry entry = new MatchCategoryEntry(category);
                    this.method_25321(entry);
                    // Selecting here runs the override below, which writes the same category back
                    // into the option.
                    if (this.onlineMatch.getOption().getCategory().equals(category)) {
                        this.method_25313(entry);
                    }
                });
    }

    @Override
    public void method_25313(@Nullable MatchCategoryEntry entry) {
        super.method_25313(entry);
        // Passing null leaves the match option unchanged, so it keeps the last chosen category.
        if (entry != null) {
            onlineMatch.getOption().setCategory(entry.category);
        }
    }

    @Nullable
    @Override
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * The class is not static so that entries can reach the outer widget's client, screen and
     * selection.
     */
    public class MatchCategoryEntry extends class_4280.class_4281<MatchCategoryEntry> {
        private final RunCategory category;

        public MatchCategoryEntry(RunCategory category) {
            this.category = category;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = MatchCategoryListWidget.this.field_22740.field_1772;
            class_437 screen = MatchCategoryListWidget.this.currentScreen;
            // The name is prefixed with a space, and its style depends on whether method_25334
            // returns this entry.
            class_5250 text = new class_2585(" ").method_10852(this.category.getText().method_11020().method_27692(MatchCategoryListWidget.this.method_25334() == this ? class_124.field_1054 : class_124.field_1068));
            // This centres a 9-pixel-high line in the row: with entryHeight 22 the text sits (22 -
            // 9) / 2 = 6 pixels below y.
            screen.method_27535(matrices, textRenderer, text, x, y + (entryHeight - 9) / 2, 16777215);
        }

        @Override
        public boolean method_25402(double mouseX, double mouseY, int button) {
            // Only button 0 changes the selection, but every click still reaches super for its
            // default handling.
            if (button == 0) {
                MatchCategoryListWidget.this.method_25313(this);
            }
            return super.method_25402(mouseX, mouseY, button);
        }
    }

}
