/*
 * Builds a scrolling panel of settings rows for an online match, in one of two layouts fixed at
 * construction: flag toggles only, or the full options form. The constructor adds no rows, so
 * updateEntries must be called before the panel shows anything, and again whenever the match
 * object is replaced. Every editor row gets a callback that writes straight into
 * this.onlineMatch.getOption() as the user edits, and flag toggles read and write getMatchFlag(),
 * so there is no separate save step. method_25393 forwards to each row's tick, and rows
 * implementing ToolTipEntry expose a tooltip text.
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
import net.minecraft.class_5250;

import org.jetbrains.annotations.Nullable;

public class MatchOptionListWidget extends class_4265<MatchOptionListWidget.MatchOptionEntry> implements class_4893, RankedEntryListWidget {

    /**
     * Screen that draws the labels; its field_22789 and field_22790 also size the list in the
     * constructor.
     */
    private final class_437 currentScreen;
    /**
     * Replaced by updateEntries; the row callbacks read this field when they run, not when they
     * are built, so they always write to the latest match.
     */
    private OnlineMatch onlineMatch;
    /**
     * Chooses the row layout in updateEntries; it cannot change after construction.
     */
    private final boolean flagsOnly;

    public MatchOptionListWidget(class_310 minecraftClient, class_437 currentScreen, OnlineMatch onlineMatch,
                                 boolean flagsOnly) {
        // The 80 taken off the width is the same 80 passed to method_25333 below, so change both
        // together; rows are 22 high, and the list runs from 24 to the screen height.
        super(minecraftClient, currentScreen.field_22789 - 80, currentScreen.field_22790, 24, currentScreen.field_22790, 22);
        this.currentScreen = currentScreen;
        this.onlineMatch = onlineMatch;
        this.flagsOnly = flagsOnly;
        method_25333(80);
    }

    @Override
    protected int method_25329() {
        // Returns a value 8 less than field_19087, so with field_19087 at 400 the result is 392.
        return this.field_19087 - 8;
    }

    /**
     * Stores the match and rebuilds the rows from its options, calling method_25339 before any new
     * row is passed to method_25321; the order of the method_25321 calls is the order of the rows.
     */
    public void updateEntries(OnlineMatch onlineMatch) {
        this.onlineMatch = onlineMatch;
        method_25339();

        if (flagsOnly) {
            // Only flag types whose isShown is true get a row, in the order sortedValues gives.
            for (MatchFlag.Type value : MatchFlag.Type.sortedValues()) {
                if (value.isShown())
                    method_25321(new MatchFlagEntry(value));
            }

            // Two empty-text rows end the flag list as spacing below the last toggle.
            method_25321(new MatchTextEntry(class_2585.field_24366));
            method_25321(new MatchTextEntry(class_2585.field_24366));
        } else {
            method_25321(new MatchTextEntry(new class_2588("projectelo.text.chat_slowmode")));
            // Slowmode accepts 1 to 30; the subclass draws the seconds label at x + 45, just past
            // the 42-wide field set below, so with a row x of 100 the field spans 100 to 142 and
            // the label starts at 145.
            MatchIntFieldEntry slowmodeEntry = new MatchIntFieldEntry(this.onlineMatch.getOption().getSlowmodeTime(),
                    1, 30, slowmodeTime -> this.onlineMatch.getOption().setSlowmodeTime(slowmodeTime),
                    new class_2588("projectelo.text.chat_slowmode.description")) {
                @Override
                public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight,
                                   int mouseX, int mouseY, boolean hovered, float tickDelta) {
                    super.method_25343(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
                    MatchOptionListWidget.this.currentScreen.method_27535(matrices,
                            MatchOptionListWidget.this.field_22740.field_1772,
                            new class_2588("projectelo.text.seconds"),
                            x + 45, y + 7, 16777215);
                }
            };
            slowmodeEntry.setWidth(42);
            method_25321(slowmodeEntry);
            method_25321(new MatchTextEntry(class_2585.field_24366));

            // Room name is only editable with the custom room name permission
            final boolean customNameAvailable = onlineMatch.checkPermission(
                    PlayerPermission::isCustomRoomName, false);
            // The label colour shows whether the name can be edited: field_1068 when allowed,
            // field_1061 when not.
            method_25321(new MatchTextEntry(new class_2588("projectelo.text.room_name")
                    .method_27692(customNameAvailable ? class_124.field_1068 : class_124.field_1061)));
            // The limit of 32 is given both to the field and to the description text, so the
            // tooltip states the same limit; keep both in step.
            MatchTextFieldEntry roomNameField = new MatchTextFieldEntry(this.onlineMatch.getOption().getRoomName(),
                    32, text -> this.onlineMatch.getOption().setRoomName(text),
                    new class_2588("projectelo.text.room_name.description", 32, "Iron Pickaxe"));
            // Without the permission the field is still added and shows the current name, but it
            // is switched off through setActive.
            roomNameField.setActive(customNameAvailable);
            method_25321(roomNameField);

            method_25321(new MatchTextEntry(class_2585.field_24366));

            // These three rows exist only with the background image permission, so the row count
            // and the index of every later row differ between players.
            if (onlineMatch.checkPermission(PlayerPermission::isCustomBackgroundImage, false)) {
                method_25321(new MatchTextEntry(new class_2588("projectelo.text.waiting_image_url")));
                method_25321(new MatchTextFieldEntry(this.onlineMatch.getOption().getWaitingImageUrl(),
                        256, text -> this.onlineMatch.getOption().setWaitingImageUrl(text),
                        new class_2588("projectelo.text.waiting_image_url.description")));
                method_25321(new MatchTextEntry(class_2585.field_24366));
            }

            method_25321(new MatchTextEntry(new class_2588("projectelo.text.start_command")));
            // The 32500 limit is passed to the field and to the description text alike.
            method_25321(new MatchTextFieldEntry(this.onlineMatch.getOption().getCommand(), 32500,
                    text -> this.onlineMatch.getOption().setCommand(text),
                    new class_2588("projectelo.text.start_command.description", 32500)));
            method_25321(new MatchTextEntry(class_2585.field_24366));

            method_25321(new MatchTextEntry(new class_2588("projectelo.text.match_time_limit")));
            // A null from the time field is stored as 0, so clearing the field saves 0 rather than
            // null.
            MatchTimeFieldEntry timeLimitEntry = new MatchTimeFieldEntry(this.onlineMatch.getOption().getTimeLimit(),
                    seconds -> this.onlineMatch.getOption().setTimeLimit(seconds != null ? seconds : 0),
                    new class_2588("projectelo.text.match_time_limit.description")) {
                @Override
                public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight,
                                   int mouseX, int mouseY, boolean hovered, float tickDelta) {
                    super.method_25343(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
                    MatchOptionListWidget.this.currentScreen.method_27535(matrices,
                            MatchOptionListWidget.this.field_22740.field_1772,
                            new class_2588("projectelo.text.time_format"),
                            x + 45, y + 7, 16777215);
                }
            };
            // Width 42 leaves room for the time format label drawn at x + 45.
            timeLimitEntry.setWidth(42);
            method_25321(timeLimitEntry);
            method_25321(new MatchTextEntry(class_2585.field_24366));

            method_25321(new MatchTextEntry(new class_2588("projectelo.text.match_time_limit_after_first_completion")));
            // Same null-to-0 rule as the time limit, applied to the time attack value.
            MatchTimeFieldEntry timeAttackEntry = new MatchTimeFieldEntry(this.onlineMatch.getOption().getTimeAttack(),
                    seconds -> this.onlineMatch.getOption().setTimeAttack(seconds != null ? seconds : 0),
                    new class_2588("projectelo.text.match_time_limit_after_first_completion.description")) {
                @Override
                public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight,
                                   int mouseX, int mouseY, boolean hovered, float tickDelta) {
                    super.method_25343(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
                    MatchOptionListWidget.this.currentScreen.method_27535(matrices,
                            MatchOptionListWidget.this.field_22740.field_1772,
                            new class_2588("projectelo.text.time_format"),
                            x + 45, y + 7, 16777215);
                }
            };
            timeAttackEntry.setWidth(42);
            method_25321(timeAttackEntry);
            method_25321(new MatchTextEntry(class_2585.field_24366));

            method_25321(new MatchTextEntry(new class_2588("projectelo.option.lower_dragon_first_node")));
            // Accepts 0 to 20; the label sits at x + 41, four pixels nearer the field than the
            // other unit labels, and blocks_count gets an empty argument so only its fixed text
            // shows.
            MatchIntFieldEntry lowerNoteHeightEntry = new MatchIntFieldEntry(this.onlineMatch.getOption().getLowerNodeHeight(),
                    0, 20, nodeHeight -> this.onlineMatch.getOption().setLowerNodeHeight(nodeHeight),
                    new class_2588("projectelo.option.lower_dragon_first_node.description")) {
                @Override
                public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight,
                                   int mouseX, int mouseY, boolean hovered, float tickDelta) {
                    super.method_25343(matrices, index, y, x, entryWidth, entryHeight, mouseX, mouseY, hovered, tickDelta);
                    MatchOptionListWidget.this.currentScreen.method_27535(matrices,
                            MatchOptionListWidget.this.field_22740.field_1772,
                            new class_2588("projectelo.text.blocks_count", ""),
                            x + 41, y + 7, 16777215);
                }
            };
            lowerNoteHeightEntry.setWidth(42);
            method_25321(lowerNoteHeightEntry);
            method_25321(new MatchTextEntry(class_2585.field_24366));
        }
    }

    /**
     * Reads the flag object from the current match each time, so flag rows follow the match set by
     * the latest updateEntries.
     */
    public MatchFlag getMatchFlag() {
        return onlineMatch.getOption().getFlag();
    }

    @Override
    public void method_25393() {
        // Text and flag rows have empty ticks; the three field rows forward the tick to their
        // field widget.
        for (MatchOptionEntry child : method_25396()) {
            child.tick();
        }
    }

    @Override
    public Optional<class_364> method_19355(double mouseX, double mouseY) {
        // Points above field_19085 or below field_19086 return empty before the base lookup runs,
        // so rows scrolled outside that band get no hover or click.
        if (mouseY < field_19085 || mouseY > field_19086) return Optional.empty();
        return super.method_19355(mouseX, mouseY);
    }

    @Nullable
    public class_364 method_25399() {
        // Returns whatever super.method_25336 gives, which may be null.
        return super.method_25336();
    }

    /**
     * One row per shown flag type: a coloured label on the left and a 40 by 20 on/off class_4185
     * placed at the right edge on each draw.
     */
    public class MatchFlagEntry extends MatchOptionEntry implements ToolTipEntry {
        private final MatchFlag.Type value;
        private final class_4185 toggleButton;

        public MatchFlagEntry(MatchFlag.Type value) {
            super();
            this.value = value;

            // Builds the button text from the flag's current state, bold with field_1060 for on
            // and bold with field_1061 for off.
            Supplier<class_2561> toggleSupplier = () -> getMatchFlag().isEnableFlag(this.value) ?
                    RankedScreenTexts.ON.text().method_27695(class_124.field_1067, class_124.field_1060)
                    : RankedScreenTexts.OFF.text().method_27695(class_124.field_1067, class_124.field_1061);

            this.toggleButton = new class_4185(0, 0, 40, 20, toggleSupplier.get(),
                    button -> {
                        // Flips the flag first, then rebuilds the button text, so the text always
                        // shows the new state.
                        getMatchFlag().setFlag(this.value, !getMatchFlag().isEnableFlag(this.value));
                        button.method_25355(toggleSupplier.get());
                    });
            // The button goes into this row's children list, the same list the other rows use for
            // their widgets.
            method_25396().add(this.toggleButton);
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX,
                           int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = MatchOptionListWidget.this.field_22740.field_1772;
            class_437 screen = MatchOptionListWidget.this.currentScreen;
            // The key uses the lower-cased enum name with Locale.ROOT, so it does not change with
            // the user's locale; experimental types get field_1054. With entryHeight 22 and a
            // field_2000 of 9, (22 + 9) / 4 is 7, so the label sits at y + 7.
            screen.method_27535(matrices, textRenderer,
                    new class_2588("projectelo.match_flag." + this.value.name().toLowerCase(Locale.ROOT))
                            .method_27692(this.value.isExperimental() ?
                                    class_124.field_1054 : class_124.field_1070),
                    x, y + (entryHeight + textRenderer.field_2000) / 4, 16777215);

            // Right-aligns the button: with x 100, entryWidth 220 and a width of 40 it lands at
            // 280, one pixel below the row top.
            this.toggleButton.field_22760 = x + entryWidth - this.toggleButton.method_25368();
            this.toggleButton.field_22761 = y + 1;
            this.toggleButton.method_25394(matrices, mouseX, mouseY, tickDelta);
        }

        @Override
        public class_2561 getTooltip() {
            // Gives "- " plus the flag name, a line break, then the description, using the same
            // lower-cased key as the label plus ".description".
            class_5250 text = new class_2585("- ").method_10852(new class_2588(
                    "projectelo.match_flag." + this.value.name().toLowerCase(Locale.ROOT)))
                    .method_27693("\n").method_10852(new class_2588("projectelo.match_flag."
                            + this.value.name().toLowerCase(Locale.ROOT) + ".description"));
            // Experimental flags get an extra line with the warning in field_1054.
            if (this.value.isExperimental()) {
                text = text.method_27693("\n").method_10852(new class_2588(
                        "projectelo.text.experimental_warning").method_27692(class_124.field_1054));
            }

            return text;
        }

        @Override
        public void tick() {

        }
    }

    /**
     * A row with a single line of text, also used with class_2585.field_24366 as an empty spacer
     * row.
     */
    public class MatchTextEntry extends MatchOptionEntry {
        private final class_2561 text;

        public MatchTextEntry(class_2561 text) {
            super();
            this.text = text;
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX,
                           int mouseY, boolean hovered, float tickDelta) {
            class_327 textRenderer = MatchOptionListWidget.this.field_22740.field_1772;
            class_437 screen = MatchOptionListWidget.this.currentScreen;
            // Draws the text near the bottom of the row: with entryHeight 22 and field_2000 9 it
            // is drawn at y + 11, two pixels above the row's bottom edge less the text height.
            screen.method_27535(matrices, textRenderer, this.text,
                    x, y + entryHeight - textRenderer.field_2000 - 2, 16777215);
        }

        @Override
        public void tick() {

        }
    }

    /**
     * Row holding an IntFieldWidget with fixed bounds; changes reach the listener given to the
     * constructor.
     */
    public class MatchIntFieldEntry extends MatchOptionEntry implements ToolTipEntry {
        private final IntFieldWidget intFieldWidget;
        private final class_2561 tooltip;
        /**
         * 0 means fill the whole row width; set a positive value to fix the field width.
         */
        private int width = 0;
        /**
         * Applied to the field on every draw, so setActive takes effect on the next frame.
         */
        private boolean active = true;

        public MatchIntFieldEntry(int value, int min, int max, Consumer<Integer> changeListener, class_2561 tooltip) {
            super();
            this.intFieldWidget = new IntFieldWidget(MatchOptionListWidget.this.field_22740.field_1772,
                    0, 0, 100, 20, changeListener);
            // Bounds are set before the starting value.
            intFieldWidget.setMinValue(min);
            intFieldWidget.setMaxValue(max);
            intFieldWidget.setValue(value);
            this.tooltip = tooltip;
            method_25396().add(intFieldWidget);
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX,
                           int mouseY, boolean hovered, float tickDelta) {
            this.intFieldWidget.field_22760 = x;
            this.intFieldWidget.field_22761 = y + 1;
            this.intFieldWidget.method_1888(this.active);
            this.intFieldWidget.method_1856(this.active);
            // Width 0 gives the field the full entryWidth; otherwise the set width, for example
            // 42.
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

        @Override
        public void tick() {
            this.intFieldWidget.method_1865();
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Row holding a class_342 text field with a length limit; each change goes to the given
     * listener.
     */
    public class MatchTextFieldEntry extends MatchOptionEntry implements ToolTipEntry {
        private final class_342 textFieldWidget;
        private final class_2561 tooltip;
        private int width = 0;
        private boolean active = true;

        public MatchTextFieldEntry(String text, int maxLength, Consumer<String> changeListener, class_2561 tooltip) {
            super();
            this.textFieldWidget = new class_342(MatchOptionListWidget.this.field_22740.field_1772,
                    0, 0, 100, 20, class_2585.field_24366);
            this.textFieldWidget.method_1880(maxLength);
            this.textFieldWidget.method_1863(changeListener);
            // A null starting text is shown as an empty field.
            this.textFieldWidget.method_1852(text == null ? "" : text);
            this.tooltip = tooltip;
            method_25396().add(textFieldWidget);
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX,
                           int mouseY, boolean hovered, float tickDelta) {
            this.textFieldWidget.field_22760 = x;
            this.textFieldWidget.field_22761 = y + 1;
            this.textFieldWidget.method_1888(this.active);
            this.textFieldWidget.method_1856(this.active);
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

        @Override
        public void tick() {
            this.textFieldWidget.method_1865();
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Row holding a TimeFormatFieldWidget started at the given time; changes go to the listener,
     * which may receive null.
     */
    public class MatchTimeFieldEntry extends MatchOptionEntry implements ToolTipEntry {
        private final TimeFormatFieldWidget timeFormatFieldWidget;
        private final class_2561 tooltip;
        private int width = 0;
        private boolean active = true;

        public MatchTimeFieldEntry(int time, Consumer<Integer> changeListener, class_2561 tooltip) {
            super();
            this.timeFormatFieldWidget = new TimeFormatFieldWidget(MatchOptionListWidget.this.field_22740.field_1772,
                    0, 0, 100, 20, changeListener);
            this.timeFormatFieldWidget.setTime(time);
            this.tooltip = tooltip;
            method_25396().add(this.timeFormatFieldWidget);
        }

        @Override
        public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX,
                           int mouseY, boolean hovered, float tickDelta) {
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

        @Override
        public void tick() {
            this.timeFormatFieldWidget.method_1865();
        }

        public void setActive(boolean active) {
            this.active = active;
        }
    }

    /**
     * Base of all rows; subclasses put their widgets into children in their constructors, and
     * method_25396 returns that same list, not a copy.
     */
    public static abstract class MatchOptionEntry extends class_4265.class_4266<MatchOptionEntry> {
        private final List<class_339> children = Lists.newArrayList();

        public List<class_339> method_25396() {
            return this.children;
        }

        public abstract void tick();
    }

    /**
     * Rows that offer a tooltip text; the flag and field rows implement it, the plain text row
     * does not.
     */
    public interface ToolTipEntry {
        class_2561 getTooltip();
    }

}
