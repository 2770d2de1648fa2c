// Minecraft 替身：在线玩家列表
package net.minecraft.server.players;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.server.level.ServerPlayer;

public class PlayerList {
    private final List<ServerPlayer> players = new ArrayList<>();

    /** 在线玩家，按加入顺序 */
    public List<ServerPlayer> m_11314_() {
        return players;
    }
}
