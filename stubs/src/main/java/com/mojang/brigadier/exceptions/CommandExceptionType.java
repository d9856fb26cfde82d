// Stand-in for brigadier's CommandExceptionType (game library, not served): only the members this mod and the game use.
package com.mojang.brigadier.exceptions;

public interface CommandExceptionType {
}
