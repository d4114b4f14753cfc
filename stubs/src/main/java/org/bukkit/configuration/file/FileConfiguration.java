/* Stand-in for the Bukkit server: a configuration read from a file. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;

import org.bukkit.configuration.ConfigurationSection;
import org.bukkit.configuration.InvalidConfigurationException;

public abstract class FileConfiguration extends ConfigurationSection {
	protected FileConfiguration() {
		super(empty());
	}

	public abstract void load(File file) throws IOException, InvalidConfigurationException;
}
