// Stand-in for Cobblemon's move answer, with the gimmick used (e.g. "terastal", "dynamax") or null.
package com.cobblemon.mod.common.battles;

public class MoveActionResponse extends ShowdownActionResponse {
    private final String moveName;
    private final String gimmickID;

    public MoveActionResponse(String moveName, String gimmickID) {
        this.moveName = moveName;
        this.gimmickID = gimmickID;
    }

    public String getGimmickID() { return gimmickID; }

    @Override
    public String toString() { return "move " + moveName + (gimmickID != null ? " " + gimmickID : ""); }
}
