/*
 * Wraps the arguments of one socket event with a read cursor, so listeners pull arguments in order
 * through next and the typed getters. Each getter call advances the shared count by one. The
 * two-argument constructor splits off the trailing string code that coded packets carry. The
 * three-argument constructor keeps the arguments whole and takes the code as given.
 */
package com.pelbebex.client.socket;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Arrays;

public class SocketEvent {

    private final String event;
    private final Object[] payloads;
    private final String code;
    /**
     * Index of the next argument to read; it is never reset, so each argument can be read only
     * once.
     */
    private int count = 0;

    /**
     * Expects the last argument to be a String code, e.g. {"a", 5, "k2Pz"} gives payloads {"a", 5}
     * and code "k2Pz"; the assert only runs when assertions are enabled.
     */
    public SocketEvent(String event, Object[] payloads) {
        this.event = event;

        this.payloads = new Object[payloads.length - 1];
        String code = null;
        for (int i = 0; i < payloads.length; i++) {
            if (i + 1 == payloads.length && payloads[i] instanceof String) { // Last of payload is code
                code = (String) payloads[i];
                break;
            }
            this.payloads[i] = payloads[i];
        }

        assert code != null;
        this.code = code;
    }

    public SocketEvent(String event, Object[] payloads, String code) {
        this.event = event;
        this.payloads = payloads;
        this.code = code;
    }

    public String getEvent() {
        return event;
    }

    public Object[] getPayloads() {
        return payloads;
    }

    public String getCode() {
        return code;
    }

    /**
     * Moves past the element even when it is null; reading past the end throws
     * ArrayIndexOutOfBoundsException.
     */
    public Object next() {
        return payloads[count++];
    }

    public boolean hasNext() {
        return payloads.length > count;
    }

    /**
     * Numbers are parsed from toString, so both 5 and "5" give 5, whereas the bytes and Boolean
     * getters cast and need those exact types.
     */
    public Integer getNextInteger() {
        Object element = next();
        return element == null ? null : Integer.parseInt(element.toString());
    }

    public String getNextString() {
        Object element = next();
        return element == null ? null : element.toString();
    }
    
    public byte[] getNextBytes() {
        Object element = next();
        return element == null ? null : (byte[])element;
    }

    public Double getNextDouble() {
        Object element = next();
        return element == null ? null : Double.parseDouble(element.toString());
    }

    public Long getNextLong() {
        Object element = next();
        return element == null ? null : Long.parseLong(element.toString());
    }


    public Boolean getNextBoolean() {
        Object element = next();
        return element == null ? null : (Boolean) element;
    }

    public JsonObject getNextJsonObject() {
        Object element = next();
        return element == null ? null : new JsonParser().parse(element.toString()).getAsJsonObject();
    }

    public JsonArray getNextJsonArray() {
        Object element = next();
        return element == null ? null : new JsonParser().parse(element.toString()).getAsJsonArray();
    }

    /**
     * Shows only the payloads, not the event name or the code.
     */
    @Override
    public String toString() {
        return Arrays.toString(payloads);
    }
}
