// Stand-in for the Bukkit API's ConfigurationSection: one map of a YAML file.
package org.bukkit.configuration;

import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	private final Map<String, Object> values;

	public ConfigurationSection(Map<String, Object> values) {
		this.values = values;
	}

	// Only the top level: no caller asks for deep keys.
	public Set<String> getKeys(boolean deep) {
		return values.keySet();
	}
}
