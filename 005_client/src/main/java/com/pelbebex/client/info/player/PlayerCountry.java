/*
 * Builds the list of selectable player countries from the JDK's ISO country codes. Each country
 * gets an English name and a local name in a language read from a bundled code-to-language JSON.
 * Only countries whose framed flag identifier passes the resource manager check are kept, and they
 * are cached by lowercase code. of() looks codes up in that cache and fills it on first use.
 * renderCountryFlag draws a flag and adds a hover tooltip holding both names. Equality compares
 * codes only.
 */
package com.pelbebex.client.info.player;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ibm.icu.text.ArabicShaping;
import com.ibm.icu.text.ArabicShapingException;
import com.ibm.icu.text.Bidi;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.gui.screen.RankedScreen;
import com.pelbebex.queui.gui.overlay.TooltipOverlay;
import com.mojang.blaze3d.systems.RenderSystem;

import java.io.IOException;
import java.io.InputStreamReader;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import net.minecraft.class_2585;
import net.minecraft.class_2960;
import net.minecraft.class_310;
import net.minecraft.class_3298;
import net.minecraft.class_332;
import net.minecraft.class_4493;
import net.minecraft.class_4587;

import org.jetbrains.annotations.Nullable;

public class PlayerCountry {

    private static final List<PlayerCountry> CUSTOM_COUNTRIES = Lists.newArrayList();
    private static final Set<String> RTL_LANGUAGE = Sets.newHashSet("ar", "he", "fa", "ur", "dv", "ps", "sd", "ug", "yi");
    /**
     * Maps a lowercase two-letter code to its country; only getAvailableCountries() fills it, and
     * nothing clears it.
     */
    private static final Map<String, PlayerCountry> CACHED_COUNTRY = Maps.newHashMap();


    public static Set<PlayerCountry> getAvailableCountries() {

        // Once anything is cached, the scan is skipped and a new set of the cached countries is
        // returned, so the custom list is appended only on the scanning pass.
        if (!CACHED_COUNTRY.isEmpty()) {
            return Sets.newHashSet(CACHED_COUNTRY.values());
        }

        Map<String, String> codeToLang = Maps.newHashMap();
        // If the language file cannot be read, the error is printed and every country falls back
        // to English for its local name.
        try {
            class_3298 resource = class_310.method_1551().method_1478().method_14486(new class_2960("pelbebex", "iso3166_lang.json"));
            JsonObject langObject = PelbeBexClient.GSON.fromJson(new InputStreamReader(resource.method_14482()), JsonObject.class);
            for (Map.Entry<String, JsonElement> entry : langObject.entrySet()) {
                codeToLang.put(entry.getKey(), entry.getValue().getAsString());
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        Set<PlayerCountry> countries = Sets.newHashSet();
        for (String isoCode : Locale.getISOCountries()) {
            // The language is looked up by lowercase code. For example, if the file maps de to de,
            // code DE gives locale de_DE, whose local display name is then in German.
            Locale locale = new Locale(codeToLang.getOrDefault(isoCode.toLowerCase(Locale.ROOT), "en"), isoCode);
            String englishName = locale.getDisplayCountry(Locale.ENGLISH);
            // Codes for which the JDK has no display name are dropped.
            if (englishName.isEmpty()) continue;
            String localName = locale.getDisplayCountry(locale);
            if (localName.isEmpty()) continue;

            // Right-to-left names are shaped into joined letter forms and reordered into visual
            // order, so a left-to-right text renderer draws them readably. A shaping failure keeps
            // the unshaped name.
            if (RTL_LANGUAGE.contains(locale.getLanguage())) {
                try {
                    Bidi bidi = new Bidi(new ArabicShaping(ArabicShaping.LETTERS_SHAPE).shape(localName), 127);
                    bidi.setReorderingMode(Bidi.REORDER_DEFAULT);
                    localName = bidi.writeReordered(Bidi.DO_MIRRORING | Bidi.REMOVE_BIDI_CONTROLS);
                } catch (ArabicShapingException ignored) {
                }
            }

            PlayerCountry country = new PlayerCountry(isoCode.toLowerCase(Locale.ROOT), englishName, localName, locale);

            // Countries that fail the check on their framed flag are neither returned nor cached,
            // and putIfAbsent keeps the first entry for a code.
            if (class_310.method_1551().method_1478().method_18234(country.getFlagIdentifier())) {
                countries.add(country);
                CACHED_COUNTRY.putIfAbsent(country.getCode(), country);
            }
        }

        countries.addAll(CUSTOM_COUNTRIES);
        return countries;
    }

    public static PlayerCountry of(String code) {
        // If the scan cached nothing, every call scans again. An unknown code returns null.
        if (CACHED_COUNTRY.isEmpty()) {
            getAvailableCountries();
        }

        return CACHED_COUNTRY.get(code);
    }


    /**
     * Returns false without drawing when the country is null or its flag check fails. Otherwise it
     * draws with 128 by 85 as both the source region and the texture size, scaled into width by
     * height. It then queues a tooltip when the mouse is inside the half-open box; for example, x
     * 10 and width 16 cover mouseX 10 to 25.
     */
    public static boolean renderCountryFlag(@Nullable PlayerCountry country, class_4587 matrixStack, int x, int y, int width, int height, RankedScreen screen, int mouseX, int mouseY) {
        if (country == null) return false;
        if (!class_310.method_1551().method_1478().method_18234(country.getFlagIdentifier())) return false;

        // Push and pop bracket the state changes, and the colour is reset to opaque white so an
        // earlier tint does not colour the flag.
        RenderSystem.pushMatrix();
        RenderSystem.enableBlend();
        RenderSystem.blendFunc(class_4493.class_4535.field_22541, class_4493.class_4534.field_22523);
        RenderSystem.color4f(1f, 1f, 1f, 1f);

        class_310.method_1551().method_1531().method_22813(country.getFlagIdentifier());
        class_332.method_25293(matrixStack, x, y, width, height, 0, 0f, 128, 85, 128, 85);

        RenderSystem.disableBlend();
        RenderSystem.popMatrix();

        if (mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height)
            screen.addOverlay(new TooltipOverlay.Builder().setText(new class_2585(country.getContext())).build(screen));
        return true;
    }

    private final String code;
    private final String name;
    private final String localeName;
    private final Locale locale;

    public PlayerCountry(String code, String name, String localeName, Locale locale) {
        this.code = code;
        this.name = name;
        this.localeName = localeName;
        this.locale = locale;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public String getLocaleName() {
        return localeName;
    }

    public Locale getLocale() {
        return locale;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof PlayerCountry) {
            return this.getCode().equals(((PlayerCountry) obj).getCode());
        }
        return false;
    }

    /**
     * For example, the name Germany with the local name Deutschland gives "Germany (Deutschland)".
     */
    public String getContext() {
        return String.format("%s (%s)", this.getName(), this.getLocaleName());
    }

    public class_2960 getFlagIdentifier() {
        return this.getFlagIdentifier(true);
    }

    /**
     * rounded selects the frame_ variant, so code de gives textures/flags/frame_de.png when true
     * and textures/flags/de.png when false.
     */
    public class_2960 getFlagIdentifier(boolean rounded) {
        return new class_2960("pelbebex", "textures/flags/" + (rounded ? "frame_" : "") + this.getCode() + ".png");
    }

    /**
     * A case-insensitive substring match of the query against the English name, the local name,
     * the two- and three-letter codes, and the English name's capital letters. For example, "uk"
     * finds United Kingdom through "UK".
     */
    public boolean isSearchable(String name) {
        name = name.toLowerCase();
        if (this.getName().toLowerCase().contains(name)) return true;
        if (this.getLocaleName().toLowerCase().contains(name)) return true;
        if (this.getLocale().getCountry().toLowerCase().contains(name)) return true;
        if (this.getLocale().getISO3Country().toLowerCase().contains(name)) return true;
        if (this.getName().replaceAll("[^A-Z]", "").toLowerCase().contains(name)) return true;
        return false;
    }
}
