/* Stand-in for the Bukkit server: a map of YAML values read by dotted paths. */
package org.bukkit.configuration;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ConfigurationSection {
	protected Map<?, ?> values;

	public ConfigurationSection(Map<?, ?> values) {
		this.values = values;
	}

	/** The value at a dotted path, or null; the empty path is this section itself. */
	private Object get(String path) {
		Object found = values;
		if (path.isEmpty()) return found;
		for (String key : path.split("\\.")) {
			if (!(found instanceof Map)) return null;
			found = ((Map<?, ?>) found).get(key);
		}
		return found;
	}

	public Set<String> getKeys(boolean deep) {
		Set<String> keys = new LinkedHashSet<String>();
		// The deep flag is ignored, so only top-level keys come back; Bukkit, with deep true, also
		// lists nested keys as dotted paths.
		for (Object key : values.keySet()) keys.add(String.valueOf(key));
		return keys;
	}

	public ConfigurationSection getConfigurationSection(String path) {
		Object found = get(path);
		return found instanceof Map ? new ConfigurationSection((Map<?, ?>) found) : null;
	}

	public boolean getBoolean(String path, boolean def) {
		Object found = get(path);
		return found instanceof Boolean ? (Boolean) found : def;
	}

	public int getInt(String path, int def) {
		Object found = get(path);
		return found instanceof Number ? ((Number) found).intValue() : def;
	}

	public double getDouble(String path, double def) {
		Object found = get(path);
		return found instanceof Number ? ((Number) found).doubleValue() : def;
	}

	public String getString(String path) {
		return getString(path, null);
	}

	public String getString(String path, String def) {
		Object found = get(path);
		return found == null || found instanceof Map ? def : String.valueOf(found);
	}

	public List<String> getStringList(String path) {
		List<String> list = new ArrayList<String>();
		Object found = get(path);
		if (found instanceof List) for (Object item : (List<?>) found) list.add(String.valueOf(item));
		return list;
	}

	protected static Map<?, ?> empty() {
		return new LinkedHashMap<String, Object>();
	}
}
