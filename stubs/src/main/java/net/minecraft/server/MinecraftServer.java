// Minecraft 替身：服务器，持有玩家列表、主世界与命令树
package net.minecraft.server;

import com.mojang.brigadier.CommandDispatcher;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;

public class MinecraftServer {
    final PlayerList playerList = new PlayerList();
    final ServerLevel overworld = new ServerLevel();
    final CommandDispatcher<CommandSourceStack> dispatcher = new CommandDispatcher<>();

    /** 在线玩家数 */
    public int m_7416_() {
        return playerList.m_11314_().size();
    }

    public PlayerList m_6846_() {
        return playerList;
    }

    /** 主世界 */
    public ServerLevel m_129783_() {
        return overworld;
    }
}
