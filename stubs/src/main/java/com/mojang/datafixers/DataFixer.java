// Stand-in for DataFixerUpper's DataFixer (game library, not served): a type in the game's server and save-loading signatures only.
package com.mojang.datafixers;

public interface DataFixer {
}
