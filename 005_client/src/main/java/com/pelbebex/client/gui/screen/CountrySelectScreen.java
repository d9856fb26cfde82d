/*
 * Builds a searchable country picker. Initialisation creates the list widget, then the search
 * field, whose change listener refilters the list, then the None, Done and Cancel buttons, and
 * finally hands the search field to method_20085 before super runs. The list widget keeps the
 * countries sorted once and rebuilds its entries on every filter call, carrying the selection over
 * while it still matches; an entry selects itself on a left click. Every exit path that reports a
 * choice goes through select, which calls the consumer and then closes.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.gui.RankedScreenTexts;
import com.pelbebex.client.info.player.PlayerCountry;

import java.util.Comparator;
import java.util.List;
import java.util.function.Consumer;
import java.util.stream.Collectors;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_2588;
import net.minecraft.class_310;
import net.minecraft.class_342;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_4587;

/**
 * Lists the countries that have a flag, filtered by the search field (see
 * PlayerCountry.isSearchable). Done hands the selected country to the consumer, None hands null
 * (no country); both then go back to the parent. Cancel goes back without calling it.
 */
public class CountrySelectScreen extends RankedScreen {

    /**
     * Called at most once per screen, and only from select.
     */
    private final Consumer<PlayerCountry> onSelect;
    private class_342 searchField;
    private CountryListWidget countryList;

    public CountrySelectScreen(class_437 parent, Consumer<PlayerCountry> onSelect) {
        super(parent, new class_2588("projectelo.tooltip.selected_country"));
        this.onSelect = onSelect;
    }

    @Override
    protected void method_25426() {
        // Created before the search field, because that field's listener calls filter on this
        // list.
        this.countryList = new CountryListWidget(this.field_22787);
        this.field_22786.add(this.countryList);

        this.searchField = new class_342(this.field_22793, this.field_22789 / 2 - 100, 22, 200, 20, RankedScreenTexts.SEARCH_HINT.text());
        this.searchField.method_1863(text -> this.countryList.filter(text));
        this.field_22786.add(this.searchField);

        // None passes null to onSelect, so the consumer must accept a null country.
        this.method_25411(new class_4185(this.field_22789 / 2 - 154, this.field_22790 - 30, 100, 20, RankedScreenTexts.NONE.text(), button -> this.select(null)));
        this.method_25411(new class_4185(this.field_22789 / 2 - 50, this.field_22790 - 30, 100, 20, RankedScreenTexts.DONE.text(), button -> {
            // With no entry selected, Done just closes like Cancel and onSelect is not called.
            CountryListWidget.CountryEntry entry = this.countryList.method_25334();
            if (entry != null) this.select(entry.country);
            else this.close();
        }));
        this.method_25411(new class_4185(this.field_22789 / 2 + 54, this.field_22790 - 30, 100, 20, RankedScreenTexts.CANCEL.text(), button -> this.close()));

        this.method_20085(this.searchField);
        super.method_25426();
    }

    private void select(PlayerCountry country) {
        // The consumer runs before close, so its effect is already in place when the screen
        // closes.
        this.onSelect.accept(country);
        this.close();
    }

    @Override
    public void method_25393() {
        super.method_25393();
        // The search field's method_1865 is driven from this screen's method_25393, once per call.
        this.searchField.method_1865();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // Order sets the layering: the list first, the search field over it, the title next, and
        // super's drawing last.
        this.countryList.method_25394(matrices, mouseX, mouseY, delta);
        this.searchField.method_25394(matrices, mouseX, mouseY, delta);
        this.drawCenteredTextWithShadow(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 8, 0xFFFFFF);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Environment(EnvType.CLIENT)
    class CountryListWidget extends class_4280<CountryListWidget.CountryEntry> {

        /**
         * Sorted by English name once; filtering only picks from this list.
         */
        private final List<PlayerCountry> countries = PlayerCountry.getAvailableCountries().stream()
                .sorted(Comparator.comparing(PlayerCountry::getName)).collect(Collectors.toList());

        public CountryListWidget(class_310 client) {
            // Rows are 18 pixels high and run from y = 48, below the search field (y 22 to 42), to
            // 36 pixels above the bottom, just above the button row at height - 30.
            super(client, CountrySelectScreen.this.field_22789, CountrySelectScreen.this.field_22790, 48, CountrySelectScreen.this.field_22790 - 36, 18);
            // Fills the list with every country as soon as it is built.
            this.filter("");
        }

        /**
         * Rebuilds the entries from the countries matching the text; an empty text lists all.
         * The selection is kept only while its country still matches.
         */
        public void filter(String text) {
            // Captured before the entries are rebuilt; the old entry object is later matched to a
            // new one by its country.
            CountryEntry selected = this.method_25334();
            this.method_25339();
            // Cleared first, so the selection never points at a dropped entry when its country no
            // longer matches.
            this.method_25313(null);
            for (PlayerCountry country : this.countries) {
                // An empty text skips isSearchable entirely, so every country is listed.
                if (!text.isEmpty() && !country.isSearchable(text)) continue;
                CountryEntry entry = new CountryEntry(country);
                this.method_25321(entry);
                // Matched with equals on the country, because new entry objects replace the old
                // ones; for example, a selected France stays selected only while
                // France.isSearchable returns true for the text.
                if (selected != null && selected.country.equals(country)) this.method_25313(entry);
            }
            this.method_25307(0);
        }

        @Override
        protected void method_25325(class_4587 matrices) {
            CountrySelectScreen.this.method_25420(matrices);
        }

        @Environment(EnvType.CLIENT)
        public class CountryEntry extends class_4280.class_4281<CountryEntry> {
            private final PlayerCountry country;

            public CountryEntry(PlayerCountry country) {
                this.country = country;
            }

            @Override
            public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                // The flag is 128x85 scaled to 18x12, with the name to its right.
                PlayerCountry.renderCountryFlag(this.country, matrices, x + 2, y + 1, 18, 12, CountrySelectScreen.this, mouseX, mouseY);
                // The name starts at x + 24, clear of the 18-pixel flag drawn from x + 2, and 2
                // pixels lower than the flag.
                CountrySelectScreen.this.field_22793.method_1720(matrices, this.country.getContext(), x + 24, y + 3, 0xFFFFFF);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Only button 0 selects; any other button returns false, so the click is not
                // consumed here.
                if (button == 0) {
                    CountryListWidget.this.method_25313(this);
                    return true;
                }
                return false;
            }
        }
    }
}
