// Stand-in for the Bukkit API's EventPriority: the one priority the plugins name.
package org.bukkit.event;

public enum EventPriority {
	NORMAL
}
