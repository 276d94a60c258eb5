// Stand-in for the Bukkit API's PlayerCommandPreprocessEvent: a command a player types, before it runs.
package org.bukkit.event.player;

import org.bukkit.entity.Player;

/**
 * Extends PlayerChatEvent here; in Bukkit it extends PlayerEvent instead.
 */
public class PlayerCommandPreprocessEvent extends PlayerChatEvent {
	public PlayerCommandPreprocessEvent(Player player, String message) {
		super(player, message);
	}
}
