/* Stand-in for the Bukkit server: a configuration file in YAML, read through SnakeYAML. */
package org.bukkit.configuration.file;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Map;

import org.bukkit.configuration.InvalidConfigurationException;
import org.yaml.snakeyaml.Yaml;
import org.yaml.snakeyaml.error.YAMLException;

public class YamlConfiguration extends FileConfiguration {
	@Override
	public void load(File file) throws IOException, InvalidConfigurationException {
		Object loaded;
		// A missing file throws NoSuchFileException here, not Bukkit's FileNotFoundException; both
		// are IOExceptions.
		try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			loaded = new Yaml().load(reader);
		} catch (YAMLException e) {
			throw new InvalidConfigurationException(e.getMessage());
		}
		if (loaded != null && !(loaded instanceof Map)) throw new InvalidConfigurationException("top level is not a map");
		values = loaded == null ? empty() : (Map<?, ?>) loaded;
	}
}
