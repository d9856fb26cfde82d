/*
 * Builds a scrollable list of editable match options for an OnlineMatch, in one of two layouts
 * chosen by flagsOnly: a toggle row per shown MatchFlag.Type, or labelled fields for room name,
 * waiting image URL, start command, two time limits and a node height. updateEntries must be
 * called to fill the list, and it rebuilds every row from the match it is given. Each row owns its
 * child widgets, and method_25393 forwards a tick to every row. Edits go through callbacks that
 * read the widget's onlineMatch field when they fire, so they write into whichever match the
 * widget holds at that moment.
 */
package com.pelbebex.client.gui.widget;

import com.google.common.collect.Lists;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.info.match.online.MatchFlag;
import com.pelbebex.client.info.match.online.OnlineMatch;
import com.pelbebex.client.info.player.PlayerPermission;

import java.util.List;
import java.util.Locale;
import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Supplier;

import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_327;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_437;
import net.minecraft.class_4587;
import net.minecraft.class_4893;

import org.jetbrains.annotations.Nullable;

/**
 * Rows are MatchOptionEntry subclasses, and rows that implement ToolTipEntry also supply a hover
 * text.
 */
public class MatchOptionListWidget extends class_4265<MatchOptionListWidget.MatchOptionEntry> implements class_4893, RankedEntryListWidget {

    private final class_437 currentScreen;
    /**
     * Not final because updateEntries swaps in a new match, and the flag and field callbacks read
     * this field rather than a captured copy.
     */
    private OnlineMatch onlineMatch;
    /**
     * Fixed at construction, so the layout chosen here holds for every later updateEntries call.
     */
    private final boolean flagsOnly;

    /**
     * The list is 80 narrower than the screen, and the 80 passed to method_25333 takes up that
     * gap, so on a screen 427 wide the list is 347 wide.
     */
    public MatchOptionListWidget(class_310 client, class_437 currentScreen, OnlineMatch onlineMatch, boolean flagsOnly) {
        super(client, currentScreen.field_22789 - 80, currentScreen.field_22790, 24, currentScreen.field_22790, 22);
        this.currentScreen = currentScreen;
        this.onlineMatch = onlineMatch;
        this.flagsOnly = flagsOnly;
        this.method_25333(80);
    }

    /**
     * Places the value 8 left of field_19087, so if field_19087 is 347 the method returns 339.
     */
    @Override
    protected int method_25329() {
        return this.field_19087 - 8;
    }

    /**
     * Calls method_25339 before adding any row, so each call builds the rows anew from the given
     * match instead of appending to the old ones.
     */
    public void updateEntries(OnlineMatch onlineMatch) {
        this.onlineMatch = onlineMatch;
        this.method_25339();
        // In this layout, flags appear in MatchFlag.Type.sortedValues() order, types whose
        // isShown() is false are skipped, and two empty text rows close the list.
        if (this.flagsOnly) {
            for (MatchFlag.Type value : MatchFlag.Type.sortedValues()) {
                if (value.isShown()) {
                    this.method_25321(new MatchFlagEntry(value));
                }
            }
            this.method_25321(new MatchTextEntry(class_2585.field_24366));
            this.method_25321(new MatchTextEntry(class_2585.field_24366));
        } else {
            // The same permission result both colours the label and sets whether the field below
            // it can be edited, so the two always agree.
            boolean customNameAvailable = onlineMatch.checkPermission(PlayerPermission::isCustomRoomName, false);
            this.method_25321(new MatchTextEntry(new class_2588("projectelo.text.room_name").method_27692(customNameAvailable ? class_124.field_1068 : class_124.field_1061)));
            // The 32 passed to the tooltip matches the field's length limit, so the description
            // shows the same maximum the field enforces.
            MatchTextFieldEntry roomNameField = new MatchTextFieldEntry(this.onlineMatch.getOption().getRoomName(), 32, text -> this.onlineMatch.getOption().setRoomName(text), new class_2588("projectelo.text.room_name.description", 32, "Iron Pickaxe"));
            roomNameField.setActive(customNameAvailable);
            this.method_25321(roomNameField);
            this.method_25321(new MatchTextEntry(class_2585.field_24366));
            // Without this permission the URL label, field and spacer are left out, so the number
            // of rows depends on the match.
            if (onlineMatch.checkPermission(PlayerPermission::isCustomBackgroundImage, false)) {
                this.method_25321(new MatchTextEntry(new class_2588("projectelo.text.waiting_image_url")));
                this.method_25321(new MatchTextFieldEntry(this.onlineMatch.getOption().getWaitingImageUrl(), 256, text -> this.onlineMatch.getOption().setWaitingImageUrl(text), new class_2588("projectelo.text.waiting_image_url.description")));
                this.method_25321(new MatchTextEntry(class_2585.field_24366));
            }
            this.method_25321(new MatchTextEntry(new class_2588("projectelo.text.start_command")));
            // The tooltip again receives the same 32500 that caps the field, keeping the shown
            // limit and the real one equal.
            this.method_25321(new MatchTextFieldEntry(this.onlineMatch.getOption().getCommand(), 32500, text -> this.onlineMatch.getOption().setCommand(text), new class_2588("projectelo.text.start_command.description", 32500)));
            this.method_25321(new MatchTextEntry(class_2585.field_24366));
            this.method_25321(new MatchTextEntry(new class_2588("projectelo.text.match_time_limit")));
            // The widget may pass null seconds, and null is stored as 0 because the option setter
            // takes a plain number.
            MatchTimeFieldEntry timeLimitEntry = new MatchTimeFieldEntry(this.onlineMatch.getOption().getTimeLimit(), seconds -> this.onlineMatch.getOption().setTimeLimit(seconds != null ? seconds : 0), new class_2588("projectelo.text.match_time_limit.description")) {
                @Override
                public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                    super.method_25343(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
                    // The field is narrowed to 42 just below, so text drawn at x + 45 lands 3 to
                    // the right of the field's edge.
                    MatchOptionListWidget.this.currentScreen.method_27535(matrices, MatchOptionListWidget.this.field_22740.field_1772, new class_2588("projectelo.text.time_format"), x + 45, y + 7, 16777215);
                }
            };
            // Without this width the field would fill the whole row and cover the text drawn
            // beside it.
            timeLimitEntry.setWidth(42);
            this.method_25321(timeLimitEntry);
            this.method_25321(new MatchTextEntry(class_2585.field_24366));
            this.method_25321(new MatchTextEntry(new class_2588("projectelo.text.match_time_limit_after_first_completion")));
            MatchTimeFieldEntry timeAttackEntry = new MatchTimeFieldEntry(this.onlineMatch.getOption().getTimeAttack(), seconds -> this.onlineMatch.getOption().setTimeAttack(seconds != null ? seconds : 0), new class_2588("projectelo.text.match_time_limit_after_first_completion.description")) {
                @Override
                public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                    super.method_25343(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
                    MatchOptionListWidget.this.currentScreen.method_27535(matrices, MatchOptionListWidget.this.field_22740.field_1772, new class_2588("projectelo.text.time_format"), x + 45, y + 7, 16777215);
                }
            };
            timeAttackEntry.setWidth(42);
            this.method_25321(timeAttackEntry);
            this.method_25321(new MatchTextEntry(class_2585.field_24366));
            this.method_25321(new MatchTextEntry(new class_2588("projectelo.option.lower_dragon_first_node")));
            // Values are bounded to the range 0 to 20 through the widget's min and max before the
            // stored value is set.
            MatchIntFieldEntry lowerNoteHeightEntry = new MatchIntFieldEntry(this.onlineMatch.getOption().getLowerNodeHeight(), 0, 20, nodeHeight -> this.onlineMatch.getOption().setLowerNodeHeight(nodeHeight), new class_2588("projectelo.option.lower_dragon_first_node.description")) {
                @Override
                public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                    super.method_25343(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
                    // The translation gets an empty argument, and its text sits at x + 41, just
                    // past the 42-wide field.
                    MatchOptionListWidget.this.currentScreen.method_27535(matrices, MatchOptionListWidget.this.field_22740.field_1772, new class_2588("projectelo.text.blocks_count", ""), x + 41, y + 7, 16777215);
                }
            };
            lowerNoteHeightEntry.setWidth(42);
            this.method_25321(lowerNoteHeightEntry);
            this.method_25321(new MatchTextEntry(class_2585.field_24366));
        }
    }

    /**
     * Reads the flag through the current match on each call, so flag rows built earlier follow a
     * match replaced by updateEntries.
     */
    public MatchFlag getMatchFlag() {
        return this.onlineMatch.getOption().getFlag();
    }

    /**
     * Rows without anything to tick still get the call, since every MatchOptionEntry must
     * implement tick.
     */
    @Override
    public void method_25393() {
        for (MatchOptionEntry child : this.method_25396()) {
            child.tick();
        }
    }

    @Override
    public Optional<class_364> method_19355(double mouseX, double mouseY) {
        // Both bounds are inclusive, so if field_19085 is 24 a mouseY of 24 still reaches the
        // superclass while 23.9 gives an empty result.
        if (mouseY < this.field_19085 || mouseY > this.field_19086) {
            return Optional.empty();
        }
        return super.method_19355(mouseX, mouseY);
    }

    /**
     * Returns the superclass's method_25336 result under this method name without changing it.
     */
    @Nullable
    public class_364 method_25399() {
        return super.method_25336();
    }

    /**
     * Lets callers get hover text from a row without knowing which concrete row type it is.
     */
    public interface ToolTipEntry {
        class_2561 getTooltip();
    }

    public abstract static class MatchOptionEntry extends class_4265.class_4266<MatchOptionEntry> {

        /**
         * Subclasses add their widget here in their constructor, and method_25396 hands back this
         * same list each time.
         */
        private final List<class_339> children = Lists.newArrayList();

        @Override
        public List<class_339> method_25396() {
            return this.children;
        }
        
        public abstract void tick();
    }

    /**
     * Shows a flag's translated name with an on/off button aligned to the right edge of the row.
     */
    public class MatchFlagEntry extends MatchOptionEntry implements ToolTipEntry {

        private final MatchFlag.Type value;
        private final class_4185 toggleButton;

        public MatchFlagEntry(MatchFlag.Type value) {
            this.value = value;
            // The label is worked out from the live flag state each time it is asked for, so the
            // button text can never lag behind the flag.
            Supplier<class_2561> toggleSupplier = () -> MatchOptionListWidget.this.getMatchFlag().isEnableFlag(this.value) ? RankedScreenTexts.ON.text().method_27695(class_124.field_1067, class_124.field_1060) : RankedScreenTexts.OFF.text().method_27695(class_124.field_1067, class_124.field_1061);
            // The listener flips the flag first and then relabels the button, so the new label
            // shows the state just set.
            this.toggleButton = new class_4185(0, 0, 40, 20, toggleSupplier.get(), button -> {
                MatchOptionListWidget.this.getMatchFlag().setFlag(this.value, !MatchOptionListWidget.this.getMatchFlag().isEnableFlag(this.value));
                button.method_25355(toggleSupplier.get());
            });
            this.method_25396().add(this.toggleButton);
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = MatchOptionListWidget.this.field_22740.field_1772;
            // The key comes from the enum name lowercased with Locale.ROOT, so it does not change
            // with the default locale; with entryHeight 22 and field_2000 9 the label is drawn (22
            // + 9) / 4 = 7 below y.
            MatchOptionListWidget.this.currentScreen.method_27535(matrices, textRenderer, new class_2588("projectelo.match_flag." + this.value.name().toLowerCase(Locale.ROOT)), x, y + (entryHeight + textRenderer.field_2000) / 4, 16777215);
            // Right-aligns the 40-wide button: with x 80 and entryWidth 300 it starts at 340.
            this.toggleButton.field_22760 = x + entryWidth - this.toggleButton.method_25368();
            this.toggleButton.field_22761 = y + 1;
            this.toggleButton.method_25394(matrices, mouseX, mouseY, tickDelta);
        }

        @Override
        public class_2561 getTooltip() {
            // Builds a "- name" line, a newline, then the description, using the same key as the
            // row label plus ".description".
            return new class_2585("- ").method_10852(new class_2588("projectelo.match_flag." + this.value.name().toLowerCase(Locale.ROOT))).method_27693("\n").method_10852(new class_2588("projectelo.match_flag." + this.value.name().toLowerCase(Locale.ROOT) + ".description"));
        }

        @Override
        public void tick() {
        }
    }

    /**
     * A row that only shows text, used both as a label and, with class_2585.field_24366, as a
     * spacer between groups.
     */
    public class MatchTextEntry extends MatchOptionEntry {

        private final class_2561 text;

        public MatchTextEntry(class_2561 text) {
            this.text = text;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = MatchOptionListWidget.this.field_22740.field_1772;
            // Places the text against the bottom of the row: with entryHeight 22 and field_2000 9
            // it is drawn at y + 11.
            MatchOptionListWidget.this.currentScreen.method_27535(matrices, textRenderer, this.text, x, y + entryHeight - textRenderer.field_2000 - 2, 16777215);
        }

        @Override
        public void tick() {
        }
    }

    /**
     * Wraps one text field whose edits go straight to the given listener.
     */
    public class MatchTextFieldEntry extends MatchOptionEntry implements ToolTipEntry {

        private final class_342 textFieldWidget;
        private final class_2561 tooltip;
        /**
         * A width of 0 means the field takes the full row width at render time.
         */
        private int width = 0;
        /**
         * Checked on every render, so calling setActive takes effect on the next frame without a
         * rebuild.
         */
        private boolean active = true;

        /**
         * The maximum length is set before the initial text is applied, and a null starting value
         * is shown as an empty field.
         */
        public MatchTextFieldEntry(String text, int maxLength, Consumer<String> changeListener, class_2561 tooltip) {
            this.textFieldWidget = new class_342(MatchOptionListWidget.this.field_22740.field_1772, 0, 0, 100, 20, class_2585.field_24366);
            this.textFieldWidget.method_1880(maxLength);
            this.textFieldWidget.method_1863(changeListener);
            this.textFieldWidget.method_1852(text == null ? "" : text);
            this.tooltip = tooltip;
            this.method_25396().add(this.textFieldWidget);
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            this.textFieldWidget.field_22760 = x;
            this.textFieldWidget.field_22761 = y + 1;
            // The same active flag drives both calls, so an inactive field is switched off in both
            // respects together.
            this.textFieldWidget.method_1888(this.active);
            this.textFieldWidget.method_1856(this.active);
            // With setWidth(42) the field is 42 wide whatever the row width; left at 0 it uses
            // entryWidth.
            this.textFieldWidget.method_25358(this.width == 0 ? entryWidth : this.width);
            this.textFieldWidget.method_25394(matrices, mouseX, mouseY, tickDelta);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public class_2561 getTooltip() {
            return this.tooltip;
        }

        /**
         * Forwards the list's per-tick call to the text field.
         */
        @Override
        public void tick() {
            this.textFieldWidget.method_1865();
        }

        /**
         * Only stores the flag; it is applied to the widget in the next render.
         */
        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Same layout rules as the text field row, but holds a TimeFormatFieldWidget that reports a
     * time value to its listener.
     */
    public class MatchTimeFieldEntry extends MatchOptionEntry implements ToolTipEntry {

        private final TimeFormatFieldWidget timeFormatFieldWidget;
        private final class_2561 tooltip;
        private int width = 0;
        private boolean active = true;

        public MatchTimeFieldEntry(int time, Consumer<Integer> changeListener, class_2561 tooltip) {
            this.timeFormatFieldWidget = new TimeFormatFieldWidget(MatchOptionListWidget.this.field_22740.field_1772, 0, 0, 100, 20, changeListener);
            // The starting time is set after the widget is built with its listener, before the
            // widget joins the row's children.
            this.timeFormatFieldWidget.setTime(time);
            this.tooltip = tooltip;
            this.method_25396().add(this.timeFormatFieldWidget);
        }

        /**
         * Position, editability and width are applied on every render, as in the text field row,
         * with 0 width meaning full row width.
         */
        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            this.timeFormatFieldWidget.field_22760 = x;
            this.timeFormatFieldWidget.field_22761 = y + 1;
            this.timeFormatFieldWidget.method_1888(this.active);
            this.timeFormatFieldWidget.method_1856(this.active);
            this.timeFormatFieldWidget.method_25358(this.width == 0 ? entryWidth : this.width);
            this.timeFormatFieldWidget.method_25394(matrices, mouseX, mouseY, tickDelta);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public class_2561 getTooltip() {
            return this.tooltip;
        }

        /**
         * Forwards the list's per-tick call to the time field.
         */
        @Override
        public void tick() {
            this.timeFormatFieldWidget.method_1865();
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Same layout rules as the text field row, but holds an IntFieldWidget limited to a given
     * range.
     */
    public class MatchIntFieldEntry extends MatchOptionEntry implements ToolTipEntry {

        private final IntFieldWidget intFieldWidget;
        private final class_2561 tooltip;
        private int width = 0;
        private boolean active = true;

        public MatchIntFieldEntry(int value, int min, int max, Consumer<Integer> changeListener, class_2561 tooltip) {
            this.intFieldWidget = new IntFieldWidget(MatchOptionListWidget.this.field_22740.field_1772, 0, 0, 100, 20, changeListener);
            // The min and max are set before the starting value, so the starting value is applied
            // with the range already in place.
            this.intFieldWidget.setMinValue(min);
            this.intFieldWidget.setMaxValue(max);
            this.intFieldWidget.setValue(value);
            this.tooltip = tooltip;
            this.method_25396().add(this.intFieldWidget);
        }

        /**
         * Position, editability and width are applied on every render; a width of 0 means the
         * field fills the row.
         */
        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
            this.intFieldWidget.field_22760 = x;
            this.intFieldWidget.field_22761 = y + 1;
            this.intFieldWidget.method_1888(this.active);
            this.intFieldWidget.method_1856(this.active);
            this.intFieldWidget.method_25358(this.width == 0 ? entryWidth : this.width);
            this.intFieldWidget.method_25394(matrices, mouseX, mouseY, tickDelta);
        }

        public void setWidth(int width) {
            this.width = width;
        }

        @Override
        public class_2561 getTooltip() {
            return this.tooltip;
        }

        /**
         * Forwards the list's per-tick call to the number field.
         */
        @Override
        public void tick() {
            this.intFieldWidget.method_1865();
        }

        /**
         * Only stores the flag; render applies it to the widget on the next frame.
         */
        public void setActive(boolean active) {
            this.active = active;
        }
    }
}
