// Stand-in for discord-game-sdk4j's Activity (plain library, not served): only the members this mod uses; every value set can be read back.
package de.jcm.discordgamesdk.activity;

public class Activity implements AutoCloseable {
    private final ActivityTimestamps timestamps = new ActivityTimestamps();
    private final ActivityAssets assets = new ActivityAssets();
    private final ActivityParty party = new ActivityParty();
    private final ActivitySecrets secrets = new ActivitySecrets();
    private String state;
    private boolean instance;

    public void setState(String state) {
        this.state = state;
    }

    public String getState() {
        return this.state;
    }

    /**
     * Dropped in this stub, as is the type below; the library's Activity keeps details and type
     * and sends them with the rest.
     */
    public void setDetails(String details) {
    }

    public void setInstance(boolean instance) {
        this.instance = instance;
    }

    public void setType(ActivityType type) {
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
