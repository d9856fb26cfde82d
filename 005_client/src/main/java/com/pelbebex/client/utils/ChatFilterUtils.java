/*
 * Masks listed words in chat text. A case-insensitive, whole-word trie is built once at class load
 * from a bundled word list. mask overwrites each match with asterisks of the same length, and init
 * only logs a sample masking.
 */
package com.pelbebex.client.utils;

import com.pelbebex.client.PelbeBexClient;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import org.ahocorasick.interval.Interval;
import org.ahocorasick.trie.Emit;
import org.ahocorasick.trie.Trie;
import org.apache.commons.io.IOUtils;

public class ChatFilterUtils {

    public static final Trie FILTER;
    static {
        String words = "";
        try (InputStream is = ChatFilterUtils.class.getResourceAsStream("/assets/pelbebex/filter/en_us.txt")) {
            // A missing or unreadable list is logged and leaves words empty, so the trie has no
            // keywords and mask returns its input unchanged.
            if (is == null) throw new IOException("Resource not found: /assets/pelbebex/filter/en_us.txt");
            words = IOUtils.toString(is, StandardCharsets.UTF_8);
        } catch (IOException e) {
            PelbeBexClient.LOGGER.error("Failed to load filter", e);
        }

        Trie.TrieBuilder builder = Trie.builder().ignoreCase().onlyWholeWords();
        // Entries are split on CRLF only, and blank ones are dropped.
        if (!words.isEmpty()) builder = builder.addKeywords(Arrays.stream(words.split("\r\n")).filter(w -> !w.isEmpty()).collect(Collectors.toList()));
        FILTER = builder.build();
    }

    public static void init() {
        PelbeBexClient.LOGGER.info("[Chat Filter] Testing with F word: " + mask("fuck u"));
    }

    public static String mask(String message) {
        StringBuilder sb = new StringBuilder(message);
        Collection<Emit> emits = FILTER.parseText(message);
        List<Emit> sortedEmits = new ArrayList<>(emits);
        sortedEmits.sort(Comparator.comparingInt(Interval::getStart).reversed());
        for (Emit emit : sortedEmits) {
            // The end index is inclusive: a match at 6..12 in a 13-character message stars its
            // last seven characters. Length never changes, so every index stays valid.
            for (int i = emit.getStart(); i <= emit.getEnd(); i++) sb.setCharAt(i, '*');
        }
        return sb.toString();
    }
}
