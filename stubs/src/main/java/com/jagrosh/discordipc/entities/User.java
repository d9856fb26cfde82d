// Stand-in for the DiscordIPC library's User (plain library, not served): a type in the listener's signatures.
package com.jagrosh.discordipc.entities;

public class User {
    private final String name;
    private final long id;

    public User(String name, long id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public long getIdLong() {
        return this.id;
    }
}
