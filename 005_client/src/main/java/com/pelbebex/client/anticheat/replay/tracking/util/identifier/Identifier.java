/*
 * Empty common supertype for the identifier classes; it adds no state.
 */
package com.pelbebex.client.anticheat.replay.tracking.util.identifier;

public class Identifier {
}
