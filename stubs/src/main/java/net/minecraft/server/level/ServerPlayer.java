// Minecraft 替身：服务器上的玩家，消息打印为 [名字] 文本
package net.minecraft.server.level;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerXpEvent;

public class ServerPlayer extends Player {
    private final MinecraftServer server;
    private final String name;
    /** 当前等级内已有的经验点数 */
    private int points;

    public ServerPlayer(MinecraftServer server, String name, int experienceLevel) {
        super(name, experienceLevel, server.m_129783_());
        this.server = server;
        this.name = name;
    }

    public MinecraftServer m_20194_() {
        return server;
    }

    /** 显示名 */
    public Component m_5446_() {
        return Component.m_237113_(name);
    }

    /** 系统消息 */
    public void m_213846_(Component message) {
        System.out.println("[" + name + "] " + message.getString());
    }

    /** 给予经验点数：像 Forge 下的游戏一样先发出 XpChange 事件，再加上事件里的数量 */
    public void m_6756_(int amount) {
        PlayerXpEvent.XpChange event = new PlayerXpEvent.XpChange(this, amount);
        MinecraftForge.EVENT_BUS.post(event);
        // Cancellation is not supported, and negative points never remove levels. Forge skips a
        // canceled XpChange, and the game lowers levels for negative points.
        points += event.getAmount();
        while (points >= levelCost()) {
            points -= levelCost();
            f_36078_++;
        }
    }

    /** 升到下一级所需的点数 */
    private int levelCost() {
        if (f_36078_ >= 30) {
            return 112 + 9 * (f_36078_ - 30);
        }
        return f_36078_ >= 15 ? 37 + 5 * (f_36078_ - 15) : 7 + 2 * f_36078_;
    }
}
