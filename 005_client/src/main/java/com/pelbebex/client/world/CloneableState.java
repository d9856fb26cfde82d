/*
 * Lets a class_18 subtype return a copy of itself, typed as T.
 */
package com.pelbebex.client.world;

import net.minecraft.class_18;

public interface CloneableState<T extends class_18 & CloneableState<T>> {

	T copy();
}
