/*
 * Sends a chat report of player levels shortly after tick 1000 of each in-game day, driven by the
 * Forge server tick event. onServerTick checks the day time at every tick end, and the shared
 * static lastSummaryTime keeps the report from repeating inside its 100-tick window.
 * sendDailySummaryToAllPlayers picks recipients whose daily summary is enabled in
 * PlayerConfigManager and sorts every online player ascending by f_36078_. It hands that sorted
 * list to sendDailySummaryToPlayer, which lists each entry and then calls analyzeWealthGap to rate
 * the spread between the lowest and highest values.
 */
package com.TalreZa.TalreZaMod;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 每日总结处理器
 * 每天早晨向玩家发送服务器经验统计信息
 */
@Mod.EventBusSubscriber(modid = "talreza", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class DailySummaryHandler {
    
    private static final Logger LOGGER = LoggerFactory.getLogger(DailySummaryHandler.class);
    
    // 记录上次检查时间，用于判断是否需要发送总结
    private static long lastSummaryTime = 0;
    
    // 起床时间（一天中的第1000 tick）
    private static final long WAKE_UP_TIME = 1000;
    
    @SubscribeEvent
    public static void onServerTick(TickEvent.ServerTickEvent event) {
        // Only the END phase is handled, so the check runs once per server tick instead of twice.
        if (event.phase != TickEvent.Phase.END) {
            return;
        }
        
        // 获取服务器实例
        MinecraftServer server = event.getServer();
        if (server == null) {
            return;
        }
        
        // 检查是否有多个玩家在线
        int playerCount = server.m_7416_();
        // Returning here leaves lastSummaryTime unchanged, so a report can still go out if a
        // second player joins while the window is open.
        if (playerCount <= 1) {
            return; // 单人模式或无人在线时不发送总结
        }
        
        // 获取当前是一天中的第几 tick
        long timeOfDay = server.m_129783_().m_46468_() % 24000;
        
        // 检查是否到了起床时间且距离上次总结已经过去足够长时间（避免重复发送）
        if (timeOfDay >= WAKE_UP_TIME && timeOfDay < WAKE_UP_TIME + 100 && 
            lastSummaryTime < server.m_129783_().m_46468_() - 24000) {
            
            // 发送每日总结
            sendDailySummaryToAllPlayers(server);
            
            // 更新上次发送时间
            lastSummaryTime = server.m_129783_().m_46468_();
        }
    }
    
    /**
     * 向所有玩家发送每日总结
     */
    private static void sendDailySummaryToAllPlayers(MinecraftServer server) {
        // Errors are caught here, so the caller still records lastSummaryTime and does not retry
        // on every tick of the window.
        try {
            List<ServerPlayer> onlinePlayers = server.m_6846_().m_11314_();
            
            // An empty list returns before any filtering or sorting.
            if (onlinePlayers.isEmpty()) {
                LOGGER.debug("没有在线玩家，跳过每日总结");
                return;
            }
            
            // 过滤出启用了每日总结功能且在附近有床的玩家
            List<ServerPlayer> eligiblePlayers = onlinePlayers.stream()
                    .filter(player -> PlayerConfigManager.isDailySummaryEnabled(player))
                    .filter(DailySummaryHandler::hasBedNearby)
                    .collect(Collectors.toList());
            
            // Recipients are filtered, but the statistics below use all online players, so a
            // player who turned the summary off still appears in other players' reports.
            if (eligiblePlayers.isEmpty()) {
                LOGGER.debug("没有符合条件的玩家接收每日总结");
                return;
            }
            
            // 计算所有玩家的经验等级统计
            List<ServerPlayer> sortedPlayers = onlinePlayers.stream()
                    .sorted(Comparator.comparingInt(p -> p.f_36078_))
                    .collect(Collectors.toList());
            
            // 向每个符合条件的玩家发送总结
            for (ServerPlayer player : eligiblePlayers) {
                // Every recipient receives the same list, sorted once above rather than once per
                // player.
                sendDailySummaryToPlayer(player, sortedPlayers);
            }
            
            LOGGER.info("每日总结已发送给 {} 名符合条件的玩家", eligiblePlayers.size());
            
        } catch (Exception e) {
            LOGGER.error("发送每日总结时出错", e);
        }
    }
    
    /**
     * 检查玩家附近是否有床
     */
    private static boolean hasBedNearby(ServerPlayer player) {
        // 不实际检测床，总是返回true
        return true;
    }
    
    /**
     * 向单个玩家发送每日总结
     */
    private static void sendDailySummaryToPlayer(ServerPlayer player, List<ServerPlayer> sortedPlayers) {
        // Each send is wrapped separately, so a failure for one recipient is logged and the loop
        // moves on to the next.
        try {
            // 发送总结标题
            player.m_213846_(Component.m_237113_("§6=== 每日服务器经验统计 ==="));
            
            // 发送所有玩家的经验统计
            for (ServerPlayer p : sortedPlayers) {
                // Lines come out in ascending f_36078_ order because the list arrives sorted.
                String playerInfo = String.format("§a%s玩家_等级%d", p.m_5446_().getString(), p.f_36078_);
                player.m_213846_(Component.m_237113_(playerInfo));
            }
            
            // 发送共同富裕分析
            analyzeWealthGap(player, sortedPlayers);
            
            LOGGER.debug("每日总结已发送给玩家 {}", player.m_5446_().getString());
            
        } catch (Exception e) {
            LOGGER.error("向玩家 {} 发送每日总结时出错", player.m_5446_().getString(), e);
        }
    }
    
    /**
     * 分析贫富差距并发送提示
     */
    private static void analyzeWealthGap(ServerPlayer player, List<ServerPlayer> players) {
        // With fewer than two entries there is no spread to report, so only this notice is sent
        // and the average and closing lines are skipped.
        if (players.size() < 2) {
            player.m_213846_(Component.m_237113_("§e当前只有一名玩家，无法进行贫富差距分析"));
            return;
        }
        
        // Relies on the caller's ascending sort: index 0 holds the lowest f_36078_ and the last
        // index the highest, so gap is never negative.
        int minLevel = players.get(0).f_36078_;
        int maxLevel = players.get(players.size() - 1).f_36078_;
        int gap = maxLevel - minLevel;
        
        player.m_213846_(Component.m_237113_("§6=== 贫富差距分析 ==="));
        // The tier below uses inclusive upper bounds checked in order: a gap of 12 fails ≤5 and
        // ≤10 and lands in the ≤20 tier, and anything above 30 gets the last tier.
        player.m_213846_(Component.m_237113_(String.format("§7最高等级: §c%d§7, 最低等级: §a%d§7, 等级差距: §e%d", 
            maxLevel, minLevel, gap)));
        
        // 根据差距给出分析
        if (gap <= 5) {
            player.m_213846_(Component.m_237113_("§a★ 共同富裕示范区 ★"));
            player.m_213846_(Component.m_237113_("§a当前服务器贫富差距极小，玩家间经验分配均衡"));
            player.m_213846_(Component.m_237113_("§a体现了社会主义制度的优越性，实现了真正的共同富裕"));
            player.m_213846_(Component.m_237113_("§a继续保持经验共享机制，带动萌新发展！"));
        } else if (gap <= 10) {
            player.m_213846_(Component.m_237113_("§e◆ 和谐发展区域 ◆"));
            player.m_213846_(Component.m_237113_("§e当前服务器贫富差距较小，社会结构相对稳定"));
            player.m_213846_(Component.m_237113_("§e同步富裕计划正在良好运行中"));
            player.m_213846_(Component.m_237113_("§e鼓励低经验玩家多打怪升级，获得更多经验共享"));
        } else if (gap <= 20) {
            player.m_213846_(Component.m_237113_("§6■ 发展不平衡区域 ■"));
            player.m_213846_(Component.m_237113_("§6当前服务器贫富差距明显，存在一定程度的经验分配不均"));
            player.m_213846_(Component.m_237113_("§6同步富裕计划正在发挥作用，但需要更多努力"));
            player.m_213846_(Component.m_237113_("§6建议高等级玩家多带萌新打怪，分享经验"));
            player.m_213846_(Component.m_237113_("§6鼓励低经验玩家积极参与游戏活动"));
        } else if (gap <= 30) {
            player.m_213846_(Component.m_237113_("§c▲ 贫富分化严重区域 ▲"));
            player.m_213846_(Component.m_237113_("§c当前服务器贫富差距较大，经验分配严重不均"));
            player.m_213846_(Component.m_237113_("§c同步富裕计划需要进一步加强执行力度"));
            player.m_213846_(Component.m_237113_("§c建议高等级玩家主动帮助萌新，分享打怪技巧"));
            player.m_213846_(Component.m_237113_("§c鼓励低经验玩家组队打怪，提高升级效率"));
        } else {
            player.m_213846_(Component.m_237113_("§4⚠ 极端贫富分化区域 ⚠"));
            player.m_213846_(Component.m_237113_("§4当前服务器贫富差距极其严重，经验分配极度不公"));
            player.m_213846_(Component.m_237113_("§4同步富裕计划面临严峻挑战，需要全员参与"));
            player.m_213846_(Component.m_237113_("§4高等级玩家必须主动承担带动责任"));
            player.m_213846_(Component.m_237113_("§4低经验玩家要勇敢挑战更高难度怪物"));
            player.m_213846_(Component.m_237113_("§4全员共同努力，实现真正的共同富裕！"));
        }
        
        // 计算平均等级
        double averageLevel = players.stream().mapToInt(p -> p.f_36078_).average().orElse(0.0);
        // average() yields an OptionalDouble and orElse(0.0) covers an empty stream; %.1f prints
        // levels 3, 7 and 21 as 10.3.
        player.m_213846_(Component.m_237113_(String.format("§7平均等级: §b%.1f", averageLevel)));
        
        // 发送总结结束标题
        player.m_213846_(Component.m_237113_("§6=== 每日统计总结完毕 ==="));
        player.m_213846_(Component.m_237113_("§e祝您游戏愉快，共同建设美好服务器！"));
    }
}
