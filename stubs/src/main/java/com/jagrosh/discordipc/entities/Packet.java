// Stand-in for the DiscordIPC library's Packet (plain library, not served): a type in the listener's signatures.
package com.jagrosh.discordipc.entities;

/**
 * Empty here; the library's Packet holds an opcode and JSON data.
 */
public class Packet {
}
