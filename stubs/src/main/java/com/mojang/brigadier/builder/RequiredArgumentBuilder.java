// Stand-in for brigadier's RequiredArgumentBuilder (game library, not served): only the members this mod and the game use.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.tree.ArgumentCommandNode;
import com.mojang.brigadier.tree.CommandNode;

public class RequiredArgumentBuilder<S, T> extends ArgumentBuilder<S, RequiredArgumentBuilder<S, T>> {
    private final String name;
    private final ArgumentType<T> type;

    private RequiredArgumentBuilder(String name, ArgumentType<T> type) {
        this.name = name;
        this.type = type;
    }

    public static <S, T> RequiredArgumentBuilder<S, T> argument(String name, ArgumentType<T> type) {
        return new RequiredArgumentBuilder<>(name, type);
    }

    @Override
    protected RequiredArgumentBuilder<S, T> getThis() {
        return this;
    }

    @Override
    public ArgumentCommandNode<S, T> build() {
        // No suggestion provider, redirect or fork reaches the node; brigadier's builder passes
        // all of these on.
        ArgumentCommandNode<S, T> node = new ArgumentCommandNode<>(this.name, this.type, this.getCommand(), this.getRequirement());
        for (CommandNode<S> argument : this.getArguments()) {
            node.addChild(argument);
        }
        return node;
    }
}
