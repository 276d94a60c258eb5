// Stand-in for the Bukkit API's Server and a Minecraft server: loads the plugin jars in plugins/ and reads console lines.
package org.bukkit;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.bukkit.command.CommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.player.PlayerChatEvent;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;
import org.bukkit.event.server.ServerCommandEvent;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private static final Pattern PLAYER_LINE = Pattern.compile("(\\w+)> (.*)");
	private final PluginManager pluginManager = new PluginManager();
	private final Map<String, PluginCommand> commands = new HashMap<>();
	private final Map<String, Player> players = new HashMap<>();
	private final Set<String> ops = new HashSet<>();
	private final CommandSender console = new CommandSender(this, "CONSOLE");

	public Server() {
		Bukkit.server = this;
		Logger root = Logger.getLogger("");
		for (Handler handler : root.getHandlers()) {
			root.removeHandler(handler);
		}
		root.addHandler(new Handler() {
			public void publish(LogRecord record) {
				System.out.println("[" + record.getLoggerName() + "] " + record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public static void main(String[] args) throws Exception {
		Server server = new Server();
		List<JavaPlugin> plugins = new ArrayList<>();
		File[] jars = new File("plugins").listFiles((dir, name) -> name.endsWith(".jar"));
		for (File jar : jars == null ? new File[0] : jars) {
			plugins.add(server.load(jar));
		}
		for (JavaPlugin plugin : plugins) {
			server.pluginManager.enablePlugin(plugin);
		}
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line = in.readLine(); line != null && !line.equals("stop"); line = in.readLine()) {
			server.type(line);
		}
		for (JavaPlugin plugin : plugins) {
			server.pluginManager.disablePlugin(plugin);
		}
	}

	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, getClass().getClassLoader());
		Map<String, Object> description;
		try (InputStream in = loader.getResourceAsStream("plugin.yml")) {
			description = new Yaml().load(in);
		}
		JavaPlugin plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getConstructor().newInstance();
		plugin.init(description, loader);
		for (Object name : ((Map<?, ?>) description.get("commands")).keySet()) {
			commands.put((String) name, new PluginCommand((String) name, plugin));
		}
		return plugin;
	}

	public void type(String line) {
		Matcher player = PLAYER_LINE.matcher(line);
		if (!player.matches()) {
			ServerCommandEvent event = new ServerCommandEvent(console, line);
			pluginManager.callEvent(event);
			dispatchCommand(console, event.getCommand());
			return;
		}
		Player sender = players.computeIfAbsent(player.group(1), name -> new Player(this, name));
		String text = player.group(2);
		boolean command = text.startsWith("/");
		PlayerChatEvent event = command ? new PlayerCommandPreprocessEvent(sender, text) : new PlayerChatEvent(sender, text);
		pluginManager.callEvent(event);
		if (event.isCancelled()) {
			return;
		}
		if (command) {
			dispatchCommand(sender, text.substring(1));
		} else {
			broadcastMessage("<" + sender.getName() + "> " + text);
		}
	}

	/**
	 * Every dispatch is printed as issued, console and plugin calls included; in Bukkit that line
	 * is logged only for commands that players type.
	 */
	public boolean dispatchCommand(CommandSender sender, String line) {
		System.out.println(sender.getName() + " issued server command: /" + line);
		String[] words = line.split(" ");
		String[] args = Arrays.copyOfRange(words, 1, words.length);
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command != null) {
			return command.execute(sender, words[0], args);
		}
		if (words[0].equalsIgnoreCase("op") && args.length == 1) {
			ops.add(args[0]);
			sender.sendMessage("Made " + args[0] + " a server operator");
			return true;
		}
		sender.sendMessage("Unknown command: " + words[0]);
		return false;
	}

	public boolean isOp(String name) {
		return ops.contains(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	/**
	 * Only an exact name of someone who has typed is found, where Bukkit's getPlayer also matches
	 * a name prefix, ignoring case.
	 */
	public Player getPlayer(String name) {
		return players.get(name);
	}

	/**
	 * Prints the line once and returns nothing, where Bukkit sends it to every player and the
	 * console and returns how many received it.
	 */
	public void broadcastMessage(String message) {
		System.out.println(message);
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public CommandSender getConsoleSender() {
		return console;
	}
}
