/*
 * Lets the user pick the mod's GUI language and saves the choice in the SpeedRunOption
 * GUI_LANGUAGE_CODE option. The inner list widget makes one entry per language from the language
 * manager, but only for languages whose "pelbebex" lang resource can be opened. It preselects the
 * entry for the stored code, or for the game's current language when nothing is stored. Clicking
 * an entry only selects it. The Done button writes the selected code, calls method_1521 on the
 * client only if the code changed, and then closes the screen.
 */
package com.pelbebex.client.gui.screen;

import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.gui.RankedScreenTexts;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.io.IOException;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1076;
import net.minecraft.class_1077;
import net.minecraft.class_156;
import net.minecraft.class_2588;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3300;
import net.minecraft.class_364;
import net.minecraft.class_4185;
import net.minecraft.class_4280;
import net.minecraft.class_437;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public class ModOptionLanguageScreen extends RankedScreen {

    private RankedLanguageSelectionListWidget languageSelectionList;

    public ModOptionLanguageScreen(class_437 parent) {
        super(parent, new class_2588("projectelo.option.gui_language"));
    }
    
    @Override
    protected void method_25426() {
        // A fresh list replaces the old one on every method_25426 call, so method_25394 always
        // draws the instance that was last built.
        this.languageSelectionList = new RankedLanguageSelectionListWidget(this.field_22787);
        this.field_22786.add(this.languageSelectionList);

        // The two 150-wide buttons sit around the centre with a 4 px gap: at width 400 they span x
        // 48–198 and 202–352, 30 px above the bottom.
        method_25411(new class_4185(this.field_22789 / 2 - 152, this.field_22790 - 30, 150, 20, new class_2588("projectelo.button.translation_contribution"), (buttonWidget) -> {
            class_156.method_668().method_670("https://modsite.example/translations");
        }));

        method_25411(new class_4185(this.field_22789 / 2 + 2, this.field_22790 - 30, 150, 20, RankedScreenTexts.DONE.text(), (buttonWidget) -> {
            assert this.field_22787 != null;
            RankedLanguageSelectionListWidget.LanguageEntry entry = this.languageSelectionList.method_25334();
            // With no selection, nothing is saved but the screen still closes. If the option is
            // unset, equals(null) is false, so any selection is saved.
            if (entry != null && !entry.languageDefinition.getCode().equals(SpeedRunOption.getOption(RankedOptions.GUI_LANGUAGE_CODE))) {
                SpeedRunOption.setOption(RankedOptions.GUI_LANGUAGE_CODE, entry.languageDefinition.getCode());
                this.field_22787.method_1521();
            }
            this.method_25419();
        }));

        super.method_25426();
    }

    @Override
    public void method_25394(class_4587 matrices, int mouseX, int mouseY, float delta) {
        // The list is drawn first so the title and the inherited drawing land on top of it.
        this.languageSelectionList.method_25394(matrices, mouseX, mouseY, delta);
        method_27534(matrices, this.field_22793, this.field_22785, this.field_22789 / 2, 16, 16777215);
        super.method_25394(matrices, mouseX, mouseY, delta);
    }

    @Environment(EnvType.CLIENT)
    class RankedLanguageSelectionListWidget extends class_4280<RankedLanguageSelectionListWidget.LanguageEntry> {

        public RankedLanguageSelectionListWidget(class_310 client) {
            super(client, ModOptionLanguageScreen.this.field_22789, ModOptionLanguageScreen.this.field_22790, 32, ModOptionLanguageScreen.this.field_22790 - 39 , 18);
            class_1076 languageManager = class_310.method_1551().method_1526();
            class_3300 resourceManager = class_310.method_1551().method_1478();
            // Only languages that have a mod translation file are listed
            languageManager.method_4665().forEach(languageDefinition -> {
                LanguageEntry languageEntry = new LanguageEntry(languageDefinition);
                try {
                    // The returned resource is discarded; only whether the call throws matters.
                    // The entry is added only after the call succeeds.
                    resourceManager.method_14489(new class_2960("pelbebex", String.format("lang/%s.json", languageDefinition.getCode())));
                    this.method_25321(languageEntry);
                    String rankedLangCode = SpeedRunOption.getOption(RankedOptions.GUI_LANGUAGE_CODE);
                    // With the option unset and the game language code "en_us", the en_us entry is
                    // selected, provided its lang file exists.
                    if (languageDefinition.getCode().equals(rankedLangCode == null ? languageManager.method_4669().getCode() : rankedLangCode)) this.method_25313(languageEntry);
                } catch (IOException ignored) { }
            });
            // This runs only when the loop selected something. If the stored or current language
            // has no mod file, no entry starts selected and Done saves nothing unless the user
            // clicks one.
            if (this.method_25334() != null) this.method_25324(this.method_25334());
        }

        @Override
        protected int method_25329() {
            return super.method_25329() + 20;
        }

        @Override
        public int method_25322() {
            return super.method_25322() + 50;
        }

        @Override
        protected void method_25325(class_4587 matrices) {
            // The outer screen's method_25420 draws the list background, the same call
            // ModUpdateScreen uses for its own background.
            ModOptionLanguageScreen.this.method_25420(matrices);
        }

        @Override
        protected boolean method_25316() {
            // This is true only while the outer screen's method_25399 reports this list.
            return ModOptionLanguageScreen.this.method_25399() == this;
        }

        @Nullable
        @Override
        public class_364 method_25399() {
            return super.method_25336();
        }

        @Environment(EnvType.CLIENT)
        public class LanguageEntry extends class_4280.class_4281<LanguageEntry> {
            private final class_1077 languageDefinition;

            public LanguageEntry(class_1077 languageDefinition) {
                this.languageDefinition = languageDefinition;
            }

            @Override
            public void method_25343(class_4587 matrices, int index, int y, int x, int entryWidth, int entryHeight, int mouseX, int mouseY, boolean hovered, float tickDelta) {
                String string = this.languageDefinition.toString();
                // The text is centred on half the list's field_22742, not on the entry's x. With
                // field_22742 of 400 and text 60 px wide, it starts at x 170.
                ModOptionLanguageScreen.this.field_22793.method_29342(matrices, string, (float)RankedLanguageSelectionListWidget.this.field_22742 / 2.0F - (float)ModOptionLanguageScreen.this.field_22793.method_1727(string) / 2.0F, (float)(y + 1), 16777215, true);
            }

            @Override
            public boolean method_25402(double mouseX, double mouseY, int button) {
                // Other mouse buttons return false, leaving the event unhandled.
                if (button == 0) {
                    this.onPressed();
                    return true;
                }
                return false;
            }

            private void onPressed() {
                // This only changes the selection. The option is written when Done is pressed.
                RankedLanguageSelectionListWidget.this.method_25313(this);
            }

        }
    }
}
