/* Stand-in for the Bukkit server: the base of a plugin, with its data folder, config, resources and log. */
package org.bukkit.plugin.java;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.bukkit.Server;
import org.bukkit.command.PluginCommand;
import org.bukkit.configuration.file.FileConfiguration;
import org.bukkit.configuration.file.YamlConfiguration;

public abstract class JavaPlugin {
	private Server server;
	private File dataFolder;
	private Logger logger;
	private FileConfiguration config;

	/** Called by the server once it has loaded the plugin, before onEnable. */
	public final void init(Server server, String name, File dataFolder) {
		this.server = server;
		this.dataFolder = dataFolder;
		logger = Logger.getAnonymousLogger();
		logger.setUseParentHandlers(false);
		logger.addHandler(new Handler() {
			public void publish(LogRecord record) {
				server.print(name + "/" + record.getLevel(), record.getMessage());
			}

			public void flush() {
			}

			public void close() {
			}
		});
	}

	public void onEnable() {
	}

	public void onDisable() {
	}

	public Server getServer() {
		return server;
	}

	public Logger getLogger() {
		return logger;
	}

	public File getDataFolder() {
		return dataFolder;
	}

	public PluginCommand getCommand(String name) {
		return server.getPluginCommand(name);
	}

	/** Copies a file of the plugin's jar into the data folder; an existing one is kept unless replace. */
	public void saveResource(String path, boolean replace) {
		File out = new File(dataFolder, path);
		if (out.exists() && !replace) {
			logger.warning("Could not save " + path + " to " + out + " because " + path + " already exists.");
			return;
		}
		try (InputStream in = getClass().getClassLoader().getResourceAsStream(path)) {
			if (in == null) throw new IllegalArgumentException("The embedded resource '" + path + "' cannot be found");
			out.getParentFile().mkdirs();
			Files.copy(in, out.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
		} catch (IOException e) {
			logger.severe("Could not save " + path + " to " + out + ": " + e);
		}
	}

	public void saveDefaultConfig() {
		if (!new File(dataFolder, "config.yml").exists()) saveResource("config.yml", false);
	}

	/** config.yml from the data folder, read on first use. */
	public FileConfiguration getConfig() {
		if (config == null) {
			config = new YamlConfiguration();
			File file = new File(dataFolder, "config.yml");
			try {
				if (file.exists()) config.load(file);
			} catch (Exception e) {
				logger.severe("Cannot load " + file + ": " + e);
			}
		}
		return config;
	}
}
