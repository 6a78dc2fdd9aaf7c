// Stand-in for Cobblemon's answer to a battle request.
package com.cobblemon.mod.common.battles;

public abstract class ShowdownActionResponse {
}
