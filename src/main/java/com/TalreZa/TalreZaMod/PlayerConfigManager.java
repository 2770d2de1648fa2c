/*
 * Keeps per-player toggles for real-time messages and daily summaries in a static map keyed by the
 * UUID that m_20148_ returns, plus one server-wide flag for the plan. Every per-player accessor
 * goes through getPlayerConfig, so a player's entry is created on the first read or write, with
 * both toggles on.
 */
package com.TalreZa.TalreZaMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.server.level.ServerPlayer;

public class PlayerConfigManager {
    private static final Map<UUID, PlayerConfig> playerConfigs = new HashMap<>();
    
    public static class PlayerConfig {
        public boolean realtimeMessaging = true;   // 默认开启实时消息
        public boolean dailySummary = true;  
    }
    
    public static class ServerConfig {
        /**
         * One static value is shared by every player, and it is set back to true only when the
         * class is loaded.
         */
        public static boolean talreZaPlanEnabled = true; // 默认开启共同富裕计划
    }
    
    // 获取玩家配置
    public static PlayerConfig getPlayerConfig(ServerPlayer player) {
        // computeIfAbsent stores the new default entry, so a plain read such as
        // isDailySummaryEnabled also adds the player to the map, and nothing in this class removes
        // entries.
        return playerConfigs.computeIfAbsent(player.m_20148_(), k -> new PlayerConfig());
    }
    
    // 设置实时消息状态
    public static void setRealtimeMessaging(ServerPlayer player, boolean enabled) {
        getPlayerConfig(player).realtimeMessaging = enabled;
    }
    
    // 检查实时消息是否启用
    public static boolean isRealtimeMessagingEnabled(ServerPlayer player) {
        return getPlayerConfig(player).realtimeMessaging;
    }
    
    // 设置每日总结状态
    public static void setDailySummary(ServerPlayer player, boolean enabled) {
        getPlayerConfig(player).dailySummary = enabled;
    }
    
    // 检查每日总结是否启用
    public static boolean isDailySummaryEnabled(ServerPlayer player) {
        return getPlayerConfig(player).dailySummary;
    }
    
    // 设置共同富裕计划全局状态
    public static void setTalreZaPlanEnabled(boolean enabled) {
        ServerConfig.talreZaPlanEnabled = enabled;
    }
    
    // 检查共同富裕计划是否启用
    public static boolean isTalreZaPlanEnabled() {
        return ServerConfig.talreZaPlanEnabled;
    }
}
