/*
 * Enables the plugin only when the update check returns false; it then writes out default config
 * values and creates the chat listener. It also handles the cc command. With no arguments it
 * prints help, and with one argument it can reload the config. With two or more it mutes or
 * unmutes an online player by adding or removing their name in the static muted list, which the
 * listener checks on every chat message.
 */
package me.ludo0777.plugins.chatcensor;

import java.io.File;
import java.util.ArrayList;
import java.util.logging.Logger;

import org.bukkit.ChatColor;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.entity.Player;
import org.bukkit.plugin.java.JavaPlugin;

public class ChatCensor extends JavaPlugin {
	public FileConfiguration options;
	public static ChatCensor plugin;
	public static final Logger logger = Logger.getLogger("Minecraft");
	public ServerChatPlayerListener playerListener;
	/**
	 * Holds player names rather than Player objects, so a mute is matched by name; being static,
	 * the listener reads it through the class without needing this instance.
	 */
	public static ArrayList <String> muted = new ArrayList<String>();
	Updater upd = new Updater(this);
	public String address = "https://updates.example/plugins/ChatCensor.jar";
	public String updatepath = ("plugins" + File.separator + "ChatCensor.jar");
	 
	@Override
	public void onDisable()
	{
		System.out.println(this + " is now disabled!");
	}
	 
	@Override
	public void onEnable()
	{
		System.out.println("[ChatCensor] Checking for updates...");
		// A freshly downloaded update only takes effect after a reload, so stay disabled until then
		if(upd.updateCheck()){
			getServer().getPluginManager().disablePlugin(this);
			for(int i =0;i < 20;i++){
			System.out.println("[ChatCensor] ChatCensor has been updated. Please reload the server to enable it!");
			}
		}else{
		
		// copyDefaults(true) fills keys missing from config.yml with the defaults bundled in the
		// plugin jar, and saveConfig writes them out, so the listener's getBoolean, getInt and
		// getString lookups find set values.
		this.getConfig().options().copyDefaults(true);
			saveConfig();
		// The listener registers itself with the plugin manager in its constructor, so no separate
		// registration call is needed here.
		playerListener = new ServerChatPlayerListener(this);
		System.out.println(this + " is now enabled!");
		}
	}
	 
	@Override
	public boolean onCommand(CommandSender sender, Command cmd, String commandLabel, String[] args) 
	{
		// A different command or a sender without CC.commands falls through to return true, so
		// nothing is sent back and Bukkit prints no usage text.
		if(cmd.getName().equalsIgnoreCase("cc") && sender.hasPermission("CC.commands")){
			if(args.length == 0)
			{
				 sender.sendMessage(ChatColor.RED + "[ChatCensor]" + ChatColor.WHITE + " Commands:");
		    	 sender.sendMessage("/cc mute <player> (Mute a player)");
		    	 sender.sendMessage("/cc unmute <player> (Unmute a player)");
		    	 sender.sendMessage("/cc reload (Reloads configuration file)");
			}else if(args.length ==1){
				String arg = args[0];
				if(arg.equalsIgnoreCase("reload")){
					// The listener calls getConfig on every matched message, so reloaded values
					// apply from the next chat message on.
					reloadConfig();
					sender.sendMessage(ChatColor.RED + "[ChatCensor] " + "Configuration file reloaded!");
				}
			}else if(args.length > 1){
				String arg = args[0];
				if(arg.equalsIgnoreCase("mute")){
					// The stored name comes from the found Player rather than from args[1] as
					// typed, so it matches what the listener compares against.
					Player muteplayer = this.getServer().getPlayer(args[1]);
					if(muteplayer == null){
						sender.sendMessage(ChatColor.RED + "[ChatCensor] " + args[1] + " is not online.");
						return true;
					}
					sender.sendMessage(ChatColor.RED + "[ChatCensor] " + args[1] + " has been muted.");
					// Checking first keeps at most one entry per name, so the single remove in
					// unmute is enough to clear a mute.
					if(!muted.contains(muteplayer.getName()))
						muted.add(muteplayer.getName());
					muteplayer.sendMessage(ChatColor.RED + "[ChatCensor] " + "You have been muted.");
				}else if(arg.equalsIgnoreCase("unmute")){
					Player muteplayer = this.getServer().getPlayer(args[1]);
					if(muteplayer == null){
						sender.sendMessage(ChatColor.RED + "[ChatCensor] " + args[1] + " is not online.");
						return true;
					}
					sender.sendMessage(ChatColor.RED + "[ChatCensor] " + args[1] + " has been unmuted.");
					muted.remove(muteplayer.getName());
					muteplayer.sendMessage(ChatColor.RED + "[ChatCensor] " + "You have been unmuted.");
				}
			}
		}
		return true;
	}
}
