/*
 * Registers the /experience command tree and runs its subcommands. seeall lists every online
 * player sorted by f_36078_ and then prints a gap analysis. Realtimemessaging and DailySummary
 * store a per-player on/off switch through PlayerConfigManager, and TalreZaPlan stores one global
 * switch there. The language subcommands store a code through TranslationHelper. Each handler
 * returns 1 when it succeeds and 0 when it turns the source away.
 */
package com.TalreZa.TalreZaMod;

import com.mojang.brigadier.CommandDispatcher;
import com.mojang.brigadier.arguments.BoolArgumentType;
import com.mojang.brigadier.context.CommandContext;

import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.commands.Commands;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;

/**
 * 经验值命令处理类
 * 处理所有/experience相关命令
 */
public class ExperienceCommand {

    /**
     * 注册命令
     */
    public static void register(CommandDispatcher<CommandSourceStack> dispatcher) {
        // Every handler below is reached only through this tree, so renaming a name here changes
        // what players type. Only the TalreZaPlan branch has a requires check. seeall,
        // Realtimemessaging, DailySummary and the language handlers reject a source without a
        // player themselves.
        dispatcher.register(Commands.m_82127_("experience")
            .then(Commands.m_82127_("seeall")
                .executes(ExperienceCommand::executeSeeAll))
            .then(Commands.m_82127_("Realtimemessaging")
                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                    .executes(ExperienceCommand::executeRealtimeMessaging)))
            .then(Commands.m_82127_("DailySummary")
                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                    .executes(ExperienceCommand::executeDailySummary)))
            .then(Commands.m_82127_("TalreZaPlan")
                .requires(source -> source.m_6761_(2)) // 需要2级权限（OP）
                .then(Commands.m_82129_("enabled", BoolArgumentType.bool())
                    .executes(ExperienceCommand::executeTalreZaPlan)))
            // 语言设置
            .then(Commands.m_82127_("language")
                .then(Commands.m_82127_("zh_cn")
                    .executes(ExperienceCommand::setLanguageZhCn))
                .then(Commands.m_82127_("en_us")
                    .executes(ExperienceCommand::setLanguageEnUs))
                .then(Commands.m_82127_("ja_jp")
                    .executes(ExperienceCommand::setLanguageJaJp))
                .then(Commands.m_82127_("ko_kr")
                    .executes(ExperienceCommand::setLanguageKoKr))
                .then(Commands.m_82127_("fr_fr")
                    .executes(ExperienceCommand::setLanguageFrFr))
                .then(Commands.m_82127_("de_de")
                    .executes(ExperienceCommand::setLanguageDeDe))
                .then(Commands.m_82127_("es_es")
                    .executes(ExperienceCommand::setLanguageEsEs))
                .then(Commands.m_82127_("ru_ru")
                    .executes(ExperienceCommand::setLanguageRuRu)))
        );
    }
    
    /**
     * 执行/experience seeall命令
     * 显示所有在线玩家的等级统计并进行贫富差距分析
     */
    private static int executeSeeAll(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.m_230896_();
        
        // A null from m_230896_ is handled as a source without a player, such as a console, and
        // the error key is translated with null in place of a player.
        if (player == null) {
            source.m_81352_(Component.m_237113_(CommandTranslationHelper.getCommandTranslation(null, "command.player_only")));
            return 0;
        }
        
        // 获取所有在线玩家
        List<ServerPlayer> onlinePlayers = player.m_20194_().m_6846_().m_11314_();
        
        if (onlinePlayers.isEmpty()) {
            source.m_81352_(Component.m_237113_(CommandTranslationHelper.getCommandTranslation(player, "command.no_online_players")));
            return 0;
        }
        
        // 按等级排序
        List<ServerPlayer> sortedPlayers = onlinePlayers.stream()
                .sorted(Comparator.comparingInt(p -> p.f_36078_))
                .collect(Collectors.toList());
        
        // 发送统计信息标题
        source.m_288197_(() -> Component.m_237113_("§6=== 服务器玩家经验值统计 ==="), false);
        
        // 显示每个玩家的等级
        for (ServerPlayer p : sortedPlayers) {
            // Each line shows the display name and f_36078_. Because the list is sorted ascending,
            // values 12, 3 and 7 print in the order 3, 7, 12.
            String playerInfo = String.format("§a%s玩家_等级%d", 
                p.m_5446_().getString(), p.f_36078_);
            source.m_288197_(() -> Component.m_237113_(playerInfo), false);
        }
        
        // 贫富差距分析
        analyzeWealthGap(source, sortedPlayers);
        
        // Returns 1 after the analysis runs, including the single-player case where
        // analyzeWealthGap prints only a notice.
        return 1;
    }
    
    /**
     * 执行/experience Realtimemessaging命令
     */
    private static int executeRealtimeMessaging(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.m_230896_();
        
        if (player == null) {
            source.m_81352_(Component.m_237113_(CommandTranslationHelper.getCommandTranslation(null, "command.player_only")));
            return 0;
        }
        
        // Brigadier reaches this handler only after the enabled argument has parsed as a boolean,
        // so getBool always finds it.
        boolean enabled = BoolArgumentType.getBool(context, "enabled");
        
        // 设置玩家的实时消息配置
        PlayerConfigManager.setRealtimeMessaging(player, enabled);
        
        // The confirmation and the status line after it are both built from the same enabled flag,
        // so they cannot disagree.
        String statusKey = enabled ? "command.realtime_messaging_enabled" : "command.realtime_messaging_disabled";
        source.m_288197_(() -> Component.m_237113_(CommandTranslationHelper.getCommandTranslation(player, statusKey)), false);
        
        // 显示当前状态
        String statusWord = CommandTranslationHelper.getStatusWord(player, enabled);
        // The localised status word is passed as an extra argument to the
        // command.realtime_messaging_status translation.
        source.m_288197_(() -> Component.m_237113_(
            CommandTranslationHelper.getCommandTranslation(player, "command.realtime_messaging_status", statusWord)), false);
        
        return 1;
    }
    
    /**
     * 执行/experience DailySummary命令
     */
    private static int executeDailySummary(CommandContext<CommandSourceStack> context) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.m_230896_();
        
        if (player == null) {
            source.m_81352_(Component.m_237113_(CommandTranslationHelper.getCommandTranslation(null, "command.player_only")));
            return 0;
        }
        
        // Same flow as executeRealtimeMessaging, but the flag is stored through setDailySummary
        // and reported under the daily_summary keys.
        boolean enabled = BoolArgumentType.getBool(context, "enabled");
        
        // 设置玩家的每日总结配置
        PlayerConfigManager.setDailySummary(player, enabled);
        
        String statusKey = enabled ? "command.daily_summary_enabled" : "command.daily_summary_disabled";
        source.m_288197_(() -> Component.m_237113_(CommandTranslationHelper.getCommandTranslation(player, statusKey)), false);
        
        // 显示当前状态
        String statusWord = CommandTranslationHelper.getStatusWord(player, enabled);
        source.m_288197_(() -> Component.m_237113_(
            CommandTranslationHelper.getCommandTranslation(player, "command.daily_summary_status", statusWord)), false);
        
        return 1;
    }
    
    /**
     * 执行/experience TalreZaPlan命令（OP专用）
     * 控制是否启动每个玩家的经验平摊
     */
    private static int executeTalreZaPlan(CommandContext<CommandSourceStack> context) {
        // There is no player check here, because the switch is global. Any source that passes the
        // requires check in register can run it, a console included.
        CommandSourceStack source = context.getSource();
        
        boolean enabled = BoolArgumentType.getBool(context, "enabled");
        
        // 设置共同富裕计划配置
        PlayerConfigManager.setTalreZaPlanEnabled(enabled);
        
        String statusKey = enabled ? "command.common_prosperity_enabled" : "command.common_prosperity_disabled";
        // Every translation call in this handler passes null instead of the caller, unlike the
        // per-player switches, which pass the player.
        source.m_288197_(() -> Component.m_237113_(CommandTranslationHelper.getCommandTranslation(null, statusKey)), false);
        
        // 显示当前状态
        String statusWord = CommandTranslationHelper.getEnabledStatusWord(null, enabled);
        // The status word comes from getEnabledStatusWord, not the getStatusWord used by the
        // per-player switches.
        source.m_288197_(() -> Component.m_237113_(CommandTranslationHelper.getCommandTranslation(null, "command.common_prosperity_status", statusWord)), false);
        
        return 1;
    }
    
    /**
     * 设置语言为中文
     */
    private static int setLanguageZhCn(CommandContext<CommandSourceStack> context) {
        // Each language handler only supplies a code and a display name, and all the behaviour
        // lives in setPlayerLanguage.
        return setPlayerLanguage(context, "zh_cn", "中文");
    }
    
    /**
     * 设置语言为英文
     */
    private static int setLanguageEnUs(CommandContext<CommandSourceStack> context) {
        return setPlayerLanguage(context, "en_us", "English");
    }
    
    /**
     * 设置语言为日文
     */
    private static int setLanguageJaJp(CommandContext<CommandSourceStack> context) {
        return setPlayerLanguage(context, "ja_jp", "日本語");
    }
    
    /**
     * 设置语言为韩文
     */
    private static int setLanguageKoKr(CommandContext<CommandSourceStack> context) {
        return setPlayerLanguage(context, "ko_kr", "한국어");
    }
    
    /**
     * 设置语言为法文
     */
    private static int setLanguageFrFr(CommandContext<CommandSourceStack> context) {
        return setPlayerLanguage(context, "fr_fr", "Français");
    }
    
    /**
     * 设置语言为德文
     */
    private static int setLanguageDeDe(CommandContext<CommandSourceStack> context) {
        return setPlayerLanguage(context, "de_de", "Deutsch");
    }
    
    /**
     * 设置语言为西班牙文
     */
    private static int setLanguageEsEs(CommandContext<CommandSourceStack> context) {
        return setPlayerLanguage(context, "es_es", "Español");
    }
    
    /**
     * 设置语言为俄文
     */
    private static int setLanguageRuRu(CommandContext<CommandSourceStack> context) {
        return setPlayerLanguage(context, "ru_ru", "Русский");
    }
    
    /**
     * 设置玩家语言
     * 
     * @param context 命令上下文
     * @param languageCode 语言代码
     * @param languageName 语言名称
     * @return 命令执行结果
     */
    private static int setPlayerLanguage(CommandContext<CommandSourceStack> context, String languageCode, String languageName) {
        CommandSourceStack source = context.getSource();
        ServerPlayer player = source.m_230896_();
        
        if (player == null) {
            // Unlike the other player checks, this error is fixed Chinese text rather than a
            // translation key, so it does not follow the caller's language setting.
            source.m_81352_(Component.m_237113_("该命令只能由玩家执行"));
            return 0;
        }
        
        // 设置玩家语言
        TranslationHelper.setPlayerLanguage(player, languageCode);
        
        // 发送成功消息
        source.m_288197_(() -> Component.m_237113_("§a语言已设置为: " + languageName), false);
        // Both confirmation lines are fixed Chinese text with only languageName inserted, so they
        // are not shown in the language just chosen.
        source.m_288197_(() -> Component.m_237113_("§7现在模组消息将使用 " + languageName + " 显示"), false);
        
        return 1;
    }
    
    /**
     * 分析贫富差距情况
     */
    private static void analyzeWealthGap(CommandSourceStack source, List<ServerPlayer> players) {
        // At least two entries are needed for a gap. executeSeeAll has already returned on an
        // empty list, so only the one-player case prints this notice.
        if (players.size() < 2) {
            source.m_288197_(() -> Component.m_237113_("§e当前只有一名玩家，无法进行贫富差距分析"), false);
            return;
        }
        
        // 计算基本统计信息
        int minLevel = players.get(0).f_36078_;
        int maxLevel = players.get(players.size() - 1).f_36078_;
        int levelGap = maxLevel - minLevel;
        // With at least two entries, average() always has a value, so orElse(0) is not reached.
        // For example, values 4, 10 and 13 give minimum 4, maximum 13, gap 9 and average 9.0.
        double avgLevel = players.stream().mapToInt(p -> p.f_36078_).average().orElse(0);
        
        // 显示统计信息
        source.m_288197_(() -> Component.m_237113_("§6=== 贫富差距分析 ==="), false);
        // %.1f rounds the average to one decimal, so an average of 26/3 prints as 8.7.
        source.m_288197_(() -> Component.m_237113_(String.format(
            "§7最高等级: §c%d§7, 最低等级: §a%d§7, 等级差距: §e%d, 平均等级: §b%.1f", 
            maxLevel, minLevel, levelGap, avgLevel)), false);
        
        // 根据差距显示不同的范围提示
        if (levelGap <= 5) {
            // The bands are tested in rising order with inclusive bounds: a gap of 0–5 prints this
            // band, then 6–10, 11–20 and 21–30, and anything above 30 prints the last band. The
            // example gap of 9 lands in the 6–10 band.
            source.m_288197_(() -> Component.m_237113_("§a★ 共同富裕示范区 ★"), false);
            source.m_288197_(() -> Component.m_237113_("§a当前服务器贫富差距极小，玩家间经验分配均衡"), false);
            source.m_288197_(() -> Component.m_237113_("§a体现了社会主义制度的优越性，实现了真正的共同富裕"), false);
            source.m_288197_(() -> Component.m_237113_("§a继续保持经验共享机制，带动萌新发展！"), false);
        } else if (levelGap <= 10) {
            source.m_288197_(() -> Component.m_237113_("§e◆ 和谐发展区域 ◆"), false);
            source.m_288197_(() -> Component.m_237113_("§e当前服务器贫富差距较小，社会结构相对稳定"), false);
            source.m_288197_(() -> Component.m_237113_("§e同步富裕计划正在良好运行中"), false);
            source.m_288197_(() -> Component.m_237113_("§e鼓励低经验玩家多打怪升级，获得更多经验共享"), false);
        } else if (levelGap <= 20) {
            source.m_288197_(() -> Component.m_237113_("§6■ 发展不平衡区域 ■"), false);
            source.m_288197_(() -> Component.m_237113_("§6当前服务器贫富差距明显，存在一定程度的经验分配不均"), false);
            source.m_288197_(() -> Component.m_237113_("§6同步富裕计划正在发挥作用，但需要更多努力"), false);
            source.m_288197_(() -> Component.m_237113_("§6建议高等级玩家多带萌新打怪，分享经验"), false);
            source.m_288197_(() -> Component.m_237113_("§6鼓励低经验玩家积极参与游戏活动"), false);
        } else if (levelGap <= 30) {
            source.m_288197_(() -> Component.m_237113_("§c▲ 贫富分化严重区域 ▲"), false);
            source.m_288197_(() -> Component.m_237113_("§c当前服务器贫富差距较大，经验分配严重不均"), false);
            source.m_288197_(() -> Component.m_237113_("§c同步富裕计划需要进一步加强执行力度"), false);
            source.m_288197_(() -> Component.m_237113_("§c建议高等级玩家主动帮助萌新，分享打怪技巧"), false);
            source.m_288197_(() -> Component.m_237113_("§c鼓励低经验玩家组队打怪，提高升级效率"), false);
        } else {
            source.m_288197_(() -> Component.m_237113_("§4⚠ 极端贫富分化区域 ⚠"), false);
            source.m_288197_(() -> Component.m_237113_("§4当前服务器贫富差距极其严重，经验分配极度不公"), false);
            source.m_288197_(() -> Component.m_237113_("§4同步富裕计划面临严峻挑战，需要全员参与"), false);
            source.m_288197_(() -> Component.m_237113_("§4高等级玩家必须主动承担带动责任"), false);
            source.m_288197_(() -> Component.m_237113_("§4低经验玩家要勇敢挑战更高难度怪物"), false);
            source.m_288197_(() -> Component.m_237113_("§4全员共同努力，实现真正的共同富裕！"), false);
        }
        
        // This closing line prints after whichever band was chosen.
        source.m_288197_(() -> Component.m_237113_("§6=== 统计总结完毕 ==="), false);
    }
}
