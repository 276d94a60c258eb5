// Stand-in for the Bukkit API's World: prints the lightning that strikes in it.
package org.bukkit;

public class World {
	public void strikeLightningEffect(Location location) {
		System.out.println("Lightning effect strikes at " + location);
	}

	public void strikeLightning(Location location) {
		System.out.println("Lightning strikes at " + location);
	}
}
