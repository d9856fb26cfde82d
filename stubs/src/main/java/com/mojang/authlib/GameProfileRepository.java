// Stand-in for authlib's GameProfileRepository (game library, not served): a type in the game's server constructor only.
package com.mojang.authlib;

/**
 * Empty here; authlib's version declares a lookup of profiles by name.
 */
public interface GameProfileRepository {
}
