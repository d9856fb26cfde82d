/*
 * Holds an event's date span, name and description, all set once in the constructor and only read
 * back through the getters.
 */
package com.pelbebex.client.info.match;

import com.pelbebex.client.info.DateDuration;

public class EventMode {

    private final DateDuration date;
    private final String name, description;

    public EventMode(DateDuration date, String name, String description) {
        this.date = date;
        this.name = name;
        this.description = description;
    }

    public DateDuration getDate() {
        return date;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }
}
