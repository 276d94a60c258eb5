package me.ludo0777.plugins.chatcensor;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;

import org.bukkit.Server;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.yaml.snakeyaml.Yaml;

import com.sun.net.httpserver.HttpServer;

// Runs in target/server (see the root pom), loading the plugin from target/classes as the stand-in server loads a jar.
class ChatCensorTest {
	// Nothing listens on port 1, so the update check fails there as it does with no network.
	private static final String UNREACHABLE = "http://127.0.0.1:1/ChatCensor.jar";
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Path config = Path.of("plugins/ChatCensor/config.yml");
	private final Path chatLog = Path.of("plugins/ChatCensor/chat.log");
	/**
	 * The update path where served bytes are expected to be written.
	 */
	private final Path jar = Path.of("plugins/ChatCensor.jar");
	private Server server;
	private ChatCensor plugin;

	@BeforeEach
	void clean() throws Exception {
		Files.createDirectories(config.getParent());
		Files.deleteIfExists(config);
		Files.deleteIfExists(chatLog);
		Files.deleteIfExists(jar);
		// muted is static, so it outlives each plugin instance; without this, mutes from one test
		// would leak into the next.
		ChatCensor.muted.clear();
		System.setOut(new PrintStream(out, true));
	}

	private String start(String address) throws Exception {
		out.reset();
		server = new Server();
		plugin = (ChatCensor) server.load(new File("../classes"));
		// This must be set between load and enable, because the update check reads it during
		// onEnable.
		plugin.address = address;
		server.getPluginManager().enablePlugin(plugin);
		return out.toString();
	}

	private String type(String... lines) {
		out.reset();
		for (String line : lines) {
			server.type(line);
		}
		return out.toString();
	}

	@Test
	void startWritesEveryDefaultAndStopSaysDisabled() throws Exception {
		String shown = start(UNREACHABLE);
		assertTrue(shown.matches("\\[ChatCensor\\] Checking for updates...\n\\[ChatCensor\\] Could not check .*\nChatCensor v1.0 is now enabled!\n"), shown);
		// The config is compared as parsed YAML because saving dumps the values again, so only the
		// content, not the layout, has to match.
		Map<?, ?> bundled = new Yaml().load(Files.readString(Path.of("../classes/config.yml")));
		assertEquals(bundled, new Yaml().load(Files.readString(config)));

		out.reset();
		server.getPluginManager().disablePlugin(plugin);
		assertEquals("ChatCensor v1.0 is now disabled!\n", out.toString());
	}

	@Test
	void newerJarIsInstalledAndTheSameJarLeavesThePluginEnabled() throws Exception {
		byte[] served = "newer jar".getBytes();
		// Port 0 lets the system choose a free port, which is read back when the address is built.
		HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		http.createContext("/", exchange -> {
			exchange.sendResponseHeaders(200, served.length);
			exchange.getResponseBody().write(served);
			exchange.close();
		});
		http.start();
		try {
			String address = "http://127.0.0.1:" + http.getAddress().getPort() + "/ChatCensor.jar";
			String shown = start(address);
			assertArrayEquals(served, Files.readAllBytes(jar));
			// Splitting into 21 pieces means the message was printed 20 times; text follows the
			// last occurrence, so the trailing empties that split drops do not lower the count.
			assertEquals(21, shown.split("has been updated. Please reload the server to enable it!").length);
			// After installing an update the plugin disables itself and never prints its enabled
			// line.
			assertTrue(shown.contains("ChatCensor v1.0 is now disabled!") && !shown.contains("enabled!\n"));
			// With the plugin disabled, its listeners are skipped, so even a banned word is
			// broadcast unchanged.
			assertTrue(type("Bob> badword").contains("<Bob> badword"));

			// Serving the same bytes again makes the Updater report no change, so the second start
			// enables the plugin.
			assertTrue(start(address).endsWith("ChatCensor is up to date.\nChatCensor v1.0 is now enabled!\n"));
		} finally {
			http.stop(0);
		}
	}

	@Test
	void ccCommandsNeedPermissionAndTellThePlayer() throws Exception {
		start(UNREACHABLE);
		assertTrue(type("cc").contains("/cc mute <player> (Mute a player)\n/cc unmute <player> (Unmute a player)\n"));
		assertTrue(type("Bob> hello", "cc mute Bob").contains("Bob has been muted.\n[to Bob] \u00a7c[ChatCensor] You have been muted."));
		// Once Bob is an op he passes the permission check, and replies go to him as the sender.
		// Zed has never typed, so he is reported as not online.
		String shown = type("op Bob", "Bob> /cc unmute Bob", "cc mute Zed");
		assertTrue(shown.contains("[to Bob] \u00a7c[ChatCensor] Bob has been unmuted.\n[to Bob] \u00a7c[ChatCensor] You have been unmuted."));
		assertTrue(shown.contains("Zed is not online."));

		// Carol is not an op, so her command sends nothing to anyone, not even a refusal, and Bob
		// stays unmuted.
		assertFalse(type("Carol> hi", "Carol> /cc mute Bob").contains("[to "));
		assertFalse(ChatCensor.muted.contains("Bob"));

		// The file is edited on disk and then cc reload rereads it, so the new text shows up in
		// the next warning.
		Files.writeString(config, Files.readString(config).replace("that word is not allowed here.", "mind your words."));
		assertTrue(type("cc reload").contains("Configuration file reloaded!"));
		assertTrue(type("Carol> rude").contains("Sorry Carol, mind your words."));
	}

	@Test
	void everyChatLineIsLoggedWithDateAndTime() throws Exception {
		start(UNREACHABLE);
		assertTrue(type("Bob> hello there").contains("<Bob> hello there"));
		// One line per message: a yyyy/MM/dd date, 12-hour time with AM or PM, then the name and
		// the text.
		assertTrue(Files.readString(chatLog).matches("\\[\\d{4}/\\d\\d/\\d\\d \\d\\d:\\d\\d:\\d\\d [AP]M\\] Bob: hello there\n"));
	}

	@Test
	void mutedPlayersChatIsCancelled() throws Exception {
		start(UNREACHABLE);
		// A muted player's chat is cancelled before broadcast, and only the player gets the
		// notice.
		assertTrue(type("Bob> hi", "cc mute Bob", "Bob> can you hear me").endsWith("[to Bob] \u00a7cYou are muted.\n"));
	}

	@Test
	void bannedWordCancelsChatAndRunsEverySwitchedOnPunishment() throws Exception {
		start(UNREACHABLE);
		// Replacing every "false" in the config with "true" switches each punishment on.
		Files.writeString(config, Files.readString(config).replace("false", "true"));
		type("cc reload");

		String shown = type("Bob> what a BadWord that was, rude");
		assertFalse(shown.contains("<Bob>"));
		// Two pieces mean one announcement, even though the line holds two banned words in mixed
		// case.
		assertEquals(2, shown.split("used a banned word!").length);
		for (String expected : new String[] { "[to Bob] \u00a7c[ChatCensor] \u00a7fSorry Bob, that word is not allowed here.",
				"\u00a7fBob used a banned word!", "Lightning effect strikes at Bob", "Lightning strikes at Bob",
				"Bob is set on fire for 100 ticks", "Bob was kicked: Watch your language!", "Bob's health is now 0",
				"Bob's food level is now 5", "Bob's health is now 10", "Bob has been muted." }) {
			assertTrue(shown.contains(expected + "\n"), expected);
		}

		assertTrue(type("op Alice", "Alice> badword").contains("<Alice> badword"));
	}
}
