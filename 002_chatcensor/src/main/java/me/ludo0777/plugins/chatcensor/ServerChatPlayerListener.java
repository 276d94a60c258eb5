/*
 * Listens for player chat messages, appends a timestamped line for each one to a chat log, then
 * decides the message's fate. A player whose name is in the plugin's muted list has the message
 * cancelled. Otherwise, unless the player has CC.bypass, the lowercased message is searched for
 * each configured banned word. The first hit cancels the message and applies every punishment
 * switched on in the config, optionally including console commands. The constructor stores the
 * plugin in a static field and registers the listener.
 */
package me.ludo0777.plugins.chatcensor;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerChatEvent;

public class ServerChatPlayerListener implements Listener {

	/**
	 * Static and assigned in the constructor, so a later construction replaces the instance every
	 * listener uses.
	 */
	public static ChatCensor plugin;

	private final ChatColor RED = ChatColor.RED;
	private final ChatColor WHITE = ChatColor.WHITE;
	/**
	 * Relative path, resolved against the server's working directory.
	 */
	private static File logFile = new File("plugins/ChatCensor/chat.log");
	
	
	public ServerChatPlayerListener(ChatCensor instance)
	{

		plugin = instance;
		Bukkit.getServer().getPluginManager().registerEvents(this, plugin);
	}

	@EventHandler(priority = EventPriority.NORMAL)
	public void onPlayerChat(PlayerChatEvent chat) throws IOException
	{
		Player p = chat.getPlayer();
	    // The pattern hh with a gives a 12-hour clock with an AM or PM marker.
	    DateFormat dateFormat = new SimpleDateFormat("yyyy/MM/dd hh:mm:ss a");
	    Date date = new Date();
	    String[] toLog = { "[" + dateFormat.format(date) + "] " + p.getName() + ": " + chat.getMessage() };
	    // Logging happens before the mute and banned-word checks, so muted and censored messages
	    // are recorded too.
	    writeFile(toLog, logFile);
		if(ChatCensor.muted.contains(p.getName())){
			chat.setCancelled(true);
			p.sendMessage(ChatColor.RED + "You are muted.");
		}else{
			if(!p.hasPermission("CC.bypass")){
				// Both the message and each banned word are lowercased and matched as substrings,
				// so a banned word "ab" also matches "Crab".
				String message = chat.getMessage().toLowerCase();
					for(String bannedWord : plugin.getConfig().getStringList("Banned Words")){
						if(message.contains(bannedWord.toLowerCase())){
							// Settings are read only after a match, so reloading the config takes
							// effect on the next message.
							boolean announce = plugin.getConfig().getBoolean("Announce");
							boolean leffect = plugin.getConfig().getBoolean("Lightning(Effect)");
							boolean strike = plugin.getConfig().getBoolean("LightningStrike");
							boolean fire = plugin.getConfig().getBoolean("Fire");
							boolean kick = plugin.getConfig().getBoolean("Kick");
							boolean kill = plugin.getConfig().getBoolean("Kill");
							boolean command = plugin.getConfig().getBoolean("RunCommands");
							boolean SetHealth = plugin.getConfig().getBoolean("SetHealth");
							boolean SetHunger = plugin.getConfig().getBoolean("SetHunger");
							int ftime = plugin.getConfig().getInt("Firetime");
							int hungerto = plugin.getConfig().getInt("SetHungerTo");
							int healthto = plugin.getConfig().getInt("SetHealthTo");
					    	String kMessage = plugin.getConfig().getString("KickMessage");
							String announcement = plugin.getConfig().getString("Announcement");
							String playerMessage = plugin.getConfig().getString("PlayerMessage");
							p.sendMessage( RED + "[ChatCensor] " + WHITE + "Sorry " + p.getName() + ", " + playerMessage);
							chat.setCancelled(true);
							if(announce){
								plugin.getServer().broadcastMessage(RED + "[ChatCensor] " + WHITE + p.getName() + " " + announcement);
				    		}
				    		if(leffect){
				    			p.getWorld().strikeLightningEffect(p.getLocation());
				    		}
				    		if(strike){
				    			p.getWorld().strikeLightning(p.getLocation());
				    		}
				    		if(fire){
				    			// Firetime is in seconds, and fire ticks run at 20 per second, so
				    			// a Firetime of 5 gives 100 ticks.
				    			p.setFireTicks(ftime*20);
				    		}
				    		if(kick){
				    			p.kickPlayer(kMessage);
				    		}
				    		if(kill){
				    			p.setHealth(0);
				    		}
				    		if(SetHunger){
				    			p.setFoodLevel(hungerto);
				    		}
				    		if(SetHealth){
				    			p.setHealth(healthto);
				    		}
				    		if (command) {
				    			for(String commandLine : plugin.getConfig().getStringList("Commands")) {
				    			// Splits on single spaces: "kick <player>" gives cmdName "kick"
				    			// and args ["<player>"], which then becomes the player's name; a
				    			// line with no spaces leaves args empty.
				    			String[] fullCmd = commandLine.split(" ");
						    	String[] args = new String[fullCmd.length - 1];
						    	String cmdName = fullCmd[0];
						    	if (fullCmd.length > 1) {
							      System.arraycopy(fullCmd, 1, args, 0, args.length);
							      // Substitute the offending player's name for the <player> placeholder
							      for (int index = 0; index < args.length; index++) {
							           if (args[index].equals("<player>"))
							             args[index] = p.getName();
							      }
							    }
				    			// getPluginCommand returns null for names with no
				    			// plugin-registered command, and such lines are skipped; the
				    			// others run as the console sender.
				    			PluginCommand cmd = plugin.getServer().getPluginCommand(cmdName);
				    			if (cmd != null)
				    				cmd.execute(plugin.getServer().getConsoleSender(), cmdName, args);
				    			}
				    		}
				    		// Stops after the first banned word found, so the punishments run at
				    		// most once per message.
				    		break;
						}
					}
			}
		}
	}
	
	/**
	 * Opens the file in append mode, writes each line followed by the platform line separator,
	 * then flushes. Any IOException is caught here, so it does not propagate out of onPlayerChat.
	 */
	private void writeFile(String[] lines, File file)
	  {
	    BufferedWriter buffwriter = null;
	    FileWriter filewriter = null;
	    try
	    {
	      filewriter = new FileWriter(file, true);
	      buffwriter = new BufferedWriter(filewriter);
	      for (String line : lines)
	      {
	        buffwriter.write(line);
	        buffwriter.newLine();
	      }
	      buffwriter.flush();
	    }
	    catch (IOException e) {}
	    finally
	    {
	      try
	      {
	        // Closing the BufferedWriter also closes the FileWriter it wraps, so the FileWriter is
	        // closed directly only when the buffer was never created.
	        if (buffwriter != null)
	          buffwriter.close();
	        else if (filewriter != null)
	          filewriter.close();
	      }
	      catch (IOException e) {}
	    }
	}
}
