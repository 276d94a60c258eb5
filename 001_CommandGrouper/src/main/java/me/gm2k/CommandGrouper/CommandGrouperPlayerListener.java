/*
 * Passes each player command, before it runs, to a new ProcessCommands and cancels the original
 * when that call reports it handled it.
 */
package me.gm2k.CommandGrouper;

import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class CommandGrouperPlayerListener implements Listener {
	CommandGrouper _plugin;

	public CommandGrouperPlayerListener(CommandGrouper plugin){
		_plugin = plugin;
	}
	
	@EventHandler
	public void onPlayerCommandPreprocess(PlayerCommandPreprocessEvent event)
	{
		ProcessCommands commandHandler = new ProcessCommands(_plugin);
		// A true result cancels the event, so the typed alias does not also run as a normal
		// command.
		event.setCancelled(commandHandler.ProcessCommand(event.getPlayer(), event.getMessage()));
	}
}
