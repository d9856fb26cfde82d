// Stand-in for DataFixerUpper's Applicative (game library, not served): only what RecordCodecBuilder's group(...).apply(...) needs.
package com.mojang.datafixers.kinds;

import com.mojang.datafixers.util.Function7;

public interface Applicative<F extends K1, Mu extends Applicative.Mu> {
    interface Mu extends K1 {
    }

    <T1, T2, T3, T4, T5, T6, T7, R> App<F, R> ap7(App<F, Function7<T1, T2, T3, T4, T5, T6, T7, R>> function,
            App<F, T1> t1, App<F, T2> t2, App<F, T3> t3, App<F, T4> t4, App<F, T5> t5, App<F, T6> t6, App<F, T7> t7);
}
