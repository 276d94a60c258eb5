package me.ludo0777.plugins.chatcensor;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

/**
 * Installs the jar at the plugin's address to its update path. Both are read when checking, as
 * ChatCensor makes this before setting them.
 */
public class Updater {
	private final ChatCensor plugin;

	public Updater(ChatCensor plugin) {
		this.plugin = plugin;
	}

	/** Returns true only when a different jar was written to the update path. */
	public boolean updateCheck() {
		try {
			byte[] latest;
			try (InputStream in = new URL(plugin.address).openStream()) {
				latest = in.readAllBytes();
			}
			Path installed = Paths.get(plugin.updatepath);
			// A missing file counts as different, so the first check always installs whatever the
			// address serves.
			if (Files.exists(installed) && Arrays.equals(latest, Files.readAllBytes(installed))) {
				System.out.println("[ChatCensor] ChatCensor is up to date.");
				return false;
			}
			Files.write(installed, latest);
			return true;
		} catch (IOException e) {
			// A refused connection or a failed write both land here and report no update, as an
			// unchanged jar does.
			System.out.println("[ChatCensor] Could not check for updates: " + e);
			return false;
		}
	}
}
