// Stand-in for Brigadier's ArgumentType: turns a word (greedy: the rest of the input) into a value.
package com.mojang.brigadier.arguments;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public interface ArgumentType<T> {
    // A RuntimeException means "not this type"; a CommandSyntaxException is reported
    T parse(String word) throws CommandSyntaxException;

    default boolean isGreedy() { return false; }
}
