/*
 * Sends each console command through a new ProcessCommands; handled commands are swapped for the
 * plugin's own command before the server runs them.
 */
package me.gm2k.CommandGrouper;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.server.ServerCommandEvent;

public class CommandGrouperServerListener implements Listener {
	CommandGrouper _plugin;

	public CommandGrouperServerListener(CommandGrouper plugin){
		_plugin = plugin;
	}

	@EventHandler
	public void onServerCommandEvent(ServerCommandEvent event) {
		ProcessCommands commandHandler = new ProcessCommands(_plugin);
		if (commandHandler.ProcessCommand(event.getSender(), event.getCommand())) {
			// The plugin's onCommand just returns true for this name.
			event.setCommand("commandgrouper");
		}
	}
}
