// Minecraft 服务器启动类的替身：像 Forge 一样加载模组，再从控制台读入玩家的动作
package net.minecraft.server;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

import net.minecraft.commands.CommandSourceStack;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.RegisterCommandsEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.common.Mod;

/**
 * The game's Main boots a dedicated server; this one builds an in-memory server and drives it from
 * console lines.
 */
public class Main {
    /** 模组每个 JVM 只加载一次，像游戏一样；每次开服都重新注册命令 */
    private static boolean modsLoaded;
    private final MinecraftServer server = new MinecraftServer();
    private final Set<ServerPlayer> ops = new HashSet<>();

    public Main() throws Exception {
        // Mod classes are constructed only by the first Main in a JVM, so their listeners and
        // static state carry over. Each later Main only re-posts command registration to its own
        // new dispatcher.
        if (!modsLoaded) {
            loadMods();
            modsLoaded = true;
        }
        MinecraftForge.EVENT_BUS.post(new RegisterCommandsEvent(server.dispatcher));
    }

    public static void main(String[] args) throws Exception {
        Main main = new Main();
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        for (String line = in.readLine(); line != null; line = in.readLine()) {
            try {
                main.console(line);
            } catch (RuntimeException e) {
                System.out.println("[Server] 无法执行: " + line + " (" + e + ")");
            }
        }
    }

    /**
     * 从含 META-INF/mods.toml 的类路径条目（jar 或 classes 目录）里构造 @Mod 类，注册 @Mod.EventBusSubscriber 类
     */
    private static void loadMods() throws Exception {
        for (URL toml : Collections.list(Main.class.getClassLoader().getResources("META-INF/mods.toml"))) {
            Path root = toml.getProtocol().equals("jar")
                ? FileSystems.newFileSystem(toml.toURI(), Map.of()).getPath("/")
                : Path.of(toml.toURI()).getParent().getParent();
            List<Path> classFiles;
            try (Stream<Path> files = Files.walk(root)) {
                classFiles = files.filter(file -> file.toString().endsWith(".class")).collect(Collectors.toList());
            }
            for (Path file : classFiles) {
                String name = root.relativize(file).toString().replace('/', '.');
                Class<?> type = Class.forName(name.substring(0, name.length() - ".class".length()));
                if (type.isAnnotationPresent(Mod.class)) {
                    type.getConstructor().newInstance();
                }
                if (type.isAnnotationPresent(Mod.EventBusSubscriber.class)) {
                    MinecraftForge.EVENT_BUS.register(type);
                }
            }
        }
    }

    /**
     * 执行一行控制台输入：join NAME LEVEL、op NAME、xp NAME POINTS、time TICKS、NAME /命令 或 /命令
     */
    public void console(String line) {
        String[] words = line.trim().split(" +");
        switch (words[0]) {
            case "join" -> server.playerList.m_11314_().add(new ServerPlayer(server, words[1], Integer.parseInt(words[2])));
            case "op" -> ops.add(player(words[1]));
            case "xp" -> player(words[1]).m_6756_(Integer.parseInt(words[2]));
            case "time" -> {
                server.overworld.setDayTime(Long.parseLong(words[1]));
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, server));
                MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, server));
            }
            // 命令是第一个 / 之后的部分；以 / 开头的行来自控制台
            default -> command(words[0].startsWith("/") ? null : player(words[0]), line.substring(line.indexOf('/') + 1));
        }
    }

    private ServerPlayer player(String name) {
        return server.playerList.m_11314_().stream()
            .filter(player -> player.m_5446_().getString().equals(name))
            .findFirst().orElseThrow(() -> new IllegalArgumentException("没有这名玩家: " + name));
    }

    /**
     * 玩家（控制台为 null，权限 4）输入一条命令；解析器拒绝时把错误告诉输入的一方
     */
    private void command(ServerPlayer player, String command) {
        CommandSourceStack source = new CommandSourceStack(player, player == null || ops.contains(player) ? 4 : 0);
        try {
            server.dispatcher.execute(command, source);
        } catch (CommandSyntaxException e) {
            source.m_81352_(Component.m_237113_(e.getMessage()));
        }
    }
}
