// Stand-in for Cobblemon's Illusion disguise; never used here.
package com.cobblemon.mod.common.entity.pokemon.effects;

public class IllusionEffect {
}
