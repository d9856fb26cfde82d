/*
 * Holds one match's configuration: seeds, a MatchFlag, run category, room text, fake-player
 * settings, limits and counts, two EasyBitFlag fields and a GameMode. It is filled either from a
 * SocketEvent, reading values strictly in payload order, or through the no-argument constructor
 * and setters. Getters for optional text map empty values to null, getCategory falls back to ANY,
 * copy clones through Gson, and equals and hashCode work on the raw stored fields.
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
    private String overworldSeed = null;
    @Nullable
    private String netherSeed = null;
    @Nullable
    private String theEndSeed = null;
    @Nullable
    private String rngSeed = null;
    private final MatchFlag flag = MatchFlag.empty();

    /**
     * Stored as the category ID string; getCategory resolves it on each call.
     */
    private String category = RunCategories.ANY.getID();

    @Nullable private String command = null;
    @Nullable private String roomName = null;
    @Nullable private String waitingImageUrl = null;

    private boolean availableFakePlayer = false;
    private BotDifficulty fakePlayerLevel = null;
    private int manualMaxPlayers = 0;
    private int voteCount = 0;
    private int completions = 0;

    private int timeLimit = 0;
    private int timeAttack = 0;

    private int lowerNodeHeight = 0;

    private int slowmodeTime = 0;

    private final EasyBitFlag seedType = new EasyBitFlag(0);
    private final EasyBitFlag bastionType = new EasyBitFlag(0);

    /**
     * Defaults to DefaultGameMode, which canActiveFakePlayer requires.
     */
    private GameMode gameMode = new DefaultGameMode();

    /**
     * Each getNext call consumes the next payload value, so this sequence must match the sender's
     * layout exactly; moving or skipping a read shifts every later field.
     */
    public MatchOption(SocketEvent payload) {
        String seed;

        seed = payload.getNextString();
        // A null or empty string leaves the seed null; otherwise the Base64 text is decoded and
        // read as UTF-8, and malformed Base64 throws IllegalArgumentException. The same rule
        // applies to each seed.
        this.overworldSeed = seed == null || seed.isEmpty() ? null : new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8);

        seed = payload.getNextString();
        this.netherSeed = seed == null || seed.isEmpty() ? null : new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8);

        seed = payload.getNextString();
        this.theEndSeed = seed == null || seed.isEmpty() ? null : new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8);

        seed = payload.getNextString();
        this.rngSeed = seed == null || seed.isEmpty() ? null : new String(Base64.getDecoder().decode(seed), StandardCharsets.UTF_8);

        this.availableFakePlayer = payload.getNextBoolean();

        this.fakePlayerLevel = BotDifficulty.byId(payload.getNextInteger());

        // Two integers are consumed: the first becomes flag word 0, the second word 1.
        this.flag.setFlagValue(payload.getNextInteger(), payload.getNextInteger());

        this.category = payload.getNextString();

        // Command, room name and image URL are stored as received; only the command and room name
        // getters map empty text to null.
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

        // Runs before slowmodeTime is read, so whatever it consumes from the payload sits between
        // bastionType and slowmodeTime.
        this.gameMode = GameMode.getFromPayload(payload);

        this.slowmodeTime = payload.getNextInteger();
    }

    public MatchOption() { }

    @Nullable
    public String getOverworldSeed() {
        // Whitespace-only seeds count as absent: a stored "  " returns null here while the field
        // keeps the spaces.
        if (this.overworldSeed == null || this.overworldSeed.trim().isEmpty()) return null;
        return this.overworldSeed;
    }

    public void setOverworldSeed(@Nullable String seed) {
        this.overworldSeed = seed;
    }

    @Nullable
    public String getNetherSeed() {
        if (this.netherSeed == null || this.netherSeed.trim().isEmpty()) return null;
        return this.netherSeed;
    }

    public void setNetherSeed(@Nullable String seed) {
        this.netherSeed = seed;
    }

    @Nullable
    public String getTheEndSeed() {
        if (this.theEndSeed == null || this.theEndSeed.trim().isEmpty()) return null;
        return this.theEndSeed;
    }

    public void setTheEndSeed(@Nullable String seed) {
        this.theEndSeed = seed;
    }

    @Nullable
    public String getRNGSeed() {
        if (this.rngSeed == null || this.rngSeed.trim().isEmpty()) return null;
        return this.rngSeed;
    }

    public void setRNGSeed(@Nullable String seed) {
        this.rngSeed = seed;
    }

    /**
     * Only the three dimension seeds count; an rngSeed alone leaves this false.
     */
    public boolean isSetSeed() {
        return getOverworldSeed() != null || getNetherSeed() != null || getTheEndSeed() != null;
    }

    public MatchFlag getFlag() {
        return flag;
    }

    public EasyBitFlag getSeedType() {
        return this.seedType;
    }

    public EasyBitFlag getBastionType() {
        return this.bastionType;
    }

    /**
     * When the stored ID resolves to ERROR_CATEGORY, ANY is returned instead, so this getter never
     * hands out the error category.
     */
    public RunCategory getCategory() {
        RunCategory result = RunCategory.getCategory(this.category);
        if (result == RunCategories.ERROR_CATEGORY) {
            return RunCategories.ANY;
        }
        return result;
    }

    public void setCategory(RunCategory category) {
        this.category = category.getID();
    }

    @Nullable
    public String getCommand() {
        if (this.command == null || this.command.isEmpty()) return null;
        return this.command;
    }

    public void setCommand(@Nullable String command) {
        this.command = command;
    }

    @Nullable
    public String getRoomName() {
        if (this.roomName == null || this.roomName.isEmpty()) return null;
        return this.roomName;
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
        return this.lowerNodeHeight;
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

    /**
     * True only when FILTERED_SEED is on, no dimension seed is set, the category resolves to ANY
     * and the game mode is a DefaultGameMode; setting an overworld seed alone turns it false. The
     * stored availableFakePlayer value is not read here.
     */
    public boolean canActiveFakePlayer() {
        return getFlag().isEnableFlag(MatchFlag.Type.FILTERED_SEED)
                && !this.isSetSeed()
                && this.getCategory() == RunCategories.ANY
                && this.getGameMode() instanceof DefaultGameMode;
    }

    public boolean isAvailableFakePlayer() {
        return this.availableFakePlayer;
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

    /**
     * Unlike the other text getters, this returns the stored value unchanged, empty string
     * included.
     */
    @Nullable
    public String getWaitingImageUrl() {
        return waitingImageUrl;
    }

    public void setWaitingImageUrl(@Nullable String waitingImageUrl) {
        this.waitingImageUrl = waitingImageUrl;
    }

    public int getSlowmodeTime() {
        return slowmodeTime;
    }

    public void setSlowmodeTime(int slowmodeTime) {
        this.slowmodeTime = slowmodeTime;
    }

    /**
     * Makes a new instance by writing this object to JSON with PelbeBexClient.GSON and parsing it
     * back as MatchOption, so the copy holds exactly what that Gson instance writes and reads for
     * each field.
     */
    public MatchOption copy() {
        return PelbeBexClient.GSON.fromJson(PelbeBexClient.GSON.toJson(this), MatchOption.class);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof MatchOption)) return false;
        MatchOption that = (MatchOption) o;
        // Compares stored fields, not getter results, so a null seed and an empty seed make two
        // options unequal even though both getters return null.
        return availableFakePlayer == that.availableFakePlayer &&
                manualMaxPlayers == that.manualMaxPlayers &&
                voteCount == that.voteCount &&
                completions == that.completions &&
                timeLimit == that.timeLimit &&
                timeAttack == that.timeAttack &&
                lowerNodeHeight == that.lowerNodeHeight &&
                slowmodeTime == that.slowmodeTime &&
                Objects.equals(overworldSeed, that.overworldSeed) &&
                Objects.equals(netherSeed, that.netherSeed) &&
                Objects.equals(theEndSeed, that.theEndSeed) && Objects.equals(rngSeed, that.rngSeed) && Objects.equals(flag, that.flag) && Objects.equals(category, that.category) && Objects.equals(command, that.command) && Objects.equals(roomName, that.roomName) && Objects.equals(waitingImageUrl, that.waitingImageUrl) && fakePlayerLevel == that.fakePlayerLevel && Objects.equals(seedType, that.seedType) && Objects.equals(bastionType, that.bastionType) && Objects.equals(gameMode, that.gameMode);
    }

    @Override
    public int hashCode() {
        // Leaves out voteCount, lowerNodeHeight and slowmodeTime, which equals does compare; equal
        // objects still share a hash, while options differing only in those fields collide.
        return Objects.hash(overworldSeed, netherSeed, theEndSeed, rngSeed, flag, category, command, roomName, waitingImageUrl, availableFakePlayer, fakePlayerLevel, manualMaxPlayers, completions, timeLimit, timeAttack, seedType, bastionType, gameMode);
    }
}
