/*
 * Opens the country picker with a callback that collects choices, types a search, and clicks the
 * first result and then Done. It then checks that exactly one country, Germany's code, was chosen
 * and that the title screen is showing again.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.info.player.PlayerCountry;

import java.util.ArrayList;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.loader.impl.launch.Main;
import net.minecraft.class_310;
import net.minecraft.class_437;
import net.minecraft.class_442;
import net.minecraft.class_4587;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;

class CountrySelectScreenTest {

    @Test
    void typedSearchLeavesTheFlaggedCountryThatIsClickedAndChosen() throws Exception {
        // The launch is expected to fail with a RuntimeException; the client entrypoints are then
        // run by hand so that the mod is initialised before any screen opens.
        assertThrows(RuntimeException.class, () -> Main.main(new String[0]));
        for (ClientModInitializer entrypoint : Main.entrypoints("client", ClientModInitializer.class)) entrypoint.onInitializeClient();

        class_310 client = class_310.method_1551();
        List<PlayerCountry> chosen = new ArrayList<>();
        client.method_1507(new CountrySelectScreen(null, chosen::add));
        class_437 screen = client.field_1755;

        // The search field has the focus when the picker opens.
        for (char typed : "germ".toCharArray()) screen.method_25400(typed, 0);
        // Drawing after typing lays out the filtered rows before the click hits them.
        screen.method_25394(new class_4587(), 0, 0, 0);

        // The first row under the search field, then Done.
        screen.method_25402(screen.field_22789 / 2.0, 48 + 4 + 9, 0);
        // Done is clicked 20 pixels above the screen's bottom edge.
        screen.method_25402(screen.field_22789 / 2.0, screen.field_22790 - 20, 0);

        assertEquals(1, chosen.size());
        assertEquals("de", chosen.get(0).getCode());
        assertInstanceOf(class_442.class, client.field_1755);
    }
}
