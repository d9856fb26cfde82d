// Stand-in for DataFixerUpper's App (game library, not served): a value of type A inside the type constructor F.
package com.mojang.datafixers.kinds;

public interface App<F extends K1, A> {
}
