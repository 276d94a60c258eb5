package me.gm2k.CommandGrouper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.configuration.ConfigurationSection;

/**
 * Matches a typed command against the keys under "commands" in config.yml and runs that entry's
 * "run" list with parameters filled in.
 */
public class ProcessCommands {
	private CommandGrouper _plugin;
	
	//constructor
	public ProcessCommands(CommandGrouper plugin){
		_plugin = plugin;
	}
	
	/**
	 * Returns true only when the command was handled, including when a usage message was sent.
	 */
	public boolean ProcessCommand(CommandSender sender, String thisCommand)
	{
		if (_plugin.IsListening()) {
			String commandBase = "commands";
			String message = thisCommand; // used to store the actual executed command in case an exception occurs
			
			if (thisCommand == null)
			{
				return false;
			}
			
			// remove the leading slash from the command
			thisCommand = thisCommand.replaceAll("^/", "");
			
			try {
				// load config information
				ConfigurationSection thisSection = _plugin.getConfig()
						.getConfigurationSection(commandBase);
				// A missing "commands" section throws here and is logged by the outer catch; the
				// command then passes through.
				Set<String> commandNames = thisSection.getKeys(false);

				// check if the executed command is in the config. The config
				// command is on the left.
				for (String section : commandNames) {
					try {
						// strip leading slash
						section = section.replaceAll("^/", "");

						// if the executed command starts with the config
						// command
						if (thisCommand.startsWith(section)) {
							// Matching is a plain prefix test, so key "give" also matches
							// "giveall", and the first key in iteration order wins.
							_plugin.log.info(sender.getName() + " tried the command: " + thisCommand);

							// extract command parameters. Needs improvement,
							// handles double-quote,
							// but not single quotes.
							thisCommand = thisCommand.substring(section.length(), thisCommand.length()).trim();
							List<String> commandParameters = new ArrayList<String>();

							// proceed only if some parameters were extracted
							// from the string
							if (!thisCommand.trim().equals("")) {
								// separate different parts of the string
								// contained within quotes. Put each set of quoted text on its own line.
								thisCommand = thisCommand.replaceAll("([^\\s\"]+|\".*?\")", "$1\n");
								// create the command parameter array
								commandParameters = Arrays.asList(thisCommand.split("\n"));
							}

							for (int i = 0; i < commandParameters.size(); i++) {
								// remove blank space
								commandParameters.set(i, commandParameters.get(i).trim());
								// remove quotes
								commandParameters.set(i, commandParameters.get(i).replaceAll("^\"(.*)\"$", "$1"));
							}

							// get the list of parameters specified in the
							// config
							List<String> configParameters = _plugin.getConfig()
									.getStringList(commandBase + "./" + section + ".parameters");

							// if parameters don't match on the input
							if (configParameters.size() != commandParameters.size()) {
								// Any count mismatch stops everything, so no run command executes
								// with parameters left unfilled.
								String usageMessage = ("Command Usage: /" + section);

								// iterate through variable parameters and add
								// to error message
								for (String varParam : configParameters) {
									usageMessage += (" %" + varParam + "%");
								}
								// send the error message to the user
								sender.sendMessage(usageMessage);
								// and return
								return true;
							}

							// get list of commands to run
							List<String> runCommands = _plugin.getConfig()
									.getStringList(commandBase + "./" + section + ".run");

							// iterate through commands to run
							for (String command : runCommands) {
								// remove beginning slash on the command to run
								command = command.replaceAll("^/", "");

								// for each command to run, replace all
								// occurrences of variable parameters with
								// supplied values. For each
								// variable parameter
								for (int i = 0; i < configParameters.size(); i++) {
									// substitute the supplied value for this
									// parameter
									command = command.replace("%" + configParameters.get(i) + "%", commandParameters.get(i));
								}

								// run final command on the server
								sender.getServer().dispatchCommand(sender, command);
							}

							// exit after running commands
							return true;
						}
					} catch (Exception e) {
						// A failure on one key is logged and the loop tries the remaining keys.
						_plugin.log.severe("Error occured with command: " + message + ". This usually means there was something wrong with the config.yml file.");
					}
				}
			} catch (Exception e) {
				_plugin.log.severe("Unknown error occured with command: " + message);
			}
		}

		return false;
	}
}
