/*
 * Holds a player's linked external accounts, keyed by a string name. of() builds the set from a
 * JSON object and has Gson turn each value into a Connection. The map is a ConcurrentHashMap,
 * which rejects null values, so setConnection turns a null connection into a removal.
 */
package com.pelbebex.client.info.player;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelbebex.client.PelbeBexClient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class PlayerConnections {
    private final ConcurrentHashMap<String, Connection> connectionMap = new ConcurrentHashMap<>();

    /**
     * Throws if data is not a JSON object. Each entry goes through setConnection, so a value that
     * Gson maps to null drops its key instead of being stored.
     */
    public static PlayerConnections of(String data) {
        PlayerConnections connections = new PlayerConnections();

        JsonObject jsonObject = new JsonParser().parse(data).getAsJsonObject();
        for (Map.Entry<String, JsonElement> entry : jsonObject.entrySet()) {
            connections.setConnection(entry.getKey(), PelbeBexClient.GSON.fromJson(entry.getValue(), Connection.class));
        }

        return connections;
    }

    /**
     * Returns null for an unknown key.
     */
    public Connection getConnection(String key) {
        if (connectionMap.containsKey(key)) {
            return connectionMap.get(key);
        }
        return null;
    }

    public void setConnection(String key, Connection connection) {
        if (connection == null) {
            connectionMap.remove(key);
        } else {
            connectionMap.put(key, connection);
        }
    }

    /**
     * The id and name are fixed at creation; only visibility can change afterwards.
     */
    public static class Connection {
        private final String id;
        private final String name;
        private boolean visible;

        public Connection(String id, String name, boolean visible) {
            this.id = id;
            this.name = name;
            this.visible = visible;
        }

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public boolean isVisible() {
            return visible;
        }

        public void setVisible(boolean visible) {
            this.visible = visible;
        }
    }
}
