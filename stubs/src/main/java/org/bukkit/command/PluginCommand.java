// Stand-in for the Bukkit API's PluginCommand: a command from a plugin.yml, run by that plugin's onCommand.
package org.bukkit.command;

import org.bukkit.plugin.java.JavaPlugin;

public class PluginCommand extends Command {
	private final JavaPlugin plugin;

	public PluginCommand(String name, JavaPlugin plugin) {
		super(name);
		this.plugin = plugin;
	}

	public boolean execute(CommandSender sender, String label, String[] args) {
		return plugin.onCommand(sender, this, label, args);
	}
}
