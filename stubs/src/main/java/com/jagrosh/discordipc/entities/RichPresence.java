// Stand-in for the DiscordIPC library's RichPresence (plain library, not served): only the members this mod uses.
package com.jagrosh.discordipc.entities;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/** A presence as Discord's activity JSON; the builder keeps every value it is given. */
public class RichPresence {
    /**
     * The JSON is discarded, so a built presence keeps none of the builder's values; the library's
     * RichPresence holds them and serializes them when it is sent.
     */
    private RichPresence(JsonObject json) {
    }

    public static class Builder {
        private String state;
        private String details;
        private long startTimestamp;
        private String largeImageKey;
        private String largeImageText;
        private ActivityType activityType;
        private JsonArray buttons;
        private String partyId;
        private int partySize;
        private int partyMax;
        private int partyPrivacy;
        private String joinSecret;

        public Builder setState(String state) {
            this.state = state;
            return this;
        }

        public Builder setDetails(String details) {
            this.details = details;
            return this;
        }

        public Builder setStartTimestamp(long epochMillis) {
            this.startTimestamp = epochMillis;
            return this;
        }

        public Builder setLargeImage(String key, String text) {
            this.largeImageKey = key;
            this.largeImageText = text;
            return this;
        }

        public Builder setActivityType(ActivityType activityType) {
            this.activityType = activityType;
            return this;
        }

        public Builder setButtons(JsonArray buttons) {
            this.buttons = buttons;
            return this;
        }

        public Builder setParty(String partyId, int partySize, int partyMax, PartyPrivacy privacy) {
            return this.setParty(partyId, partySize, partyMax, privacy.ordinal());
        }

        public Builder setParty(String partyId, int partySize, int partyMax, int privacy) {
            this.partyId = partyId;
            this.partySize = partySize;
            this.partyMax = partyMax;
            this.partyPrivacy = privacy;
            return this;
        }

        public Builder setJoinSecret(String joinSecret) {
            this.joinSecret = joinSecret;
            return this;
        }

        public RichPresence build() {
            JsonObject json = new JsonObject();
            json.addProperty("state", this.state);
            json.addProperty("details", this.details);
            if (this.activityType != null) json.addProperty("type", this.activityType.name());
            if (this.startTimestamp != 0L) {
                JsonObject timestamps = new JsonObject();
                timestamps.addProperty("start", this.startTimestamp);
                json.add("timestamps", timestamps);
            }
            if (this.largeImageKey != null || this.largeImageText != null) {
                JsonObject assets = new JsonObject();
                assets.addProperty("large_image", this.largeImageKey);
                assets.addProperty("large_text", this.largeImageText);
                json.add("assets", assets);
            }
            if (this.partyId != null) {
                JsonObject party = new JsonObject();
                party.addProperty("id", this.partyId);
                JsonArray size = new JsonArray();
                size.add(this.partySize);
                size.add(this.partyMax);
                party.add("size", size);
                party.addProperty("privacy", this.partyPrivacy);
                json.add("party", party);
            }
            if (this.joinSecret != null) {
                JsonObject secrets = new JsonObject();
                secrets.addProperty("join", this.joinSecret);
                json.add("secrets", secrets);
            }
            if (this.buttons != null) json.add("buttons", new JsonParser().parse(this.buttons.toString()));
            return new RichPresence(json);
        }
    }
}
