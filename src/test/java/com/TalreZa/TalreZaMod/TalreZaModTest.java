/*
 * Builds a server through Main, which loads the mod as Forge would, drives it with console lines
 * and checks the messages captured from standard output. Each test makes a new Main, so the online
 * players and ops start empty. The mod itself loads only once per JVM, so state it holds, such as
 * the last summary time, carries over between tests. That is why nextMorning only moves forward
 * and why the plan test switches the plan back on in a finally block. type returns only what its
 * own lines printed, and to narrows that to one player.
 */
package com.TalreZa.TalreZaMod;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import net.minecraft.server.Main;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

/**
 * 通过替身服务器加载模组（像 Forge 一样），用控制台输入检验每项功能
 */
class TalreZaModTest {
    /** 各差距对应的分析标题（含边界） */
    private static final Map<Integer, String> BRACKETS = Map.of(
        5, "§a★ 共同富裕示范区 ★", 6, "§e◆ 和谐发展区域 ◆", 10, "§e◆ 和谐发展区域 ◆",
        20, "§6■ 发展不平衡区域 ■", 21, "§c▲ 贫富分化严重区域 ▲", 30, "§c▲ 贫富分化严重区域 ▲",
        31, "§4⚠ 极端贫富分化区域 ⚠");
    /** 模组的状态在 JVM 内保留（上次总结时间也是），每次取的早晨都比上次晚两天 */
    private static long day = 1;

    private final ByteArrayOutputStream output = new ByteArrayOutputStream();
    private final PrintStream console = System.out;
    private Main server;

    @BeforeEach
    void start() throws Exception {
        System.setOut(new PrintStream(output, true, StandardCharsets.UTF_8));
        server = new Main();
    }

    @AfterEach
    void stop() {
        System.setOut(console);
    }

    /** 逐行输入控制台，返回这些行打印的消息 */
    private List<String> type(String... lines) {
        output.reset();
        for (String line : lines) {
            server.console(line);
        }
        return output.toString(StandardCharsets.UTF_8).lines().collect(Collectors.toList());
    }

    /** 某名玩家收到的消息 */
    private static List<String> to(String name, List<String> messages) {
        // Strips the "[name] " prefix, which is name.length() + 3 characters, for example 6 for
        // Ann.
        return messages.stream().filter(m -> m.startsWith("[" + name + "] "))
            .map(m -> m.substring(name.length() + 3)).collect(Collectors.toList());
    }

    /**
     * Each call adds two days, so day 1 becomes 3 and gives 3 * 24000 + 1000 = 73000. No test can
     * reuse a morning that was already summarized in this JVM.
     */
    private static long nextMorning() {
        day += 2;
        return day * 24000 + 1000;
    }

    @Test
    void loadedModRegistersExperienceCommand() {
        assertEquals(List.of("[Ann] §6=== 服务器玩家经验值统计 ===", "[Ann] §aAnn玩家_等级3", "[Ann] §e当前只有一名玩家，无法进行贫富差距分析"),
            type("join Ann 3", "Ann /experience seeall"));
    }

    @Test
    void seeAllListsPlayersByLevelThenGapAnalysis() {
        List<String> out = to("Dee", type("join Cid 12", "join Dee 3", "join Eve 7", "Dee /experience seeall"));
        // Players are listed by ascending level. The gap 12 - 3 = 9 gets the 6-to-10 heading, and
        // the average 22 / 3 prints as 7.3.
        assertEquals(List.of("§6=== 服务器玩家经验值统计 ===", "§aDee玩家_等级3", "§aEve玩家_等级7", "§aCid玩家_等级12",
            "§6=== 贫富差距分析 ===", String.format("§7最高等级: §c12§7, 最低等级: §a3§7, 等级差距: §e9, 平均等级: §b%.1f", 22 / 3.0),
            "§e◆ 和谐发展区域 ◆"), out.subList(0, 7));
        assertEquals("§6=== 统计总结完毕 ===", out.get(out.size() - 1));
    }

    @Test
    void seeAllGapBrackets() throws Exception {
        for (Map.Entry<Integer, String> bracket : BRACKETS.entrySet()) {
            // A fresh Main empties the player list, so only Lo and Hi are online and the gap
            // equals the key.
            server = new Main();
            assertTrue(type("join Lo 0", "join Hi " + bracket.getKey(), "Lo /experience seeall").contains("[Lo] " + bracket.getValue()));
        }
    }

    @Test
    void playerCommandsFailFromConsole() {
        assertEquals(List.of("[Server] 该命令只能由玩家执行", "[Server] 该命令只能由玩家执行", "[Server] 该命令只能由玩家执行", "[Server] 该命令只能由玩家执行"),
            type("/experience seeall", "/experience Realtimemessaging true", "/experience DailySummary true", "/experience language en_us"));
    }

    @Test
    void realtimeMessagingSwitchesOwnNotifications() {
        assertEquals(List.of("[Fay] §e实时消息提示已§c关闭", "[Fay] §7现在不会收到经验平摊的提示信息"),
            type("join Fay 5", "join Gus 9", "Fay /experience Realtimemessaging false"));
        // Gus at level 9 shares all 10 points with Fay, the only lower player, yet Fay prints
        // nothing because her notifications are off.
        assertEquals(List.of("[Gus] 恭喜您，您的 10 经验值平摊给了 Fay，平均每人 10 经验值"), type("xp Gus 10"));
        // The boolean argument rejects maybe, so the single line is the parse error sent back to
        // Fay.
        List<String> refused = type("Fay /experience Realtimemessaging maybe");
        assertEquals(1, refused.size());
        assertTrue(refused.get(0).startsWith("[Fay] "));
    }

    @Test
    void dailySummarySwitchReplies() {
        assertEquals(List.of("[Jay] §e每日总结功能已§c关闭", "[Jay] §7现在不会在起床时自动查看服务器经验统计"),
            type("join Jay 5", "Jay /experience DailySummary false"));
    }

    @Test
    void talreZaPlanIsForOpsAndStopsSharing() {
        type("join Kim 10", "join Lee 1", "Kim /experience language en_us");
        // Kim has permission 0 until the op line, so the subcommand is refused with one error
        // line.
        List<String> refused = type("Kim /experience TalreZaPlan false");
        assertEquals(1, refused.size());
        assertTrue(refused.get(0).startsWith("[Kim] "));
        try {
            assertEquals(List.of("[Kim] §6共同富裕计划已§c关闭", "[Kim] §7服务器已禁用经验平摊功能"), type("op Kim", "Kim /experience TalreZaPlan false"));
            // With sharing off, Kim keeps all 30 points. Level 10 costs 27, so Kim reaches 11 with
            // 3 left, and nobody is messaged.
            assertEquals(List.of(), type("xp Kim 30"));
            assertTrue(type("Lee /experience seeall").contains("[Lee] §aKim玩家_等级11"));
        } finally {
            // Runs from the console at permission 4 and turns the plan back on even if an
            // assertion failed, since the setting outlives this test.
            assertEquals(List.of("[Server] §6共同富裕计划已§a开启", "[Server] §7服务器已启用经验平摊功能"), type("/experience TalreZaPlan true"));
        }
    }

    @Test
    void languageSetsModMessagesForThatPlayer() {
        assertEquals(List.of("[Mia] §a语言已设置为: 日本語", "[Mia] §7现在模组消息将使用 日本語 显示"), type("join Mia 2", "Mia /experience language ja_jp"));
        // Ned at level 20 shares 10 with Mia, the only lower player, and Mia's notice comes in
        // Japanese.
        assertEquals(List.of("おめでとうございます！Ned プレイヤーから 10 の共有経験値を獲得しました"), to("Mia", type("join Ned 20", "xp Ned 10")));
        // 指令通知只有中英文，其他语言用英文
        assertEquals(List.of("[Mia] §eReal-time messaging has been §aenabled", "[Mia] §7You will receive experience sharing notifications"),
            type("Mia /experience Realtimemessaging true"));
    }

    @Test
    void translationFallbacks() {
        ServerPlayer oz = new ServerPlayer(new MinecraftServer(), "Oz", 0);
        assertEquals("zh_cn", TranslationHelper.detectPlayerLanguage(null));
        TranslationHelper.setPlayerLanguage(oz, "xx_xx");
        assertEquals("zh_cn", TranslationHelper.detectPlayerLanguage(oz));
        assertEquals("talreza.missing", TranslationHelper.getTranslation(oz, "talreza.missing"));
        TranslationHelper.addTranslation("xx_xx", "talreza.plan_enabled", "XX");
        assertTrue(TranslationHelper.isLanguageSupported("xx_xx"));
        assertTrue(List.of(TranslationHelper.getSupportedLanguages()).contains("xx_xx"));
        assertEquals("XX", TranslationHelper.getTranslation(oz, "talreza.plan_enabled"));
        // A key missing from the chosen language comes back as the key itself, not as text from
        // another language.
        assertEquals("talreza.plan_disabled", TranslationHelper.getTranslation(oz, "talreza.plan_disabled"));
    }

    @Test
    void gainIsSharedAmongLowerPlayers() {
        // 三人等级各不相同：Bob 收到的经验不再平摊给 Carol
        type("join Alice 10", "join Bob 1", "join Carol 0", "Bob /experience language en_us");
        // 30 split between Bob and Carol is 15 each. Bob goes from level 1 to 2 (cost 9, 6 left).
        // Alice stays at 10, although 30 points at cost 27 would have lifted her.
        List<String> out = type("xp Alice 30", "Carol /experience seeall");
        assertEquals(List.of("恭喜您，您的 30 经验值平摊给了 Bob、Carol，平均每人 15 经验值"), to("Alice", out));
        assertEquals(List.of("Congratulations! You received 15 shared experience points from player Alice"), to("Bob", out));
        assertTrue(out.containsAll(List.of(
            "[Carol] 恭喜您，获得来自 Alice 玩家的 15 平摊经验值", "[Carol] §aBob玩家_等级2", "[Carol] §aAlice玩家_等级10")));
    }

    @Test
    void nothingSharedWhenAloneZeroNobodyLowerOrShareRoundsToZero() {
        assertEquals(List.of(), type("join Pam 10", "xp Pam 30"));
        // 0 points, 1 point over three lower players (0 each), and Quin, who has nobody below
        // level 0, all share nothing.
        assertEquals(List.of(), type("join Quin 0", "join Rex 0", "join Sid 0", "xp Pam 0", "xp Pam 1", "xp Quin 5"));
        // Level 11 shows Pam kept her unshared points: 30 from level 10 passes the cost of 27.
        assertTrue(type("Quin /experience seeall").contains("[Quin] §aPam玩家_等级11"));
    }

    @Test
    void dailySummaryAtWakeUpForPlayersWithItOn() {
        type("join Tia 10", "join Uma 4", "join Vic 2", "Vic /experience DailySummary false");
        List<String> out = type("time " + nextMorning());
        // Vic turned the summary off but is still listed. The gap 10 - 2 = 8 gets the 6-to-10
        // heading, and the average 16 / 3 prints as 5.3.
        assertEquals(List.of("§6=== 每日服务器经验统计 ===", "§aVic玩家_等级2", "§aUma玩家_等级4", "§aTia玩家_等级10",
            "§6=== 贫富差距分析 ===", "§7最高等级: §c10§7, 最低等级: §a2§7, 等级差距: §e8",
            "§e◆ 和谐发展区域 ◆", "§e当前服务器贫富差距较小，社会结构相对稳定", "§e同步富裕计划正在良好运行中", "§e鼓励低经验玩家多打怪升级，获得更多经验共享",
            String.format("§7平均等级: §b%.1f", 16 / 3.0), "§6=== 每日统计总结完毕 ===", "§e祝您游戏愉快，共同建设美好服务器！"), to("Tia", out));
        assertEquals(13, to("Uma", out).size());
        assertEquals(List.of(), to("Vic", out));
    }

    @Test
    void dailySummaryOnlyInWindowOncePerDayWithOthersOnline() throws Exception {
        long morning = nextMorning();
        assertEquals(List.of(), type("join Wes 0", "time " + morning));
        // An earlier day's morning, tick 999 and tick 1100 of this day all give nothing.
        assertEquals(List.of(), type("join Xia 3", "time 1000", "time " + (morning - 1), "time " + (morning + 100)));
        // Tick 1099 still falls inside the window. Two players get 12 lines each, one player line
        // fewer than Tia's 13.
        assertEquals(24, type("time " + (morning + 99)).size());
        assertEquals(List.of(), type("time " + (morning + 99)));
        for (Map.Entry<Integer, String> bracket : BRACKETS.entrySet()) {
            server = new Main();
            assertTrue(type("join Lo 0", "join Hi " + bracket.getKey(), "time " + nextMorning()).contains("[Lo] " + bracket.getValue()));
        }
    }
}
