// Stand-in for Cobblemon's moveset of one active slot: the moves and the gimmicks still offered.
package com.cobblemon.mod.common.battles;

import com.cobblemon.mod.common.pokemon.Pokemon;

import java.util.List;

public class ShowdownMoveset {
    /**
     * Every moveset here offers tackle and protect, dynamax with max strike and max guard, and the
     * Pokémon's tera type; Cobblemon reads all of these from Showdown's request.
     */
    private final List<String> moves = List.of("tackle", "protect");
    private boolean canMegaEvo;
    private boolean canUltraBurst;
    private List<String> canZMove;
    private boolean canDynamax = true;
    private List<String> maxMoves = List.of("maxstrike", "maxguard");
    private String canTerastallize;

    public ShowdownMoveset(Pokemon pokemon) {
        this.canTerastallize = pokemon.getTeraType();
    }

    public List<String> getMoves() { return moves; }

    public void setCanMegaEvo(boolean canMegaEvo) { this.canMegaEvo = canMegaEvo; }

    public void setCanUltraBurst(boolean canUltraBurst) { this.canUltraBurst = canUltraBurst; }

    public void setCanZMove(List<String> canZMove) { this.canZMove = canZMove; }

    public boolean getCanDynamax() { return canDynamax; }

    public void setCanDynamax(boolean canDynamax) { this.canDynamax = canDynamax; }

    public void setMaxMoves(List<String> maxMoves) { this.maxMoves = maxMoves; }

    public String getCanTerastallize() { return canTerastallize; }

    public void setCanTerastallize(String canTerastallize) { this.canTerastallize = canTerastallize; }

    @Override
    public String toString() {
        return "moves=" + moves + " dynamax=" + canDynamax + " maxMoves=" + maxMoves + " tera=" + canTerastallize
                + (canMegaEvo || canUltraBurst || canZMove != null ? " mega/ultra/z offered" : "");
    }
}
