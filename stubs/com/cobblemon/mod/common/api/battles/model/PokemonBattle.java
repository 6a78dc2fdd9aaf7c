// Stand-in for Cobblemon's battle: two sides, turns, the flee check and the ending the engine decides.
package com.cobblemon.mod.common.api.battles.model;

import com.cobblemon.mod.common.api.battles.model.actor.BattleActor;
import com.cobblemon.mod.common.api.events.CobblemonEvents;
import com.cobblemon.mod.common.api.events.battles.BattleFledEvent;
import com.cobblemon.mod.common.api.events.battles.BattleVictoryEvent;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.MoveActionResponse;
import com.cobblemon.mod.common.battles.ShowdownActionRequest;
import com.cobblemon.mod.common.battles.ShowdownMoveset;
import com.cobblemon.mod.common.battles.actor.PlayerBattleActor;
import com.cobblemon.mod.common.battles.actor.TrainerBattleActor;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class PokemonBattle {
    /** How far a player may walk from where the battle started before the flee check ends it. */
    public static final double FLEE_DISTANCE = 32;
    private final UUID battleId = UUID.randomUUID();
    private final BattleSide side1;
    private final BattleSide side2;
    private int turn = 1;
    private boolean ended;

    public PokemonBattle(BattleSide side1, BattleSide side2) {
        this.side1 = side1;
        this.side2 = side2;
    }

    public UUID getBattleId() { return battleId; }

    public BattleSide getSide1() { return side1; }

    public BattleSide getSide2() { return side2; }

    public List<BattleActor> getActors() {
        List<BattleActor> actors = new ArrayList<>(List.of(side1.getActors()));
        actors.addAll(List.of(side2.getActors()));
        return actors;
    }

    public int getTurn() { return turn; }

    public boolean isEnded() { return ended; }

    /** Ends the battle as fled when a player has walked too far from where it started. */
    public void checkFlee() {
        // Prints each step to standard output, which the tests capture and search; Cobblemon's own
        // battle writes no such lines.
        System.out.println("[battle] " + battleId + " flee check");
        for (BattleActor actor : getActors()) {
            if (!ended && actor instanceof PlayerBattleActor player
                    && player.getEntity().position().distanceTo(player.initialPos) > FLEE_DISTANCE) {
                ended = true;
                System.out.println("[battle] " + battleId + " " + player.getName() + " fled");
                CobblemonEvents.BATTLE_FLED.post(new BattleFledEvent(this, player));
            }
        }
    }

    public void end(BattleSide winners) {
        ended = true;
        BattleSide losers = winners == side1 ? side2 : side1;
        List<BattleActor> winnerList = List.of(winners.getActors());
        System.out.println("[battle] " + battleId + " ended, winners: " + winnerList.stream().map(BattleActor::getName).toList());
        CobblemonEvents.BATTLE_VICTORY.post(new BattleVictoryEvent(this, winnerList, List.of(losers.getActors())));
    }

    /**
     * One turn: the player's first move (with an optional gimmick) is written, each player gets its next request
     * after sanitize, and each trainer AI answers for every active slot.
     */
    public void playTurn(PlayerBattleActor mover, String gimmick) {
        mover.getResponses().add(new MoveActionResponse("tackle", gimmick));
        mover.writeShowdownResponse();
        turn++;
        System.out.println("[battle] " + battleId + " turn " + turn);
        for (BattleActor actor : getActors()) {
            if (actor instanceof PlayerBattleActor) {
                ShowdownActionRequest request = new ShowdownActionRequest();
                request.sanitize(this, actor);
                System.out.println("[battle] request to " + actor.getName() + ": " + request);
            } else if (actor instanceof TrainerBattleActor trainer) {
                BattleSide aiSide = List.of(side1.getActors()).contains(actor) ? side1 : side2;
                for (ActiveBattlePokemon slot : actor.getActivePokemon()) {
                    ShowdownMoveset moveset = new ShowdownMoveset(slot.getBattlePokemon().getEffectedPokemon());
                    System.out.println("[battle] " + trainer.getName() + " " + slot.getPNX() + " "
                            + trainer.getAi().choose(slot, this, aiSide, moveset, false) + " (offered " + moveset + ")");
                }
            }
        }
    }
}
