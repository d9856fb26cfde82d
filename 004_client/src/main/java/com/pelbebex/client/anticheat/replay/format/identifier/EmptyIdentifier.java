/*
 * Identifier subclass that adds no fields and no behaviour.
 */
package com.pelbebex.client.anticheat.replay.format.identifier;

public class EmptyIdentifier extends Identifier {
}
