package me.gm2k.CommandGrouper;

import java.util.logging.Logger;

import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.plugin.java.JavaPlugin;

/**
 * Bukkit plugin that expands configured command aliases into one or more server commands, for
 * players and the console alike.
 */
public class CommandGrouper extends JavaPlugin {
	
	Logger log;

	private boolean _isListening;
	
	public void onEnable()
	{
		try
		{
			// Set first so the listeners registered below act on commands as soon as they are
			// wired up.
			_isListening = true;
			
			// Writes the bundled config.yml only when none exists, so the "commands" section is
			// there to read.
			this.saveDefaultConfig();
			
			//initialize logger
			this.log = this.getLogger();
			
			//register listeners
			this.getServer().getPluginManager().registerEvents(new CommandGrouperPlayerListener(this), this);
			this.getServer().getPluginManager().registerEvents(new CommandGrouperServerListener(this), this);
			
			//notify that the plugin has been enabled in the server console
			this.log.info("CommandGrouper has been enabled!");
		}
		catch (Exception e)
		{
			this.log.severe("Error enabling CommandGrouper!");
		}
	}
	
	public void onDisable()
	{
		//set listener state to false
		_isListening = false;
		
		//console log if disable was successful (shouldn't be able to fail)
		this.log.info("CommandGrouper has been disabled!");
	}

	//method to check current listening state
	public boolean IsListening()
	{
		return _isListening;
	}
		
	/**
	 * Handles the placeholder command the server listener swaps in, so a handled console command
	 * counts as done and shows no usage text.
	 */
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args)
	{
		if (cmd.getName().equalsIgnoreCase("commandgrouper")){
			return true;
		}
		return false;
	}		
}
