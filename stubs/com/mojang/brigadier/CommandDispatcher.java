// Stand-in for Brigadier's CommandDispatcher: a tree of builders, parsed word by word with backtracking.
package com.mojang.brigadier;

import com.mojang.brigadier.builder.ArgumentBuilder;
import com.mojang.brigadier.builder.LiteralArgumentBuilder;
import com.mojang.brigadier.context.CommandContext;
import com.mojang.brigadier.exceptions.CommandSyntaxException;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class CommandDispatcher<S> {
    private final LiteralArgumentBuilder<S> root = LiteralArgumentBuilder.literal("");
    private CommandSyntaxException argumentError; // e.g. a bound; reported when no parse fits

    // A literal registered twice under one name is merged (see ArgumentBuilder.then)
    public void register(LiteralArgumentBuilder<S> command) { root.then(command); }

    public int execute(String input, S source) throws CommandSyntaxException {
        Map<String, Object> args = new HashMap<>();
        argumentError = null;
        Command<S> command = walk(root, input.split(" ", -1), 0, source, args, null);
        if (command == null) throw argumentError != null ? argumentError : new CommandSyntaxException("Unknown or incomplete command: " + input);
        return command.run(new CommandContext<>(source, args));
    }

    public List<String> suggest(String input, S source) {
        Set<String> out = new LinkedHashSet<>();
        walk(root, input.split(" ", -1), 0, source, new HashMap<>(), out);
        return new ArrayList<>(out);
    }

    /**
     * Executing (out null): the command of the first parse that uses every word, its args filled in,
     * or null. Suggesting: completions of the last word (for a greedy argument, the rest) go to out.
     */
    private Command<S> walk(ArgumentBuilder<S, ?> node, String[] words, int i, S source, Map<String, Object> args, Set<String> out) {
        if (i == words.length) return node.command;
        for (ArgumentBuilder<S, ?> child : node.children) {
            if (!child.requirement.test(source)) continue;
            int end = child.type != null && child.type.isGreedy() ? words.length : i + 1;
            String word = String.join(" ", Arrays.copyOfRange(words, i, end));
            if (out != null && end == words.length) {
                try {
                    if (child.type == null && child.name.startsWith(word)) out.add(child.name);
                    if (child.provider != null) out.addAll(child.provider.getSuggestions(
                        new CommandContext<>(source, new HashMap<>(args)), new SuggestionsBuilder(word)).join().getList());
                } catch (Exception e) {
                    // a failing provider offers nothing
                }
                continue;
            }
            if (child.type == null) {
                if (!child.name.equals(word)) continue;
            } else {
                try {
                    args.put(child.name, child.type.parse(word));
                } catch (CommandSyntaxException e) {
                    argumentError = e;
                    continue;
                } catch (RuntimeException e) {
                    continue; // not this type, e.g. a name where an integer goes
                }
            }
            Command<S> command = walk(child, words, end, source, args, out);
            if (command != null) return command;
            if (child.type != null) args.remove(child.name);
        }
        return null;
    }
}
