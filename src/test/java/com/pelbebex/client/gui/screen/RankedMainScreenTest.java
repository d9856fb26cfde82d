package com.pelbebex.client.gui.screen;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.StandInConnection;
import com.pelbebex.client.StandInServer;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.gui.screen.info.MatchModeInfoScreen;
import com.pelbebex.client.gui.screen.info.UserReportListScreen;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.pelbebex.client.utils.UUIDUtils;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.UUID;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_339;
import net.minecraft.class_350;
import net.minecraft.class_364;
import net.minecraft.class_4069;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static com.pelbebex.client.StandInConnection.waitFor;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class RankedMainScreenTest {

    @BeforeAll
    static void start() throws Exception {
        StandInConnection.developmentServer();
        // The launch is expected to throw; the client entrypoints are then run by hand, once for
        // all tests in the class.
        assertThrows(RuntimeException.class, () -> Main.main(new String[0]));
        for (ClientModInitializer entrypoint : Main.entrypoints("client", ClientModInitializer.class)) entrypoint.onInitializeClient();
    }

    @AfterEach
    void disconnect() throws Exception {
        StandInConnection.reset();
    }

    /** The button whose label is that text or translation key. */
    private static class_339 button(class_437 screen, String label) {
        // Compares the translation key for translatable labels and the plain string otherwise, so
        // both "!" and keys like projectelo.button.agree match; orElseThrow fails the test when
        // nothing matches.
        return screen.field_22791.stream()
                .filter(button -> label.equals(button.method_25369() instanceof class_2588 ? ((class_2588) button.method_25369()).method_11022() : button.method_25369().getString()))
                .findFirst().orElseThrow();
    }

    private static void click(class_437 screen, class_364 widget) {
        class_339 at = (class_339) widget;
        // Clicks the widget's centre; the cast fails the test if the widget is not a class_339.
        screen.method_25402(at.field_22760 + at.method_25368() / 2.0, at.field_22761 + at.method_25364() / 2.0, 0);
    }

    private static void draw(class_437 screen) {
        screen.method_25394(new class_4587(), 0, 0, 0);
    }

    @Test
    void titleButtonOpensTheAgreedMenuWhichDrawsAndReportsARecentOpponentOnceAReasonIsTicked(@TempDir Path dir) throws Exception {
        // GLOBAL_PATH points at the temporary folder so that the match file below is read from
        // there; it is restored in finally.
        Path globalPath = PelbeBexClient.GLOBAL_PATH;
        PelbeBexClient.GLOBAL_PATH = dir;
        // A match played earlier, as the mod keeps it for this player.
        class_310 client = class_310.method_1551();
        UUID opponent = UUID.randomUUID();
        // The file name carries client.method_1548().method_1673(); one match, id 7, against Rival
        // supplies the recent opponent that the report list shows.
        Files.write(dir.resolve("matches-" + client.method_1548().method_1673() + ".json"),
                ("[{\"matchId\":7,\"player\":{\"uuid\":\"" + UUIDUtils.toString(opponent) + "\",\"nickname\":\"Rival\",\"roleType\":0}}]").getBytes(StandardCharsets.UTF_8));
        // The agreement is cleared so that the agree step appears, and the transition is set to
        // DEFAULT for the loop below to wait out.
        SpeedRunOption.setOption(RankedOptions.PRODUCT_AGREEMENT, "");
        RankedOptions.TransitionType transition = SpeedRunOption.getOption(RankedOptions.TRANSITION_SCREEN_TYPE);
        SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, RankedOptions.TransitionType.DEFAULT);

        try (StandInServer ignored = StandInServer.start()) {
            StandInConnection.connect();
            // The title screen's ranked button (the mixin adds it to its init), with no world open: the client's tick
            // enables it once the anti-cheat is ready (the run's first such tick presses it itself); pressed, it plays the
            // transition, which the client's frames draw until it removes itself.
            client.method_1507(new class_442());
            client.method_1574();
            // The ranked button has an empty label, and that is how it is found.
            click(client.field_1755, button(client.field_1755, ""));
            // Renders up to 1000 frames 10 ms apart, about 10 s, while method_18506 stays
            // non-null, which is as long as the transition stays in place.
            for (int frame = 0; frame < 1000 && client.method_18506() != null; frame++) {
                client.method_1523(false);
                Thread.sleep(10);
            }
            // Under 2 GB of heap the mod warns first, and the player proceeds.
            if (client.field_1755 instanceof WarningScreen) click(client.field_1755, button(client.field_1755, RankedScreenTexts.PROCEED.text().method_11022()));
            draw(client.field_1755);
            click(client.field_1755, button(client.field_1755, "projectelo.button.agree"));

            // Once connected the menu builds its buttons; its first frame asks for the news.
            class_437 menu = client.field_1755;
            assertInstanceOf(RankedMainScreen.class, menu);
            // A tick builds the menu's buttons. The event and the refresh value are cleared right
            // before the first draw, so the wait sees a fresh news request rather than an earlier
            // one.
            menu.method_25393();
            PelbeBexClient.CURRENT_EVENT = null;
            PelbeBexClient.REFRESH_CACHED = 0;
            draw(menu);
            waitFor(() -> PelbeBexClient.CURRENT_EVENT != null, 5000);

            click(menu, button(menu, "!"));
            class_437 reports = client.field_1755;
            assertInstanceOf(UserReportListScreen.class, reports);
            draw(reports);
            // The recent opponent's row, and its Report button where the row drew it.
            class_350<?> rows = (class_350<?>) reports.method_25396().get(0);
            click(reports, ((class_4069) rows.method_25396().get(0)).method_25396().get(0));

            class_437 form = client.field_1755;
            class_339 submit = button(form, "projectelo.button.report");
            draw(form);
            // With no reason ticked, submitting keeps the same form open.
            click(form, submit);
            assertSame(form, client.field_1755);

            click(form, button(form, "projectelo.button.report.hacking"));
            draw(form);
            // With hacking ticked the report goes through: the opponent is muted and the menu is
            // current again.
            click(form, submit);

            assertTrue(PlayerMuteManager.isMutedPlayer(opponent));
            assertSame(menu, client.field_1755);

            // Start match (built again on the menu's tick), then the ranked mode's "?": its info
            // draws its match format.
            client.method_1574();
            click(menu, button(menu, "projectelo.button.start_match"));
            click(client.field_1755, button(client.field_1755, "?"));
            assertInstanceOf(MatchModeInfoScreen.class, client.field_1755);
            draw(client.field_1755);

            // Back to the main menu closes the menu: with no world open, the title screen shows.
            client.method_1507(menu);
            client.method_1574();
            click(menu, button(menu, "projectelo.text.back_to_main_menu"));
            assertInstanceOf(class_442.class, client.field_1755);
        } finally {
            // Puts back the transition type, unmutes the opponent and restores GLOBAL_PATH, so
            // later tests see the earlier state.
            SpeedRunOption.setOption(RankedOptions.TRANSITION_SCREEN_TYPE, transition);
            PlayerMuteManager.removePlayer(opponent);
            PelbeBexClient.GLOBAL_PATH = globalPath;
        }
    }
}
