package me.gm2k.CommandGrouper;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;

import org.bukkit.Server;
import org.bukkit.plugin.java.JavaPlugin;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

// Runs in target/server (see the root pom), loading the plugin from target/classes as the stand-in server loads a jar.
class CommandGrouperTest {
	/**
	 * Collects everything the server, its players and its loggers print, because standard output
	 * is pointed here before the plugin is enabled.
	 */
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();
	private final Path config = Path.of("plugins/CommandGrouper/config.yml");
	private Server server;
	private JavaPlugin plugin;

	@BeforeEach
	void start() throws Exception {
		// Deleting the file first means each test's first enable begins from the bundled defaults,
		// not from a file an earlier test edited.
		Files.deleteIfExists(config);
		// Redirecting before enable() lets the first test see the enable message.
		System.setOut(new PrintStream(out, true));
		enable();
	}

	/**
	 * A new Server replaces the one held by Bukkit, and the plugin is loaded again, so calling
	 * this a second time acts like a restart that rereads config.yml from disk.
	 */
	private void enable() throws Exception {
		server = new Server();
		plugin = server.load(new File("../classes"));
		server.getPluginManager().enablePlugin(plugin);
	}

	/**
	 * Clearing the buffer first makes the result hold only what these lines printed.
	 */
	private String type(String... lines) {
		out.reset();
		for (String line : lines) {
			server.type(line);
		}
		return out.toString();
	}

	@Test
	void startWritesTheBundledConfigOnlyOnceAndStopEndsExpansion() throws Exception {
		assertTrue(out.toString().contains("[CommandGrouper] CommandGrouper has been enabled!"));
		// Byte-for-byte equality shows that the default config is copied as it is, not dumped
		// again from parsed values.
		assertEquals(Files.readString(Path.of("../classes/config.yml")), Files.readString(config));

		Files.writeString(config, "commands:\n  /hi:\n    run:\n    - /wave\n");
		server.getPluginManager().disablePlugin(plugin);
		assertTrue(out.toString().contains("[CommandGrouper] CommandGrouper has been disabled!"));
		// Once disabled, the plugin's listeners are skipped, so the alias falls through to the
		// server as an unknown command.
		assertTrue(type("Bob> /hi").contains("Unknown command: hi"));

		// Re-enabling keeps the edited file and runs its single alias, which shows the bundled
		// config is written only when none exists.
		enable();
		assertTrue(type("Bob> /hi").contains("Bob issued server command: /wave"));
	}

	@Test
	void playerAliasRunsEachLineAsThePlayerWithQuotedArgumentsAsOne() {
		String shown = type("Bob> /starter Alice", "Bob> /greet Alice \"good morning\"");
		assertTrue(shown.contains("[CommandGrouper] Bob tried the command: starter Alice"));
		assertTrue(shown.contains("Bob issued server command: /give Alice stone_sword 1\n"));
		assertTrue(shown.contains("Bob issued server command: /give Alice bread 5\n"));
		assertTrue(shown.contains("Bob issued server command: /tell Alice good morning\n"));
		// The alias line itself is never dispatched; only the lines it expands to are.
		assertFalse(shown.contains("/starter"));
	}

	@Test
	void wrongArgumentCountSendsUsageAndRunsNothing() {
		String shown = type("Bob> /greet Alice", "Bob> /starter");
		// Exact equality proves that nothing was dispatched, since every dispatch prints an
		// "issued server command" line.
		assertEquals("[CommandGrouper] Bob tried the command: greet Alice\n[to Bob] Command Usage: /greet %player% %text%\n"
				+ "[CommandGrouper] Bob tried the command: starter\n[to Bob] Command Usage: /starter %player%\n", shown);
	}

	@Test
	void consoleAliasRunsAsTheConsoleAndIsAnsweredSilently() {
		String shown = type("starter Carol");
		assertTrue(shown.contains("CONSOLE issued server command: /give Carol bread 5\n"));
		// After running its lines, the console alias is rewritten into the plugin's own command,
		// so no "Unknown command" follows.
		assertTrue(shown.endsWith("CONSOLE issued server command: /commandgrouper\n"));
		assertFalse(shown.contains("/starter"));
	}

	@Test
	void otherCommandsRunAsTyped() {
		assertTrue(type("Bob> /spawn").contains("Bob issued server command: /spawn\n[to Bob] Unknown command: spawn"));
		assertTrue(type("op Bob").contains("CONSOLE issued server command: /op Bob\nMade Bob a server operator"));
	}
}
