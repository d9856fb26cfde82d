/*
 * A named, authored set of match options with a format version, read from JSON by fromJsonLatest.
 * JSON older than version 2 is rewritten in place into the newer flag layout before Gson turns the
 * option object into a MatchOption.
 */
package com.pelbebex.client.info.match;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.match.online.MatchOption;

import java.util.function.Function;

public class MatchPreset {

    private final String author, name;
    private final MatchOption option;
    private final int version;


    public MatchPreset(String author, String name, MatchOption option, int version) {
        this.author = author;
        this.name = name;
        this.option = option;
        this.version = version;
    }

    public MatchPreset(String author, String name, MatchOption option) {
        // Presets built in code get version 2, the layout that fromJsonLatest reads without
        // migration.
        this(author, name, option, 2);
    }

    public String getAuthor() {
        return author;
    }

    public String getName() {
        return name;
    }

    public MatchOption getOption() {
        return option;
    }

    public int getVersion() {
        return version;
    }

    public static MatchPreset fromJsonLatest(String json) {
        JsonObject jsonObject = PelbeBexClient.GSON.fromJson(json, JsonObject.class);

        // Version Compatiblity
        if (!jsonObject.has("version")) throw new IllegalArgumentException("not found version property");
        int version = jsonObject.get("version").getAsInt();

        // Versions below 2 store a single option.flag.value; this adds option.flag.list built from
        // it, so a value of 5 becomes [{"value":5},{"value":0}].
        if (version < 2) {
            Function<Integer, JsonObject> valueFunc = value -> {
                JsonObject obj = new JsonObject();
                obj.addProperty("value", value);
                return obj;
            };
            JsonArray flagValues = new JsonArray();
            flagValues.add(valueFunc.apply(jsonObject.getAsJsonObject("option").getAsJsonObject("flag").get("value").getAsInt()));
            flagValues.add(valueFunc.apply(0));
            jsonObject.getAsJsonObject("option").getAsJsonObject("flag").add("list", flagValues);
        }

        // The version is returned as read from the JSON, so a migrated version 1 preset still
        // reports 1.
        return new MatchPreset(
                jsonObject.get("author").getAsString(),
                jsonObject.get("name").getAsString(),
                PelbeBexClient.GSON.fromJson(jsonObject.get("option"), MatchOption.class),
                jsonObject.get("version").getAsInt()
        );
    }

}
