/*
 * Turns translation keys into chat text in one of eight built-in languages by formatting the
 * looked-up template with the caller's arguments. setPlayerLanguage stores a player's language
 * code in a static map keyed by the UUID from m_20148_. getTranslation asks detectPlayerLanguage
 * for a code, which reads the stored code through getPlayerLanguage and keeps it only if a table
 * exists for it, otherwise using zh_cn. The tables are filled once in the static initializer and
 * can be extended at runtime by addTranslation, which also makes a new code count as supported.
 */
package com.TalreZa.TalreZaMod;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.world.entity.player.Player;

public class TranslationHelper {
    /**
     * Maps a language code to its key-to-template table. Each built-in table holds the same twelve
     * keys, so a key found in one built-in language is found in all eight, while a table added
     * through addTranslation may hold only some keys.
     */
    private static final Map<String, Map<String, String>> TRANSLATIONS = new HashMap<>();
    /**
     * Holds only codes that were set explicitly, and a player with no entry reads as zh_cn. Stored
     * codes are not checked against TRANSLATIONS here, so an unsupported code is kept and only
     * rejected later during detection.
     */
    private static final Map<UUID, String> playerLanguages = new HashMap<>();
    
    static {
        // 中文 (zh_cn)
        Map<String, String> zhCN = new HashMap<>();
        // Arguments are read in order: the total amount (%d), the recipient text (%s), then the
        // per-person amount (%d). For example, args 30, "A, B", 15 produce "恭喜您，您的 30 经验值平摊给了 A,
        // B，平均每人 15 经验值".
        zhCN.put("talreza.experience_shared_from", "恭喜您，您的 %d 经验值平摊给了 %s，平均每人 %d 经验值");
        zhCN.put("talreza.experience_received_from", "恭喜您，获得来自 %s 玩家的 %d 平摊经验值");
        zhCN.put("talreza.plan_enabled", "共同富裕计划已启用");
        zhCN.put("talreza.plan_disabled", "共同富裕计划已禁用");
        zhCN.put("talreza.realtime_messaging_enabled", "实时消息功能已开启");
        zhCN.put("talreza.realtime_messaging_disabled", "实时消息功能已关闭");
        zhCN.put("talreza.daily_summary_enabled", "每日总结功能已开启");
        zhCN.put("talreza.daily_summary_disabled", "每日总结功能已关闭");
        zhCN.put("talreza.player_only", "该命令只能由玩家执行");
        zhCN.put("talreza.no_online_players", "没有在线玩家");
        zhCN.put("talreza.status_enabled", "开启");
        zhCN.put("talreza.status_disabled", "关闭");
        
        // 英语 (en_us)
        Map<String, String> enUS = new HashMap<>();
        enUS.put("talreza.experience_shared_from", "Congratulations! Your %d experience points have been shared with %s, averaging %d experience points per person");
        // Explicit indexes let the English wording put the amount before the name while callers
        // still pass (name, amount), so args "A", 12 render "...You received 12 shared experience
        // points from player A". French, German, Spanish and Russian use the same indexes.
        enUS.put("talreza.experience_received_from", "Congratulations! You received %2$d shared experience points from player %1$s");
        enUS.put("talreza.plan_enabled", "Common Prosperity Plan has been enabled");
        enUS.put("talreza.plan_disabled", "Common Prosperity Plan has been disabled");
        enUS.put("talreza.realtime_messaging_enabled", "Real-time messaging has been enabled");
        enUS.put("talreza.realtime_messaging_disabled", "Real-time messaging has been disabled");
        enUS.put("talreza.daily_summary_enabled", "Daily summary has been enabled");
        enUS.put("talreza.daily_summary_disabled", "Daily summary has been disabled");
        enUS.put("talreza.player_only", "This command can only be executed by a player");
        enUS.put("talreza.no_online_players", "No online players");
        enUS.put("talreza.status_enabled", "enabled");
        enUS.put("talreza.status_disabled", "disabled");
        
        // 日语 (ja_jp)
        Map<String, String> jaJP = new HashMap<>();
        jaJP.put("talreza.experience_shared_from", "おめでとうございます！あなたの %d 経験値が %s に均等に分配されました。一人当たり %d 経験値です");
        // Japanese and Korean, like Chinese, use a plain %s then %d, which reads the same (name,
        // amount) argument order as the indexed forms.
        jaJP.put("talreza.experience_received_from", "おめでとうございます！%s プレイヤーから %d の共有経験値を獲得しました");
        jaJP.put("talreza.plan_enabled", "共同富裕計画が有効になりました");
        jaJP.put("talreza.plan_disabled", "共同富裕計画が無効になりました");
        jaJP.put("talreza.realtime_messaging_enabled", "リアルタイムメッセージングが有効になりました");
        jaJP.put("talreza.realtime_messaging_disabled", "リアルタイムメッセージングが無効になりました");
        jaJP.put("talreza.daily_summary_enabled", "日次サマリーが有効になりました");
        jaJP.put("talreza.daily_summary_disabled", "日次サマリーが無効になりました");
        jaJP.put("talreza.player_only", "このコマンドはプレイヤーのみが実行できます");
        jaJP.put("talreza.no_online_players", "オンラインプレイヤーがいません");
        jaJP.put("talreza.status_enabled", "有効");
        jaJP.put("talreza.status_disabled", "無効");
        
        // 韩语 (ko_kr)
        Map<String, String> koKR = new HashMap<>();
        koKR.put("talreza.experience_shared_from", "축하합니다! 귀하의 %d 경험치가 %s에게 균등하게 분배되었습니다. 1인당 %d 경험치입니다");
        koKR.put("talreza.experience_received_from", "축하합니다! %s 플레이어로부터 %d 공유 경험치를 획득했습니다");
        koKR.put("talreza.plan_enabled", "공동 번영 계획이 활성화되었습니다");
        koKR.put("talreza.plan_disabled", "공동 번영 계획이 비활성화되었습니다");
        koKR.put("talreza.realtime_messaging_enabled", "실시간 메시징이 활성화되었습니다");
        koKR.put("talreza.realtime_messaging_disabled", "실시간 메시징이 비활성화되었습니다");
        koKR.put("talreza.daily_summary_enabled", "일일 요약이 활성화되었습니다");
        koKR.put("talreza.daily_summary_disabled", "일일 요약이 비활성화되었습니다");
        koKR.put("talreza.player_only", "이 명령은 플레이어만 실행할 수 있습니다");
        koKR.put("talreza.no_online_players", "온라인 플레이어가 없습니다");
        koKR.put("talreza.status_enabled", "활성화");
        koKR.put("talreza.status_disabled", "비활성화");
        
        // 法语 (fr_fr)
        Map<String, String> frFR = new HashMap<>();
        frFR.put("talreza.experience_shared_from", "Félicitations ! Vos %d points d'expérience ont été partagés avec %s, en moyenne %d points d'expérience par personne");
        frFR.put("talreza.experience_received_from", "Félicitations ! Vous avez reçu %2$d points d'expérience partagés du joueur %1$s");
        frFR.put("talreza.plan_enabled", "Plan de prospérité commune a été activé");
        frFR.put("talreza.plan_disabled", "Plan de prospérité commune a été désactivé");
        frFR.put("talreza.realtime_messaging_enabled", "Messagerie en temps réel a été activée");
        frFR.put("talreza.realtime_messaging_disabled", "Messagerie en temps réel a été désactivée");
        frFR.put("talreza.daily_summary_enabled", "Résumé quotidien a été activé");
        frFR.put("talreza.daily_summary_disabled", "Résumé quotidien a été désactivé");
        frFR.put("talreza.player_only", "Cette commande ne peut être exécutée que par un joueur");
        frFR.put("talreza.no_online_players", "Aucun joueur en ligne");
        frFR.put("talreza.status_enabled", "activé");
        frFR.put("talreza.status_disabled", "désactivé");
        
        // 德语 (de_de)
        Map<String, String> deDE = new HashMap<>();
        deDE.put("talreza.experience_shared_from", "Glückwunsch! Ihre %d Erfahrungspunkte wurden mit %s geteilt, durchschnittlich %d Erfahrungspunkte pro Person");
        deDE.put("talreza.experience_received_from", "Glückwunsch! Sie haben %2$d geteilte Erfahrungspunkte vom Spieler %1$s erhalten");
        deDE.put("talreza.plan_enabled", "Gemeinsamer Wohlstandsplan wurde aktiviert");
        deDE.put("talreza.plan_disabled", "Gemeinsamer Wohlstandsplan wurde deaktiviert");
        deDE.put("talreza.realtime_messaging_enabled", "Echtzeit-Nachrichten wurden aktiviert");
        deDE.put("talreza.realtime_messaging_disabled", "Echtzeit-Nachrichten wurden deaktiviert");
        deDE.put("talreza.daily_summary_enabled", "Tägliche Zusammenfassung wurde aktiviert");
        deDE.put("talreza.daily_summary_disabled", "Tägliche Zusammenfassung wurde deaktiviert");
        deDE.put("talreza.player_only", "Dieser Befehl kann nur von einem Spieler ausgeführt werden");
        deDE.put("talreza.no_online_players", "Keine Online-Spieler");
        deDE.put("talreza.status_enabled", "aktiviert");
        deDE.put("talreza.status_disabled", "deaktiviert");
        
        // 西班牙语 (es_es)
        Map<String, String> esES = new HashMap<>();
        esES.put("talreza.experience_shared_from", "¡Felicidades! Tus %d puntos de experiencia han sido compartidos con %s, un promedio de %d puntos de experiencia por persona");
        esES.put("talreza.experience_received_from", "¡Felicidades! Recibiste %2$d puntos de experiencia compartidos del jugador %1$s");
        esES.put("talreza.plan_enabled", "Plan de Prosperidad Común ha sido habilitado");
        esES.put("talreza.plan_disabled", "Plan de Prosperidad Común ha sido deshabilitado");
        esES.put("talreza.realtime_messaging_enabled", "Mensajería en tiempo real ha sido habilitada");
        esES.put("talreza.realtime_messaging_disabled", "Mensajería en tiempo real ha sido deshabilitada");
        esES.put("talreza.daily_summary_enabled", "Resumen diario ha sido habilitado");
        esES.put("talreza.daily_summary_disabled", "Resumen diario ha sido deshabilitado");
        esES.put("talreza.player_only", "Este comando solo puede ser ejecutado por un jugador");
        esES.put("talreza.no_online_players", "No hay jugadores en línea");
        esES.put("talreza.status_enabled", "habilitado");
        esES.put("talreza.status_disabled", "deshabilitado");
        
        // 俄语 (ru_ru)
        Map<String, String> ruRU = new HashMap<>();
        ruRU.put("talreza.experience_shared_from", "Поздравляем! Ваши %d очков опыта были распределены между %s, в среднем по %d очков опыта на человека");
        ruRU.put("talreza.experience_received_from", "Поздравляем! Вы получили %2$d общих очков опыта от игрока %1$s");
        ruRU.put("talreza.plan_enabled", "План общего процветания включен");
        ruRU.put("talreza.plan_disabled", "План общего процветания отключен");
        ruRU.put("talreza.realtime_messaging_enabled", "Функция мгновенных сообщений включена");
        ruRU.put("talreza.realtime_messaging_disabled", "Функция мгновенных сообщений отключена");
        ruRU.put("talreza.daily_summary_enabled", "Ежедневная сводка включена");
        ruRU.put("talreza.daily_summary_disabled", "Ежедневная сводка отключена");
        ruRU.put("talreza.player_only", "Эта команда может быть выполнена только игроком");
        ruRU.put("talreza.no_online_players", "Нет игроков в сети");
        ruRU.put("talreza.status_enabled", "включено");
        ruRU.put("talreza.status_disabled", "отключено");
        
        // Lookups are exact, case-sensitive string matches on these codes, so a code such as
        // "en_US" would not find the English table.
        TRANSLATIONS.put("zh_cn", zhCN);
        TRANSLATIONS.put("en_us", enUS);
        TRANSLATIONS.put("ja_jp", jaJP);
        TRANSLATIONS.put("ko_kr", koKR);
        TRANSLATIONS.put("fr_fr", frFR);
        TRANSLATIONS.put("de_de", deDE);
        TRANSLATIONS.put("es_es", esES);
        TRANSLATIONS.put("ru_ru", ruRU);
    }
    
    /**
     * 获取翻译文本
     * @param player 玩家
     * @param key 翻译键
     * @param args 格式化参数
     * @return 翻译后的文本
     */
    public static String getTranslation(Player player, String key, Object... args) {
        // detectPlayerLanguage only returns a code that is present in TRANSLATIONS, or zh_cn,
        // which the static initializer registers.
        String language = detectPlayerLanguage(player);
        Map<String, String> languageMap = TRANSLATIONS.get(language);
        
        if (languageMap == null) {
            languageMap = TRANSLATIONS.get("en_us");
        }
        
        String template = languageMap.get(key);
        // A key missing from the chosen table comes back unchanged and unformatted, with no retry
        // in another language. For example, a table added by addTranslation for "it_it" that holds
        // one key returns every other key verbatim.
        if (template == null) {
            return key; // 如果找不到翻译，返回键本身
        }
        
        // String.format applies the template's specifiers to args. A specifier whose argument is
        // missing or of the wrong type throws an IllegalFormatException subclass (for example, a
        // String passed where %d expects an integer), while extra args are ignored. A literal % in
        // a custom translation must be written as %% to survive this call.
        return String.format(template, args);
    }
    
    /**
     * 检测玩家语言
     * @param player 玩家
     * @return 语言代码
     */
    public static String detectPlayerLanguage(Player player) {
        // Used both for a null player and for a stored code that has no table.
        String defaultLanguage = "zh_cn";
        
        if (player == null) {
            return defaultLanguage;
        }
        
        // 尝试从玩家语言设置获取语言
        String playerLanguage = getPlayerLanguage(player);
        
        // A player with no stored code arrives here with zh_cn and keeps it, while a stored code
        // with no table, such as a mistyped one, also ends at zh_cn rather than en_us.
        if (TRANSLATIONS.containsKey(playerLanguage)) {
            return playerLanguage;
        }
        
        return defaultLanguage;
    }
    
    /**
     * 设置玩家语言
     * @param player 玩家
     * @param language 语言代码
     */
    public static void setPlayerLanguage(Player player, String language) {
        if (player != null) {
            // A null player is ignored silently, and a repeat call replaces the earlier code for
            // that UUID.
            playerLanguages.put(player.m_20148_(), language);
        }
    }
    
    /**
     * 获取玩家语言
     * @param player 玩家
     * @return 语言代码
     */
    public static String getPlayerLanguage(Player player) {
        if (player == null) {
            return "zh_cn";
        }
        // Returns the raw stored code even if no table exists for it, leaving the support check to
        // detectPlayerLanguage.
        return playerLanguages.getOrDefault(player.m_20148_(), "zh_cn");
    }
    
    /**
     * 添加自定义翻译
     * @param language 语言代码
     * @param key 翻译键
     * @param translation 翻译文本
     */
    public static void addTranslation(String language, String key, String translation) {
        // Creates an empty table for an unknown code, which makes that code supported from then
        // on. It also overwrites any existing template for the same key, including the built-in
        // ones.
        TRANSLATIONS.computeIfAbsent(language, k -> new HashMap<>()).put(key, translation);
    }
    
    /**
     * 获取支持的语言列表
     * @return 语言代码数组
     */
    public static String[] getSupportedLanguages() {
        // Returns a new array on each call, and its order follows HashMap iteration, so it is not
        // fixed.
        return TRANSLATIONS.keySet().toArray(new String[0]);
    }
    
    /**
     * 检查语言是否支持
     * @param language 语言代码
     * @return 是否支持
     */
    public static boolean isLanguageSupported(String language) {
        // Uses the same exact-match test on the table keys that detectPlayerLanguage applies, so a
        // code becomes supported as soon as addTranslation has created its table.
        return TRANSLATIONS.containsKey(language);
    }
}
