// Stand-in for Minecraft's SharedSuggestionProvider: keeps the candidates starting with the partial word.
package net.minecraft.commands;

import com.mojang.brigadier.suggestion.Suggestions;
import com.mojang.brigadier.suggestion.SuggestionsBuilder;

import java.util.concurrent.CompletableFuture;

public interface SharedSuggestionProvider {
    static CompletableFuture<Suggestions> suggest(Iterable<String> candidates, SuggestionsBuilder builder) {
        for (String candidate : candidates) {
            // Matches only at the start, while Minecraft also matches after an underscore.
            if (candidate.regionMatches(true, 0, builder.getRemaining(), 0, builder.getRemaining().length())) builder.suggest(candidate);
        }
        return builder.buildFuture();
    }
}
