/*
 * One timeline event of a match, decoded from a SocketEvent and turned into chat text for a
 * player's nickname. The type key decides everything: fixed projectelo.timeline keys mark reset,
 * completion, leave and elimination, while any other key is treated as an advancement id.
 * Completion events carry extra values in data that the text builders read.
 */
package com.pelbebex.client.info.match;

import com.google.common.collect.Lists;
import com.google.gson.JsonElement;
import com.pelbebex.client.socket.SocketEvent;
import com.pelbebex.client.utils.UUIDUtils;
import com.redlimerl.speedrunigt.timer.InGameTimerUtils;

import java.util.List;
import java.util.Objects;
import java.util.UUID;

import net.minecraft.class_1074;
import net.minecraft.class_124;
import net.minecraft.class_2585;
import net.minecraft.class_2588;
import net.minecraft.class_3532;
import net.minecraft.class_5250;

public class MatchTimeline {

    private final String uuid;
    private final String type;
    private final long time;
    private final List<String> data = Lists.newArrayList();
    private final boolean shown;

    /**
     * Reads fields in a fixed order (uuid, type, time, data array, shown flag), which must match
     * the payload layout; JSON nulls in the array are kept as null entries.
     */
    public MatchTimeline(SocketEvent payload) {
        this.uuid = payload.getNextString();
        this.type = payload.getNextString();
        this.time = payload.getNextLong();
        for (JsonElement jsonElement : payload.getNextJsonArray()) {
            data.add(jsonElement.isJsonNull() ? null : jsonElement.getAsString());
        }
        this.shown = payload.getNextBoolean();
    }

    public UUID getUUID() {
        return UUIDUtils.fromString(uuid);
    }
    public long getTime() {
        return time;
    }
    public int getTick() {
        // Divides time by 50 before rounding, so a time of 1000 gives tick 20.
        return class_3532.method_15386(this.getTime() / 50f);
    }
    public String getType() {
        return type;
    }
    public List<String> getData() {
        return data;
    }
    public boolean isShown() {
        return shown;
    }

    public boolean isReset() {
        return Objects.equals(this.getType(), "projectelo.timeline.reset");
    }

    public boolean isComplete() {
        return Objects.equals(this.getType(), "projectelo.timeline.complete");
    }

    public boolean isDisconnect() {
        return Objects.equals(this.getType(), "projectelo.timeline.leave");
    }

    public boolean isEliminate() {
        return Objects.equals(this.getType(), "projectelo.timeline.eliminate");
    }

    public boolean isAdvancement() {
        // Any type outside the projectelo prefix counts, e.g. story.enter_the_nether.
        return !this.getType().startsWith("projectelo");
    }

    public boolean isAdvancementRoot() {
        return this.isAdvancement() && this.getType().endsWith(".root");
    }

    public class_5250 getText(String nickname) {
        // Completion text needs data[0] and a data[1] holding a long, which is formatted with
        // InGameTimerUtils; fewer entries or a non-numeric second value throw.
        if (this.isComplete()) {
            return new class_2588(this.getType(), nickname, this.getData().get(0), InGameTimerUtils.timeToStringFormat(Long.parseLong(this.getData().get(1)))).method_27695(class_124.field_1054, class_124.field_1067);
        } else if (!this.isAdvancement()) {
            return new class_2588(this.getType(), nickname).method_27692(class_124.field_1080);
        } else {
            // Advancement titles come from advancements.<type>.title, so story.enter_the_nether
            // reads advancements.story.enter_the_nether.title.
            return new class_2588("chat.type.advancement.task", nickname, new class_2585("["+ class_1074.method_4662("advancements."+this.getType()+".title")+"]").method_27692(class_124.field_1056)).method_27692(class_124.field_1080);
        }
    }

    public class_5250 getCompactText(String nickname) {
        // Same branches as getText, but non-advancement keys get a .compact suffix and
        // advancements become a plain "<nickname> - Complete: " prefix followed by the title.
        if (this.isComplete()) {
            return new class_2588(this.getType()+".compact", nickname, this.getData().get(0), InGameTimerUtils.timeToStringFormat(Long.parseLong(this.getData().get(1)))).method_27695(class_124.field_1054, class_124.field_1067);
        } else if (!this.isAdvancement()) {
            return new class_2588(this.getType()+".compact", nickname).method_27692(class_124.field_1080);
        } else {
            return new class_2585(nickname + " - Complete: ").method_10852(new class_2588("advancements."+this.getType()+".title").method_27692(class_124.field_1056)).method_27692(class_124.field_1080);
        }

    }
}
