/*
 * Listens for experience-change events on the server. When the global TalreZaPlan switch is on, it
 * splits a positive gain equally among the other online players whose f_36078_ is lower than the
 * gainer's, then sets the event amount to 0. The static distributing flag marks grants made here,
 * so the events those grants raise pass through instead of being split again. Each player's
 * realtime messaging setting decides whether they are told about a split.
 */
package com.TalreZa.TalreZaMod;

import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.entity.player.PlayerXpEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 玩家经验变化事件处理类
 * 负责处理经验平摊机制
 */
@Mod.EventBusSubscriber(modid = "talreza", bus = Mod.EventBusSubscriber.Bus.FORGE)
public class ExperienceSharingHandler {
    private static final Logger LOGGER = LoggerFactory.getLogger(ExperienceSharingHandler.class);
    /** 正在给予平摊经验时为 true：给予本身也会触发经验事件，这份经验不再平摊 */
    private static boolean distributing = false;

    /**
     * 监听玩家经验变化事件
     * 当任何玩家获得经验时（平摊得来的除外），将获得的经验平摊给在线玩家中等级低于该玩家的所有人
     */
    @SubscribeEvent
    public static void onPlayerGainExperience(PlayerXpEvent.XpChange event) {
        // 检查事件是否在服务器端触发
        if (event.getEntity().m_9236_().m_5776_()) {
            return;
        }

        // 平摊给出的经验由接收者保留
        if (distributing) {
            // Without this check, each m_6756_ grant below would re-enter this handler and split
            // the grant again among players below the recipient.
            return;
        }

        // 获取经验获得者
        ServerPlayer player = (ServerPlayer) event.getEntity();
        
        // 检查共同富裕计划总开关（OP控制）
        if (!PlayerConfigManager.isTalreZaPlanEnabled()) {
            LOGGER.debug("共同富裕计划已禁用，跳过经验平摊");
            return;
        }
        
        // 检查是否有其他在线玩家需要分享经验
        if (player.m_20194_() == null) {
            LOGGER.debug("服务器为空，跳过经验平摊");
            return;
        }
        
        // The result of m_7416_ is compared with 1, so a lone player returns here before any list
        // is built.
        int playerCount = player.m_20194_().m_7416_();
        if (playerCount <= 1) {
            LOGGER.debug("在线玩家数量为 {}，跳过经验平摊", playerCount);
            return; // 只有一个玩家或没有玩家，直接跳过
        }
        
        int originalExperience = event.getAmount();
        
        // 检查经验值是否大于0，避免处理负数或零经验值
        if (originalExperience <= 0) {
            return;
        }

        LOGGER.debug("玩家 {} 获得 {} 经验值", player.m_5446_().getString(), originalExperience);

        // 获取所有在线玩家
        List<ServerPlayer> onlinePlayers = new ArrayList<>(player.m_20194_().m_6846_().m_11314_());
        
        // 移除经验获得者本身
        onlinePlayers.remove(player);
        
        // 找到等级低于经验获得者的所有玩家
        List<ServerPlayer> eligiblePlayers = onlinePlayers.stream()
                .filter(otherPlayer -> otherPlayer.f_36078_ < player.f_36078_)
                .collect(Collectors.toList());
        
        if (eligiblePlayers.isEmpty()) {
            LOGGER.debug("没有符合条件的玩家可以平摊经验");
            // Returning here leaves the event amount untouched, so the gainer keeps the full gain
            // when nobody is below them.
            return; // 没有符合条件的玩家
        }
        
        // 计算每个玩家应该获得的经验值（四舍五入）
        int sharedExperience = Math.round((float) originalExperience / eligiblePlayers.size());
        
        // 检查平摊后的经验值是否有效
        if (sharedExperience <= 0) {
            // Math.round is applied to the float quotient. 5 experience among 3 players gives
            // round(1.67) = 2 each, 6 in total, while 5 among 4 gives 1 each, 4 in total. 1 among
            // 3 gives 0 and returns here with the event unchanged.
            LOGGER.debug("平摊经验值太小，跳过");
            return; // 平摊后经验值太小，跳过
        }
        
        // 构建符合条件玩家名称字符串
        StringBuilder playerNames = new StringBuilder();
        // The names are joined with 、 and are used only in the gainer's message.
        for (int i = 0; i < eligiblePlayers.size(); i++) {
            if (i > 0) {
                playerNames.append("、");
            }
            playerNames.append(eligiblePlayers.get(i).m_5446_().getString());
        }
        
        // 给经验获得者发送消息（获得经验的玩家）- 受其Realtimemessaging配置控制
        if (PlayerConfigManager.isRealtimeMessagingEnabled(player)) {
            String messageToSource = TranslationHelper.getTranslation(player, "talreza.experience_shared_from", 
                originalExperience, playerNames.toString(), sharedExperience);
            player.m_213846_(Component.m_237113_(messageToSource));
        }
        
        // 给符合条件的玩家分配经验并发送消息
        for (ServerPlayer eligiblePlayer : eligiblePlayers) {
            // The flag is set only around each grant and reset in finally, so an exception from
            // m_6756_ cannot leave later events skipped.
            distributing = true;
            try {
                eligiblePlayer.m_6756_(sharedExperience);
            } finally {
                distributing = false;
            }
            
            // 给接收平摊经验的玩家发送消息 - 受其Realtimemessaging配置控制
            if (PlayerConfigManager.isRealtimeMessagingEnabled(eligiblePlayer)) {
                String messageToRecipient = TranslationHelper.getTranslation(eligiblePlayer, "talreza.experience_received_from", 
                    player.m_5446_().getString(), sharedExperience);
                eligiblePlayer.m_213846_(Component.m_237113_(messageToRecipient));
            }
            
            LOGGER.debug("玩家 {} 获得来自 {} 的 {} 平摊经验值", 
                eligiblePlayer.m_5446_().getString(), player.m_5446_().getString(), sharedExperience);
        }
        
        // 取消原始的经验增加，因为我们已经平摊了
        event.setAmount(0);
        
        // Reached only after every eligible player has received sharedExperience and the event
        // amount has been set to 0.
        LOGGER.info("经验平摊完成：玩家 {} 的 {} 经验值平摊给了 {} 名玩家，每人获得 {} 经验值",
            player.m_5446_().getString(), originalExperience, eligiblePlayers.size(), sharedExperience);
    }
}
