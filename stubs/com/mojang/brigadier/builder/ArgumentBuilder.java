// Stand-in for Brigadier's ArgumentBuilder: the builders are also the nodes of the command tree.
package com.mojang.brigadier.builder;

import com.mojang.brigadier.Command;
import com.mojang.brigadier.arguments.ArgumentType;
import com.mojang.brigadier.suggestion.SuggestionProvider;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public abstract class ArgumentBuilder<S, T extends ArgumentBuilder<S, T>> {
    // Read by the dispatcher; type is null for a literal
    public final String name;
    public final ArgumentType<?> type;
    public SuggestionProvider<S> provider;
    public Predicate<S> requirement = source -> true;
    public Command<S> command;
    public final List<ArgumentBuilder<S, ?>> children = new ArrayList<>();

    ArgumentBuilder(String name, ArgumentType<?> type) {
        this.name = name;
        this.type = type;
    }

    /**
     * A child named like an existing one is merged into it: its children are added the same way and
     * its command fills a missing one; the first requirement stays. Literals go before arguments.
     */
    public T then(ArgumentBuilder<S, ?> child) {
        for (ArgumentBuilder<S, ?> old : children) {
            if (old.name.equals(child.name)) {
                if (old.command == null) old.command = child.command;
                child.children.forEach(old::then);
                return self();
            }
        }
        children.add(child.type == null ? (int) children.stream().filter(c -> c.type == null).count() : children.size(), child);
        return self();
    }

    public T requires(Predicate<S> requirement) { this.requirement = requirement; return self(); }

    public T executes(Command<S> command) { this.command = command; return self(); }

    @SuppressWarnings("unchecked")
    private T self() { return (T) this; }
}
