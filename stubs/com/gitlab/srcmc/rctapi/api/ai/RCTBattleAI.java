// Stand-in for the RCT API's trainer AI: the first move, with a gimmick only while the moveset still offers one.
package com.gitlab.srcmc.rctapi.api.ai;

import com.cobblemon.mod.common.api.battles.model.PokemonBattle;
import com.cobblemon.mod.common.api.battles.model.ai.BattleAI;
import com.cobblemon.mod.common.battles.ActiveBattlePokemon;
import com.cobblemon.mod.common.battles.BattleSide;
import com.cobblemon.mod.common.battles.MoveActionResponse;
import com.cobblemon.mod.common.battles.ShowdownActionResponse;
import com.cobblemon.mod.common.battles.ShowdownMoveset;

public class RCTBattleAI implements BattleAI {
    @Override
    public ShowdownActionResponse choose(ActiveBattlePokemon activeBattlePokemon, PokemonBattle battle, BattleSide aiSide, ShowdownMoveset moveset, boolean forceSwitch) {
        String gimmick = moveset.getCanTerastallize() != null ? "terastal" : moveset.getCanDynamax() ? "dynamax" : null;
        return new MoveActionResponse(moveset.getMoves().get(0), gimmick);
    }
}
