/*
 * Holds the settings of an online match: optional seeds, option bits in a MatchFlag, a run
 * category ID, text fields, bot settings, numeric limits, seed-type and bastion-type bit sets, and
 * a GameMode. The payload constructor reads these from a SocketEvent in one fixed sequence, so the
 * reads must match the sender's field order exactly. The no-argument constructor gives defaults
 * only. Getters turn blank text into null, and isSetSeed and canActiveFakePlayer build on those
 * views. copy duplicates the object through a Gson round trip.
 */
package com.pelbebex.client.info.match.online;

import com.pelbebex.client.PelbeBexClient;
import com.pelbebex.client.info.BotDifficulty;
import com.pelbebex.client.info.match.online.gamemode.DefaultGameMode;
import com.pelbebex.client.info.match.online.gamemode.GameMode;
import com.pelbebex.client.socket.SocketEvent;
import com.pelbebex.client.utils.EasyBitFlag;
import com.redlimerl.speedrunigt.timer.category.RunCategories;
import com.redlimerl.speedrunigt.timer.category.RunCategory;

import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.Objects;

import org.jetbrains.annotations.Nullable;

public class MatchOption {

    @Nullable
    private String overworldSeed;
    @Nullable
    private String netherSeed;
    @Nullable
    private String theEndSeed;
    @Nullable
    private String rngSeed;

    private final MatchFlag flag;

    /**
     * Kept as a category ID string, so an unknown ID survives until getCategory resolves it.
     */
    private String category;

    @Nullable
    private String command;

    @Nullable
    private String roomName;

    @Nullable
    private String waitingImageUrl;

    private boolean availableFakePlayer;
    private BotDifficulty fakePlayerLevel;

    private int manualMaxPlayers;

    private int voteCount;

    private int completions;

    private int timeLimit;
    private int timeAttack;

    private int lowerNodeHeight;

    /**
     * Each of these bit sets is one integer word read from the payload.
     */
    private final EasyBitFlag seedType;

    private final EasyBitFlag bastionType;

    private GameMode gameMode;

    public MatchOption(SocketEvent payload) {
        // Defaults are set first, the same as in the no-argument constructor, and the payload
        // reads below then overwrite them.
        this.overworldSeed = null;
        this.netherSeed = null;
        this.theEndSeed = null;
        this.rngSeed = null;
        this.flag = MatchFlag.empty();
        this.category = RunCategories.ANY.getID();
        this.command = null;
        this.roomName = null;
        this.waitingImageUrl = null;
        this.availableFakePlayer = false;
        // Stays null in the no-argument constructor, so getFakePlayerLevel can return null.
        this.fakePlayerLevel = null;
        this.manualMaxPlayers = 0;
        this.voteCount = 0;
        this.completions = 0;
        this.timeLimit = 0;
        this.timeAttack = 0;
        this.lowerNodeHeight = 0;
        this.seedType = new EasyBitFlag(0);
        this.bastionType = new EasyBitFlag(0);
        this.gameMode = new DefaultGameMode();

        // Seeds arrive Base64-encoded; an empty value means no seed
        String seed = payload.getNextString();
        // The decoded bytes are read as UTF-8. A value that is not valid Base64 makes decode throw
        // IllegalArgumentException, and then the constructor fails.
        this.overworldSeed = seed != null && !seed.isEmpty() ? new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8) : null;
        seed = payload.getNextString();
        this.netherSeed = seed != null && !seed.isEmpty() ? new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8) : null;
        seed = payload.getNextString();
        this.theEndSeed = seed != null && !seed.isEmpty() ? new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8) : null;
        seed = payload.getNextString();
        this.rngSeed = seed != null && !seed.isEmpty() ? new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8) : null;

        // The read order from here must match the sender: one boolean, one int for the bot level,
        // two flag ints, four strings, eight ints, then the game mode.
        this.availableFakePlayer = payload.getNextBoolean();
        this.fakePlayerLevel = BotDifficulty.byId(payload.getNextInteger());

        // Java evaluates arguments left to right, so the first integer read becomes flag word 0
        // and the second becomes word 1.
        this.flag.setFlagValue(payload.getNextInteger(), payload.getNextInteger());
        // These four strings are taken as sent, with no Base64 decoding, unlike the seeds.
        this.category = payload.getNextString();
        this.command = payload.getNextString();
        this.roomName = payload.getNextString();
        this.waitingImageUrl = payload.getNextString();

        this.manualMaxPlayers = payload.getNextInteger();
        this.voteCount = payload.getNextInteger();
        this.completions = payload.getNextInteger();

        this.timeLimit = payload.getNextInteger();
        this.timeAttack = payload.getNextInteger();
        this.lowerNodeHeight = payload.getNextInteger();

        this.seedType.setFlagValue(payload.getNextInteger());
        this.bastionType.setFlagValue(payload.getNextInteger());

        // Read after every fixed-position field.
        this.gameMode = GameMode.getFromPayload(payload);
    }

    /**
     * Defaults are no seeds, all flags off, the ANY category, zero counts and limits, empty type
     * bit sets, no bot level and a DefaultGameMode.
     */
    public MatchOption() {
        this.overworldSeed = null;
        this.netherSeed = null;
        this.theEndSeed = null;
        this.rngSeed = null;
        this.flag = MatchFlag.empty();
        this.category = RunCategories.ANY.getID();
        this.command = null;
        this.roomName = null;
        this.waitingImageUrl = null;
        this.availableFakePlayer = false;
        this.fakePlayerLevel = null;
        this.manualMaxPlayers = 0;
        this.voteCount = 0;
        this.completions = 0;
        this.timeLimit = 0;
        this.timeAttack = 0;
        this.lowerNodeHeight = 0;
        this.seedType = new EasyBitFlag(0);
        this.bastionType = new EasyBitFlag(0);
        this.gameMode = new DefaultGameMode();
    }

    @Nullable
    public String getOverworldSeed() {
        // trim makes a seed of only spaces count as unset, so "  " returns null just as null or ""
        // does.
        if (this.overworldSeed != null && !this.overworldSeed.trim().isEmpty()) {
            return this.overworldSeed;
        }
        return null;
    }

    public void setOverworldSeed(@Nullable String overworldSeed) {
        this.overworldSeed = overworldSeed;
    }

    @Nullable
    public String getNetherSeed() {
        if (this.netherSeed != null && !this.netherSeed.trim().isEmpty()) {
            return this.netherSeed;
        }
        return null;
    }

    public void setNetherSeed(@Nullable String netherSeed) {
        this.netherSeed = netherSeed;
    }

    @Nullable
    public String getTheEndSeed() {
        if (this.theEndSeed != null && !this.theEndSeed.trim().isEmpty()) {
            return this.theEndSeed;
        }
        return null;
    }

    public void setTheEndSeed(@Nullable String theEndSeed) {
        this.theEndSeed = theEndSeed;
    }

    @Nullable
    public String getRNGSeed() {
        if (this.rngSeed != null && !this.rngSeed.trim().isEmpty()) {
            return this.rngSeed;
        }
        return null;
    }

    public void setRNGSeed(@Nullable String rngSeed) {
        this.rngSeed = rngSeed;
    }

    public boolean isSetSeed() {
        // Only the three dimension seeds count here, so an RNG seed alone leaves this false.
        return this.getOverworldSeed() != null || this.getNetherSeed() != null || this.getTheEndSeed() != null;
    }

    public MatchFlag getFlag() {
        return this.flag;
    }

    public EasyBitFlag getSeedType() {
        return seedType;
    }

    public EasyBitFlag getBastionType() {
        return bastionType;
    }

    public RunCategory getCategory() {
        RunCategory result = RunCategory.getCategory(this.category);
        // RunCategory.getCategory gives ERROR_CATEGORY for an unknown ID, and that is replaced
        // with ANY, so callers never receive ERROR_CATEGORY.
        if (result == RunCategories.ERROR_CATEGORY) result = RunCategories.ANY;
        return result;
    }

    public void setCategory(RunCategory category) {
        this.category = category.getID();
    }

    @Nullable
    public String getCommand() {
        // Unlike the seed getters this does not trim, so a command made only of spaces is returned
        // as it is; getRoomName works the same way.
        if (this.command != null && !this.command.isEmpty()) {
            return this.command;
        }
        return null;
    }

    public void setCommand(@Nullable String command) {
        this.command = command;
    }

    @Nullable
    public String getRoomName() {
        if (this.roomName != null && !this.roomName.isEmpty()) {
            return this.roomName;
        }
        return null;
    }

    public void setRoomName(@Nullable String roomName) {
        this.roomName = roomName;
    }

    public int getManualMaxPlayers() {
        return manualMaxPlayers;
    }

    public void setManualMaxPlayers(int manualMaxPlayers) {
        this.manualMaxPlayers = manualMaxPlayers;
    }

    public int getVoteCount() {
        return voteCount;
    }

    public void setVoteCount(int voteCount) {
        this.voteCount = voteCount;
    }

    public int getCompletions() {
        return completions;
    }

    public void setCompletions(int completions) {
        this.completions = completions;
    }

    public int getTimeLimit() {
        return timeLimit;
    }

    public void setTimeLimit(int timeLimit) {
        this.timeLimit = timeLimit;
    }

    public int getTimeAttack() {
        return timeAttack;
    }

    public void setTimeAttack(int timeAttack) {
        this.timeAttack = timeAttack;
    }

    public int getLowerNodeHeight() {
        return lowerNodeHeight;
    }

    public void setLowerNodeHeight(int lowerNodeHeight) {
        this.lowerNodeHeight = lowerNodeHeight;
    }

    public GameMode getGameMode() {
        return gameMode;
    }

    public void setGameMode(GameMode gameMode) {
        this.gameMode = gameMode;
    }

    public boolean canActiveFakePlayer() {
        // All four must hold: FILTERED_SEED is on, no dimension seed is set, the resolved category
        // is ANY, and the game mode is a DefaultGameMode, where a subclass also passes the
        // instanceof test.
        return this.getFlag().isEnableFlag(MatchFlag.Type.FILTERED_SEED) && !this.isSetSeed() && this.getCategory() == RunCategories.ANY && this.getGameMode() instanceof DefaultGameMode;
    }

    public boolean isAvailableFakePlayer() {
        return availableFakePlayer;
    }

    public void setAvailableFakePlayer(boolean availableFakePlayer) {
        this.availableFakePlayer = availableFakePlayer;
    }

    public BotDifficulty getFakePlayerLevel() {
        return fakePlayerLevel;
    }

    public void setFakePlayerLevel(BotDifficulty fakePlayerLevel) {
        this.fakePlayerLevel = fakePlayerLevel;
    }

    @Nullable
    public String getWaitingImageUrl() {
        // Returned raw, so unlike the other text getters an empty string comes back as "" and not
        // null.
        return waitingImageUrl;
    }

    public void setWaitingImageUrl(@Nullable String waitingImageUrl) {
        this.waitingImageUrl = waitingImageUrl;
    }

    // Deep copy through a JSON round trip
    public MatchOption copy() {
        // Uses the shared Gson instance, so its settings decide how each field, GameMode included,
        // is written and rebuilt.
        return PelbeBexClient.GSON.fromJson(PelbeBexClient.GSON.toJson(this), MatchOption.class);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MatchOption)) return false;
        MatchOption that = (MatchOption)o;
        // Compares the raw fields, not the getter views. A null seed and a seed of "" are unequal
        // here even though getOverworldSeed returns null for both.
        return availableFakePlayer == that.availableFakePlayer && manualMaxPlayers == that.manualMaxPlayers && voteCount == that.voteCount && completions == that.completions && timeLimit == that.timeLimit && timeAttack == that.timeAttack && lowerNodeHeight == that.lowerNodeHeight && Objects.equals(overworldSeed, that.overworldSeed) && Objects.equals(netherSeed, that.netherSeed) && Objects.equals(theEndSeed, that.theEndSeed) && Objects.equals(rngSeed, that.rngSeed) && Objects.equals(flag, that.flag) && Objects.equals(category, that.category) && Objects.equals(command, that.command) && Objects.equals(roomName, that.roomName) && Objects.equals(waitingImageUrl, that.waitingImageUrl) && fakePlayerLevel == that.fakePlayerLevel && Objects.equals(seedType, that.seedType) && Objects.equals(bastionType, that.bastionType) && Objects.equals(gameMode, that.gameMode);
    }

    @Override
    public int hashCode() {
        // voteCount and lowerNodeHeight are left out of the hash. Objects that are equal still get
        // equal hashes, because leaving fields out only allows more collisions.
        return Objects.hash(overworldSeed, netherSeed, theEndSeed, rngSeed, flag, category, command, roomName, waitingImageUrl, availableFakePlayer, fakePlayerLevel, manualMaxPlayers, completions, timeLimit, timeAttack, seedType, bastionType, gameMode);
    }
}
