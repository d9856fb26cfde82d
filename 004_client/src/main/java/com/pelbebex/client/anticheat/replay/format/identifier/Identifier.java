/*
 * Base type for timeline identifiers; it declares no members, so equality stays Object's.
 */
package com.pelbebex.client.anticheat.replay.format.identifier;

public class Identifier {
}
