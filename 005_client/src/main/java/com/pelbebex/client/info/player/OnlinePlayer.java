/*
 * Models a player as the ranked client sees them, adding spectator, achievement, chat and
 * anonymity data to the base profile fields. Instances come from of(), which parses a JSON array.
 * Four shared constants cover the bot, hidden opponents and unknown players. The getters for
 * nickname, UUID, role and Elo check isHideOnClient(); when it holds, they return
 * ANONYMOUS_PLAYER's values, so hiding a player needs no copy of the object. Status, the hide
 * flag, the Twitch id and the waiting flag can change, and they start as ONLINE, false, null and
 * false.
 */
package com.pelbebex.client.info.player;

import com.google.common.collect.Lists;
import com.google.gson.JsonArray;
import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.config.RankedOptions;
import com.pelbebex.client.info.player.achievement.PlayerAchievement;
import com.pelbebex.client.interaction.PlayerMuteManager;
import com.redlimerl.speedrunigt.option.SpeedRunOption;

import java.util.List;
import java.util.UUID;

import org.jetbrains.annotations.Nullable;

public class OnlinePlayer extends BasePlayer {

    /**
     * Its chatDisabled is true and its anonymousLevel is 2, so isHideOnClient() holds for it
     * unless isMe() does, and its nickname then reads as ANONYMOUS_PLAYER's. Its Elo getters are
     * overridden to return null, and it is never interactable.
     */
    public static final OnlinePlayer BOT_PLAYER = new OnlinePlayer("606e2ff0ed7748429d6ce1d3321c7838", "[Ranked Bot]",
            0, null, null, null, false, Lists.newArrayList(), true, 2) {
        @Override
        @Nullable
        public Integer getEloRank() {
            return null;
        }

        @Override
        @Nullable
        public Integer getEloRate() {
            return null;
        }

        @Override
        public boolean isInteractable() {
            return false;
        }
    };
    /**
     * Hidden players take this instance's UUID, nickname, role and null Elo values.
     * isHideOnClient() ignores this instance's own hide flag, which keeps those lookups from
     * calling back into themselves.
     */
    public static final OnlinePlayer ANONYMOUS_PLAYER = new OnlinePlayer("606e2ff0ed7748429d6ce1d3321c7838", "[Opponent]",
            0, null, null, null, false, Lists.newArrayList(), false, 0) {
        @Override
        @Nullable
        public Integer getEloRank() {
            return null;
        }
        @Override
        @Nullable
        public Integer getEloRate() {
            return null;
        }
    };
    public static final OnlinePlayer ANONYMOUS_PLAYER_2 = new OnlinePlayer("d3c47f6fae3a45c1ad7ce2c762b03ae6", "[Opponent2]",
            0, null, null, null, false, Lists.newArrayList(), false, 0) {
        @Override
        @Nullable
        public Integer getEloRank() {
            return null;
        }
        @Override
        @Nullable
        public Integer getEloRate() {
            return null;
        }
    };
    public static final OnlinePlayer DUMMY_PLAYER = new OnlinePlayer("606e2ff0ed7748429d6ce1d3321c7838", "???",
            0, null, null, null, false, Lists.newArrayList(), false, 0);

    private final boolean spectator;
    private final List<PlayerAchievement> achievements;
    private final boolean chatDisabled;
    /**
     * A value of 0 means not anonymous and 1 makes isAnonymous() true. Any value above 1 also
     * forces isHideOnClient() for everyone but the local player.
     */
    private final int anonymousLevel;
    /**
     * A client-side hide request; it takes effect only through isHideOnClient().
     */
    private boolean hideOnClient = false;
    private boolean waitingResponse = false;
    private PlayerStatus status = PlayerStatus.ONLINE;
    private String twitchId = null;

    protected OnlinePlayer(String uuid, String nickname, int roleType, @Nullable Integer eloRate, @Nullable Integer eloRank, @Nullable String country,  boolean spectator, List<PlayerAchievement> achievements, boolean chatDisabled, int anonymousLevel) {
        super(uuid, nickname, roleType, eloRate, eloRank, country);
        this.spectator = spectator;
        this.achievements = achievements;
        this.chatDisabled = chatDisabled;
        this.anonymousLevel = anonymousLevel;
    }

    /**
     * Expects a JSON array of at least ten elements in constructor order: UUID, nickname, role,
     * Elo rate, Elo rank, country, spectator as 0 or 1, achievement array, chat disabled as 0 or
     * 1, and anonymity level. Positions 3 to 5 may be JSON null. A missing position or a wrong
     * element type makes the parse throw.
     */
    public static OnlinePlayer of(String json) {
        JsonArray dataArray = PelbeBexClient.GSON.fromJson(json, JsonArray.class);

        OnlinePlayer result = new OnlinePlayer(dataArray.get(0).getAsString(),
                dataArray.get(1).getAsString(),
                dataArray.get(2).getAsInt(),
                dataArray.get(3).isJsonNull() ? null : dataArray.get(3).getAsInt(),
                dataArray.get(4).isJsonNull() ? null : dataArray.get(4).getAsInt(),
                dataArray.get(5).isJsonNull() ? null : dataArray.get(5).getAsString(),
                dataArray.get(6).getAsInt() != 0,
                PelbeBexClient.GSON.fromJson(dataArray.get(7).toString(), PlayerAchievement.LIST_TYPE_TOKEN),
                dataArray.get(8).getAsInt() != 0,
                dataArray.get(9).getAsInt());

        // Replaces the stored local player with the fresh instance when the two compare equal, so
        // later reads of LOCAL_PLAYER see the new rating, achievements and flags.
        if (PelbeBexClient.LOCAL_PLAYER != null && PelbeBexClient.LOCAL_PLAYER.equals(result)) {
            PelbeBexClient.LOCAL_PLAYER = result;
        }

        result.setStatus(PlayerStatus.ONLINE);

        return result;
    }

    public UUID getDisplayUUID() {
        return isHideOnClient() ? ANONYMOUS_PLAYER.getUUID() : this.getUUID();
    }

    @Override
    public String getNickname() {
        return isHideOnClient() ? ANONYMOUS_PLAYER.getNickname() : super.getNickname();
    }

    @Override
    @Nullable
    public Integer getEloRank() {
        // Hiding this player or turning on the HIDE_ELO_SCORE option yields null through
        // ANONYMOUS_PLAYER's override. Unlike the hide check, the option also applies to the local
        // player.
        return isHideOnClient() || SpeedRunOption.getOption(RankedOptions.HIDE_ELO_SCORE)
                ? ANONYMOUS_PLAYER.getEloRank() : super.getEloRank();
    }

    @Override
    @Nullable
    public Integer getEloRate() {
        return isHideOnClient() || SpeedRunOption.getOption(RankedOptions.HIDE_ELO_SCORE)
                ? ANONYMOUS_PLAYER.getEloRate() : super.getEloRate();
    }

    @Override
    public int getRoleType() {
        return isHideOnClient() ? ANONYMOUS_PLAYER.getRoleType() : super.getRoleType();
    }

    public List<PlayerAchievement> getAchievements() {
        return achievements;
    }

    public boolean isSpectator() {
        return spectator;
    }

    /**
     * True if the server marked chat as disabled or the player's real UUID is muted locally; the
     * mute list is checked on every call.
     */
    public boolean isChatDisabled() {
        return this.chatDisabled || PlayerMuteManager.isMutedPlayer(this.getUUID());
    }

    public boolean isAnonymous() {
        return anonymousLevel > 0;
    }

    public void setHideOnClient(boolean hide) {
        this.hideOnClient = hide;
    }

    /**
     * An ordinary opponent with hideOnClient true is hidden, and anonymousLevel 2 hides a player
     * with no flag set. Neither hides the local player, because isMe() overrides both.
     * ANONYMOUS_PLAYER is excluded from the flag so that its getNickname and getRoleType never
     * recurse into themselves.
     */
    public boolean isHideOnClient() {
        return ((this.hideOnClient && this != ANONYMOUS_PLAYER) || anonymousLevel > 1) && !this.isMe();
    }

    public void setStatus(PlayerStatus status) {
        this.status = status;
    }

    public PlayerStatus getStatus() {
        return status;
    }

    public String getTwitchId() {
        return twitchId;
    }

    public void setTwitchId(String twitchId) {
        this.twitchId = twitchId;
    }

    public boolean isInteractable() {
        return true;
    }

    public void setWaitingResponse(boolean waitingResponse) {
        this.waitingResponse = waitingResponse;
    }

    public boolean isWaitingResponse() {
        return waitingResponse;
    }
}
