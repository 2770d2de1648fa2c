// Minecraft 替身：命令的来源，玩家或控制台；回复送给输入命令的一方
package net.minecraft.commands;

import java.util.function.Supplier;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

public class CommandSourceStack {
    private final ServerPlayer player;
    private final int permission;

    public CommandSourceStack(ServerPlayer player, int permission) {
        this.player = player;
        this.permission = permission;
    }

    /** 输入命令的玩家，控制台为 null */
    public ServerPlayer m_230896_() {
        return player;
    }

    /** 权限等级是否达到 level */
    public boolean m_6761_(int level) {
        return permission >= level;
    }

    /** 成功消息 */
    public void m_288197_(Supplier<Component> message, boolean broadcastToOps) {
        // broadcastToOps is ignored here, whereas the game also sends the message to online
        // operators when it is true.
        send(message.get());
    }

    /** 失败消息 */
    public void m_81352_(Component message) {
        send(message);
    }

    private void send(Component message) {
        if (player != null) {
            player.m_213846_(message);
        } else {
            System.out.println("[Server] " + message.getString());
        }
    }
}
