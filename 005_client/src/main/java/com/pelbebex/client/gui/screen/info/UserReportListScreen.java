/*
 * Lists recent match samples from the shared REPORT_SAMPLES queue as rows, each showing the
 * opponent's nickname and a report button. That button opens a nested context screen for the row's
 * match and opponent. The context screen turns four checkboxes into a bitmask, takes optional free
 * text and emits both with the match id over the socket. It then shows a toast, adds the
 * opponent's UUID to PlayerMuteManager and closes the outer list screen. Submit stays disabled
 * until at least one checkbox is ticked, and this is rechecked every frame.
 */
package com.pelbebex.client.gui.screen.info;

import com.google.common.collect.Lists;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.MessageToast;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.client.gui.widget.RankedEntryListWidget;
import com.pelbebex.client.info.player.BasePlayer;
import com.pelbebex.client.info.player.ReportSample;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.socket.SocketInstance;

import java.util.List;
import java.util.Queue;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_339;
import net.minecraft.class_342;
import net.minecraft.class_3545;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4265;
import net.minecraft.class_4286;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public class UserReportListScreen extends RankedScreen {
    private ReportPlayersWidget reportWidget;

    public UserReportListScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.title.report_players"));
    }

    @Override
    protected void method_25426() {
        // Built from REPORT_SAMPLES on every init, so a resize reloads whatever the queue holds at
        // that moment.
        this.reportWidget = this.method_25429(new ReportPlayersWidget(PelbeBexClient.REPORT_SAMPLES));

        // Centred by subtracting half the 250-pixel width from the midpoint; it sits in the
        // 36-pixel band below the list's bottom edge.
        this.method_25411(new class_4185(this.field_22789 / 2 - 125, this.field_22790 - 32, 250, 20, RankedScreenTexts.CANCEL.text(), button -> this.method_25419()));
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Order matters: background first, then the list (added only as a child, so it is drawn
        // here by hand), then the inherited pass for added widgets, then the title at y 15 on top.
        this.method_25420(matrices);
        this.reportWidget.method_25394(matrices, mouseX, mouseY, delta);
        super.method_25394(matrices, mouseX, mouseY, delta);
        drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 15, 0xFFFFFF);
        // With an empty queue no rows are added, so this message is shown instead of an empty
        // list.
        if (this.reportWidget.getEntries() == 0) {
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.text.not_played_match").method_27693(" :/"),
                    this.field_22789 / 2, this.field_22790 / 2 - 5, 0xFFFFFF);
        }
    }

    class ReportPlayersWidget extends class_4265<ReportPlayersWidget.Entry> implements RankedEntryListWidget {
        public ReportPlayersWidget(Queue<ReportSample> recentMatch) {
            // The list spans from y 36 to height minus 36 with rows 22 pixels tall.
            super(UserReportListScreen.this.field_22787, UserReportListScreen.this.field_22789, UserReportListScreen.this.field_22790, 36, UserReportListScreen.this.field_22790 - 36, 22);
            // Rows follow the queue's iteration order; the loop reads the queue without removing
            // anything.
            for (ReportSample match : recentMatch) {
                this.method_25321(new ReportPlayersWidget.Entry(match.getMatchId(), match.getPlayer()));
            }
        }

        /**
         * Counts rows through the list's children, which is how the screen detects the empty
         * state.
         */
        public int getEntries() {
            return this.method_25396().size();
        }

        @Nullable
        @Override
        public class_364 method_25399() {
            // Returns whatever the inherited method_25336 gives, which may be null as annotated.
            return super.method_25336();
        }

        class Entry extends class_4265.class_4266<ReportPlayersWidget.Entry> {
            /**
             * Holds only the report button, so it is the sole input element within a row.
             */
            private final List<class_339> children = Lists.newArrayList();
            private final class_4185 reportButton;
            private final Integer matchId;
            private final BasePlayer opponent;

            Entry(Integer matchId, BasePlayer opponent) {
                this.matchId = matchId;
                this.opponent = opponent;
                // Created at 0,0 because its real position is set each frame in method_25343; a
                // click opens the context screen bound to this row's match id and opponent.
                this.reportButton = new class_4185(0, 0, 40, 20, new class_2588("projectelo.button.report"),
                        button -> ReportPlayersWidget.this.field_22740.method_1507(new ReportContextScreen(this.matchId, this.opponent)));
                this.children.add(this.reportButton);
            }

            @Override
            public List<? extends class_364> method_25396() {
                return this.children;
            }

            @Override
            public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                // Right-aligns the 40-wide button: with x 10 and entryWidth 220 it lands at 190,
                // and y plus 1 centres the 20-tall button in a 22-tall row.
                this.reportButton.field_22760 = x + entryWidth - this.reportButton.method_25368();
                this.reportButton.field_22761 = y + 1;
                this.reportButton.method_25394(matrices, mouseX, mouseY, tickDelta);
                UserReportListScreen.this.method_27535(matrices, UserReportListScreen.this.field_22793, class_2561.method_30163(this.opponent.getNickname()), x, y + 6, 0xFFFFFF);
            }
        }
    }

    class ReportContextScreen extends RankedScreen {
        private final Integer matchId;
        private final BasePlayer opponent;
        private class_4185 submitButton;
        private class_342 contextField;
        private class_4286 toxicChatCheckBox, hackingCheckBox, smurfingCheckBox, dodgingCheckBox;

        public ReportContextScreen(Integer matchId, BasePlayer opponent) {
            // Uses the list screen both as parent and as the source of the title.
            super(UserReportListScreen.this, UserReportListScreen.this.field_22785);
            this.matchId = matchId;
            this.opponent = opponent;
        }

        @Override
        protected void method_25426() {
            // Only checked when JVM assertions are enabled; the submit callback later dereferences
            // this field.
            assert this.field_22787 != null;
            // The four checkboxes are stacked 30 pixels apart starting 80 above the vertical
            // centre, all unticked on each init.
            this.toxicChatCheckBox = this.method_25411(new class_4286(this.field_22789 / 2 - 102, this.field_22790 / 2 - 80, 20, 20, new class_2588("projectelo.button.report.toxic_chat"), false));
            this.hackingCheckBox = this.method_25411(new class_4286(this.field_22789 / 2 - 102, this.field_22790 / 2 - 50, 20, 20, new class_2588("projectelo.button.report.hacking"), false));
            this.smurfingCheckBox = this.method_25411(new class_4286(this.field_22789 / 2 - 102, this.field_22790 / 2 - 20, 20, 20, new class_2588("projectelo.button.report.smurfing"), false));
            this.dodgingCheckBox = this.method_25411(new class_4286(this.field_22789 / 2 - 102, this.field_22790 / 2 + 10, 20, 20, new class_2588("projectelo.button.report.queue_dodging"), false));
            this.contextField = this.method_25429(new class_342(this.field_22793, this.field_22789 / 2 - 102, this.field_22790 / 2 + 40, 204, 20, class_2585.field_24366));
            // Shows the hint only while the text is empty, so typing clears it and deleting
            // everything brings it back.
            this.contextField.method_1863(text -> this.contextField.method_1887(text.isEmpty() ? class_1074.method_4662("projectelo.text.report_detailed_info") : ""));
            // Set directly because the field starts empty.
            this.contextField.method_1887(class_1074.method_4662("projectelo.text.report_detailed_info"));
            this.contextField.method_1880(256);

            this.submitButton = this.method_25411(new class_4185(this.field_22789 / 2 - 102, this.field_22790 / 2 + 70, 100, 20, new class_2588("projectelo.button.report"), button -> {
                int reportBit = this.getReportBit();
                // Sends the match id, the bitmask and the raw text, which may be empty.
                SocketInstance.getInstance().emit("p$report", this.matchId, reportBit, this.contextField.method_1882());
                this.field_22787.method_1566().method_1999(new MessageToast(class_1074.method_4662("projectelo.toast.report_submitted")));
                // After a report the opponent is also added to the local mute list.
                PlayerMuteManager.addPlayer(this.opponent.getUUID());
                // Closes the outer list screen rather than this context screen.
                UserReportListScreen.this.method_25419();
            }));
            // Starts disabled; the render method enables it once any box is ticked.
            this.submitButton.field_22763 = false;

            this.method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 / 2 + 70, 100, 20, RankedScreenTexts.BACK.text(), button -> this.method_25419()));
        }

        @Override
        public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
            // Recomputed every frame, so ticking or unticking a box toggles submit immediately.
            int reportBit = this.getReportBit();
            this.submitButton.field_22763 = reportBit != 0;
            this.method_25420(matrices);

            super.method_25394(matrices, mouseX, mouseY, delta);
            // The text field was added only as a child, so it is drawn explicitly here.
            this.contextField.method_25394(matrices, mouseX, mouseY, delta);

            // Header reads the report label, a colon and the opponent's nickname styled with a
            // formatting code.
            drawCenteredTextWithShadow(matrices, this.field_22793, new class_2588("projectelo.button.report").method_27693(": ").method_10852(new class_2585(this.opponent.getNickname()).method_27692(class_124.field_1061)), this.field_22789 / 2, this.field_22790 / 2 - 95, 0xFFFFFF);
        }

        /**
         * Builds a bitmask: toxic chat 1, hacking 2, smurfing 4, queue dodging 8; ticking toxic
         * chat and smurfing gives 5, the range is 0 to 15, and 0 keeps submit disabled.
         */
        public int getReportBit() {
            int i = 0;
            if (this.toxicChatCheckBox.method_20372()) i++;
            if (this.hackingCheckBox.method_20372()) i += 2;
            if (this.smurfingCheckBox.method_20372()) i += 4;
            if (this.dodgingCheckBox.method_20372()) i += 8;
            return i;
        }
    }
}
