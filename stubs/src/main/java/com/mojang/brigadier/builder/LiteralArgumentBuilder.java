// Stand-in for brigadier's LiteralArgumentBuilder (game library, not served): only the members this mod and the game use.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.tree.CommandNode;
import com.mojang.brigadier.tree.LiteralCommandNode;

public class LiteralArgumentBuilder<S> extends ArgumentBuilder<S, LiteralArgumentBuilder<S>> {
    private final String literal;

    protected LiteralArgumentBuilder(String literal) {
        this.literal = literal;
    }

    public static <S> LiteralArgumentBuilder<S> literal(String name) {
        return new LiteralArgumentBuilder<>(name);
    }

    @Override
    protected LiteralArgumentBuilder<S> getThis() {
        return this;
    }

    /** Narrowed so a chain on a raw literal builder still gives a literal builder. */
    @Override
    public LiteralArgumentBuilder<S> then(ArgumentBuilder<S, ?> argument) {
        return super.then(argument);
    }

    @Override
    public LiteralCommandNode<S> build() {
        LiteralCommandNode<S> node = new LiteralCommandNode<>(this.literal, this.getCommand(), this.getRequirement());
        for (CommandNode<S> argument : this.getArguments()) {
            node.addChild(argument);
        }
        return node;
    }
}
