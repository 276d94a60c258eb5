// Stand-in for the Bukkit API's JavaPlugin: a plugin's base class, its config.yml kept in plugins/<name>/.
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.util.Map;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.yaml.snakeyaml.Yaml;

public class JavaPlugin {
	private String name;
	private Object version;
	private ClassLoader loader;
	private File configFile;
	private FileConfiguration config;

	public void init(Map<String, Object> description, ClassLoader loader) {
		name = (String) description.get("name");
		version = description.get("version");
		this.loader = loader;
		configFile = new File("plugins" + File.separator + name, "config.yml");
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public boolean onCommand(CommandSender sender, Command command, String label, String[] args) {
		return false;
	}

	/**
	 * Returns the newest Server through Bukkit's static field, not the one that loaded this plugin
	 * as in Bukkit.
	 */
	public Server getServer() {
		return Bukkit.getServer();
	}

	public Logger getLogger() {
		return Logger.getLogger(name);
	}

	public FileConfiguration getConfig() {
		if (config == null) {
			reloadConfig();
		}
		return config;
	}

	public void reloadConfig() {
		try (InputStream defaults = loader.getResourceAsStream("config.yml")) {
			Yaml yaml = new Yaml();
			config = new FileConfiguration(configFile.exists() ? yaml.load(Files.readString(configFile.toPath())) : null, yaml.load(defaults));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveConfig() {
		try {
			getConfig().save(configFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	public void saveDefaultConfig() {
		if (configFile.exists()) {
			return;
		}
		configFile.getParentFile().mkdirs();
		try (InputStream defaults = loader.getResourceAsStream("config.yml")) {
			Files.copy(defaults, configFile.toPath());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public String toString() {
		return name + " v" + version;
	}
}
