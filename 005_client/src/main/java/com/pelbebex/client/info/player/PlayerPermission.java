/*
 * Holds what a player is permitted to do with rooms, profiles and spectating. of() decodes this
 * from a colon-separated string holding a flag integer and two replay limits. The eight booleans
 * come from flag indexes 0 to 7 of an EasyBitFlag, and the two limits are read as decimal
 * integers. Every field is final, so a changed permission needs a new instance.
 */
package com.pelbebex.client.info.player;

import com.pelbebex.client.utils.EasyBitFlag;

public class PlayerPermission {

    private final boolean anonymousProfile;
    private final boolean joinRequest;
    private final boolean customRoomName;

    private final boolean customSeedType;
    private final boolean customBackgroundImage;
    private final boolean privateRoomSinglePlay;
    private final boolean privateRoomBot;
    private final boolean advancedSpectator;

    private final int maxPrivateRoomReplays;
    private final int minPrivateRoomReplays;


    public PlayerPermission(boolean anonymousProfile, boolean joinRequest, boolean customRoomName, boolean customBackgroundImage, boolean customSeedType, boolean privateRoomSinglePlay, boolean privateRoomBot, boolean advancedSpectator, int maxPrivateRoomReplays, int minPrivateRoomReplays) {
        this.anonymousProfile = anonymousProfile;
        this.joinRequest = joinRequest;
        this.customRoomName = customRoomName;
        this.customBackgroundImage = customBackgroundImage;
        this.customSeedType = customSeedType;
        this.privateRoomSinglePlay = privateRoomSinglePlay;
        this.privateRoomBot = privateRoomBot;
        this.advancedSpectator = advancedSpectator;
        this.maxPrivateRoomReplays = maxPrivateRoomReplays;
        this.minPrivateRoomReplays = minPrivateRoomReplays;
    }

    /**
     * Null input gives null. The format is flags:max:min, so "0:10:1" yields a maximum of 10
     * replays and a minimum of 1. Fewer than three fields throw ArrayIndexOutOfBoundsException,
     * and a non-numeric field throws NumberFormatException.
     */
    public static PlayerPermission of(String rawData) {
        if (rawData == null) return null;

        String[] data = rawData.split(":");

        EasyBitFlag flags = new EasyBitFlag(Integer.parseInt(data[0]));
        // The arguments follow the constructor's order, so index 3 becomes customBackgroundImage
        // and index 4 becomes customSeedType, the reverse of the field declaration order.
        return new PlayerPermission(flags.includeValue(0),
                flags.includeValue(1),
                flags.includeValue(2),
                flags.includeValue(3),
                flags.includeValue(4),
                flags.includeValue(5),
                flags.includeValue(6),
                flags.includeValue(7),
                Integer.parseInt(data[1]),
                Integer.parseInt(data[2]));
    }

    public boolean isAnonymousProfile() {
        return anonymousProfile;
    }

    public boolean isCustomRoomName() {
        return customRoomName;
    }

    public boolean isJoinRequest() {
        return joinRequest;
    }

    public boolean isCustomSeedType() {
        return customSeedType;
    }

    public boolean isCustomBackgroundImage() {
        return customBackgroundImage;
    }

    public boolean canPrivateRoomSinglePlay() {
        return privateRoomSinglePlay;
    }

    public boolean canActivePrivateRoomBot() {
        return privateRoomBot;
    }

    public boolean isAdvancedSpectator() {
        return advancedSpectator;
    }

    //Max
    public int getMaxPrivateRoomReplayLimit() {
        return maxPrivateRoomReplays;
    }
    //Min
    public int getMinPrivateRoomReplayLimit() {
        return minPrivateRoomReplays;
    }
}
