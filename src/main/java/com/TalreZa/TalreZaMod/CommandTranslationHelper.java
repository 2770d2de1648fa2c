/*
 * Looks up chat text for command feedback by key, choosing a Chinese or English table from the
 * language code that TranslationHelper.detectPlayerLanguage reports for the player. Both tables
 * are built once in the static block and keyed by "zh_cn" and "en_us". getCommandTranslation does
 * the lookup and the String.format step. getStatusWord and getEnabledStatusWord only pick between
 * two keys and delegate to it, so their words come from the same language table as the message
 * they fill.
 */
package com.TalreZa.TalreZaMod;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.world.entity.player.Player;

/**
 * 指令通知专用翻译辅助类，支持中英文自动切换
 */
public class CommandTranslationHelper {

    /**
     * Outer key is a language code and inner key a message key. The maps are only written in the
     * static block below, so both tables need the same key set, or one language shows the raw key
     * for the missing entry.
     */
    private static final Map<String, Map<String, String>> COMMAND_TRANSLATIONS = new HashMap<>();

    static {
        // 初始化中文翻译
        Map<String, String> zhCN = new HashMap<>();
        zhCN.put("command.player_only", "该命令只能由玩家执行");
        zhCN.put("command.no_online_players", "当前没有在线玩家");
        zhCN.put("command.realtime_messaging_enabled", "§e实时消息提示已§a开启");
        zhCN.put("command.realtime_messaging_disabled", "§e实时消息提示已§c关闭");
        // Templates ending in _status hold one %s slot, sized for a word from getStatusWord or
        // getEnabledStatusWord; the § codes are Minecraft chat colour prefixes.
        zhCN.put("command.realtime_messaging_status", "§7现在%s收到经验平摊的提示信息");
        zhCN.put("command.daily_summary_enabled", "§e每日总结功能已§a开启");
        zhCN.put("command.daily_summary_disabled", "§e每日总结功能已§c关闭");
        zhCN.put("command.daily_summary_status", "§7现在%s在起床时自动查看服务器经验统计");
        zhCN.put("command.common_prosperity_enabled", "§6共同富裕计划已§a开启");
        zhCN.put("command.common_prosperity_disabled", "§6共同富裕计划已§c关闭");
        zhCN.put("command.common_prosperity_status", "§7服务器%s经验平摊功能");
        zhCN.put("command.will", "会");
        zhCN.put("command.will_not", "不会");
        zhCN.put("command.enabled", "已启用");
        zhCN.put("command.disabled", "已禁用");

        // 初始化英文翻译
        Map<String, String> enUS = new HashMap<>();
        enUS.put("command.player_only", "This command can only be executed by players");
        enUS.put("command.no_online_players", "There are no online players currently");
        enUS.put("command.realtime_messaging_enabled", "§eReal-time messaging has been §aenabled");
        enUS.put("command.realtime_messaging_disabled", "§eReal-time messaging has been §cdisabled");
        enUS.put("command.realtime_messaging_status", "§7You %s receive experience sharing notifications");
        enUS.put("command.daily_summary_enabled", "§eDaily summary has been §aenabled");
        enUS.put("command.daily_summary_disabled", "§eDaily summary has been §cdisabled");
        enUS.put("command.daily_summary_status", "§7You %s automatically view server experience statistics when waking up");
        enUS.put("command.common_prosperity_enabled", "§6Common Prosperity Plan has been §aenabled");
        enUS.put("command.common_prosperity_disabled", "§6Common Prosperity Plan has been §cdisabled");
        enUS.put("command.common_prosperity_status", "§7Server %s experience sharing function");
        enUS.put("command.will", "will");
        enUS.put("command.will_not", "will not");
        enUS.put("command.enabled", "has enabled");
        enUS.put("command.disabled", "has disabled");

        // These codes must match what detectPlayerLanguage returns; any other code drops to the
        // en_us table in getCommandTranslation.
        COMMAND_TRANSLATIONS.put("zh_cn", zhCN);
        COMMAND_TRANSLATIONS.put("en_us", enUS);
    }

    /**
     * 获取指令通知的翻译文本
     */
    public static String getCommandTranslation(Player player, String key, Object... args) {
        String language = TranslationHelper.detectPlayerLanguage(player);
        Map<String, String> languageMap = COMMAND_TRANSLATIONS.get(language);

        // Covers unregistered codes and a null code alike, since HashMap.get returns null for
        // both, so such a player still gets English text.
        if (languageMap == null) {
            languageMap = COMMAND_TRANSLATIONS.get("en_us");
        }

        String template = languageMap.get(key);
        if (template == null) {
            // 如果找不到翻译，返回key本身
            return key;
        }

        // args fill the %s slots in order; for en_us, key command.realtime_messaging_status with
        // "will" gives "§7You will receive experience sharing notifications". A key returned
        // unchanged above is never formatted, so its args are dropped.
        return String.format(template, args);
    }

    /**
     * 获取状态描述词（"会"或"不会"）
     */
    public static String getStatusWord(Player player, boolean enabled) {
        // No format arguments are passed, which fits because the four word entries contain no %
        // slots.
        String key = enabled ? "command.will" : "command.will_not";
        return getCommandTranslation(player, key);
    }

    /**
     * 获取启用状态描述词（"已启用"或"已禁用"）
     */
    public static String getEnabledStatusWord(Player player, boolean enabled) {
        String key = enabled ? "command.enabled" : "command.disabled";
        return getCommandTranslation(player, key);
    }
}
