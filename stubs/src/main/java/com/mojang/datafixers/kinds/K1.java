// Stand-in for DataFixerUpper's K1 (game library, not served): the marker for a type constructor in App.
package com.mojang.datafixers.kinds;

public interface K1 {
}
