// Stand-in for the Bukkit API's Location: only says whose place it is.
package org.bukkit;

public class Location {
	private final String where;

	public Location(String where) {
		this.where = where;
	}

	@Override
	public String toString() {
		return where;
	}
}
