package com.pelbebex.client.info.player;

import com.pelbebex.client.utils.EasyBitFlag;

/**
 * Permission set decoded from a raw "flags:max:min" string.
 */
public class PlayerPermission {

    private final boolean ap;
    private final boolean jr;
    private final boolean crn;

    private final boolean cst; //Seed Type
    private final boolean cbi; //BackGround Image
    private final boolean psp; //Single Play allow private room
    private final boolean pfb; //Bot allow private room
    private final boolean ars; //advanced spectator feature

    private final int mxrp;
    private final int mnrp;


    /**
     * Parameter order differs from field order: background image comes before seed type here. Keep
     * it in step with the flag indices in of().
     */
    public PlayerPermission(boolean anonymousProfile, boolean joinRequest, boolean customRoomName, boolean customBackgroundImage, boolean customSeedType, boolean privateRoomSinglePlay, boolean privateRoomBot, boolean advancedSpectator, int maxPrivateRoomReplays, int minPrivateRoomReplays) {
        this.ap = anonymousProfile;
        this.jr = joinRequest;
        this.crn = customRoomName;
        this.cbi = customBackgroundImage;
        this.cst = customSeedType;
        this.psp = privateRoomSinglePlay;
        this.pfb = privateRoomBot;
        this.ars = advancedSpectator;
        this.mxrp = maxPrivateRoomReplays;
        this.mnrp = minPrivateRoomReplays;
    }

    /**
     * Format "<flags>:<maxReplays>:<minReplays>". Flag indices 0-7 map to the constructor booleans
     * in order. Null gives null. Fewer than three parts or a non-numeric part throws.
     */
    public static PlayerPermission of(String rawData) {
        if (rawData == null) return null;

        String[] data = rawData.split(":");

        EasyBitFlag flags = new EasyBitFlag(Integer.parseInt(data[0]));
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
        return ap;
    }

    public boolean isCustomRoomName() {
        return crn;
    }

    public boolean isJoinRequest() {
        return jr;
    }

    public boolean isCustomSeedType() {
        return cst;
    }

    public boolean isCustomBackgroundImage() {
        return cbi;
    }

    public boolean canPrivateRoomSinglePlay() {
        return psp;
    }

    public boolean canActivePrivateRoomBot() {
        return pfb;
    }

    public boolean isAdvancedSpectator() {
        return ars;
    }

    //Max
    public int getMaxPrivateRoomReplayLimit() {
        return mxrp;
    }
    //Min
    public int getMinPrivateRoomReplayLimit() {
        return mnrp;
    }
}
