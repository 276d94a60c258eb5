// Stand-in for the Bukkit API's Player: prints all that happens to them; has every permission once op'd.
package org.bukkit.entity;

import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.command.CommandSender;

public class Player extends CommandSender {
	public Player(Server server, String name) {
		super(server, name);
	}

	@Override
	public void sendMessage(String message) {
		System.out.println("[to " + getName() + "] " + message);
	}

	/**
	 * Only ops pass, and they pass every check; in Bukkit a permission's default can also grant it
	 * to non-ops.
	 */
	@Override
	public boolean hasPermission(String permission) {
		return getServer().isOp(getName());
	}

	public World getWorld() {
		return new World();
	}

	public Location getLocation() {
		return new Location(getName());
	}

	public void setFireTicks(int ticks) {
		System.out.println(getName() + " is set on fire for " + ticks + " ticks");
	}

	public void kickPlayer(String message) {
		System.out.println(getName() + " was kicked: " + message);
	}

	public void setHealth(int health) {
		System.out.println(getName() + "'s health is now " + health);
	}

	public void setFoodLevel(int level) {
		System.out.println(getName() + "'s food level is now " + level);
	}
}
