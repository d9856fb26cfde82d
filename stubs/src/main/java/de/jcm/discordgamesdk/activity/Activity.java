// Stand-in for discord-game-sdk4j's Activity (plain library, not served): only the members this mod uses; every value set can be read back.
package de.jcm.discordgamesdk.activity;

public class Activity implements AutoCloseable {
    private final ActivityTimestamps timestamps = new ActivityTimestamps();
    private final ActivityAssets assets = new ActivityAssets();
    private final ActivityParty party = new ActivityParty();
    private final ActivitySecrets secrets = new ActivitySecrets();
    private String state;
    private String details;
    private boolean instance;
    private ActivityType type;

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getDetails() {
        return this.details;
    }

    public void setInstance(boolean instance) {
        this.instance = instance;
    }

    public boolean getInstance() {
        return this.instance;
    }

    public void setType(ActivityType type) {
        this.type = type;
    }

    public ActivityType getType() {
        return this.type;
    }

    public ActivityTimestamps timestamps() {
        return this.timestamps;
    }

    public ActivityAssets assets() {
        return this.assets;
    }

    public ActivityParty party() {
        return this.party;
    }

    public ActivitySecrets secrets() {
        return this.secrets;
    }

    @Override
    public void close() {
    }
}
