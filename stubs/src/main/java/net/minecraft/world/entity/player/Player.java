// Minecraft 替身：玩家
package net.minecraft.world.entity.player;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

import net.minecraft.server.level.ServerLevel;

public class Player {
    /** 经验等级 */
    public int f_36078_;
    private final UUID uuid;
    private final ServerLevel level;

    public Player(String name, int experienceLevel, ServerLevel level) {
        // 离线模式的 UUID：由名字决定
        this.uuid = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        this.f_36078_ = experienceLevel;
        this.level = level;
    }

    public UUID m_20148_() {
        return uuid;
    }

    /** 所在世界 */
    public ServerLevel m_9236_() {
        return level;
    }
}
