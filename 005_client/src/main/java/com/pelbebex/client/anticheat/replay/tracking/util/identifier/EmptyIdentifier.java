/*
 * Identifier subtype with no state; it does not override equals, so instances compare by identity.
 */
package com.pelbebex.client.anticheat.replay.tracking.util.identifier;

public class EmptyIdentifier extends Identifier {
}
