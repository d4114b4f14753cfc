/*
 * Stand-in for the Bukkit server: the host that holds the world "world", the players and other
 * entities, loads one plugin from its jar (plugin.yml names the main class and the commands),
 * hands events to its listeners, runs its commands and ticks its scheduler. What it prints goes
 * to one stream, each line with its receiver in brackets.
 */
package org.bukkit;

import java.io.File;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.command.PluginCommand;
import org.bukkit.entity.Entity;
import org.bukkit.entity.Player;
import org.bukkit.plugin.PluginManager;
import org.bukkit.plugin.java.JavaPlugin;
import org.bukkit.scheduler.BukkitScheduler;
import org.yaml.snakeyaml.Yaml;

public class Server {
	private final File folder;
	private final PrintStream out;
	private final Map<String, World> worlds = new LinkedHashMap<String, World>();
	private final Map<String, Player> known = new HashMap<String, Player>();
	private final List<Player> online = new ArrayList<Player>();
	private final List<Entity> entities = new ArrayList<Entity>();
	private final Map<String, PluginCommand> commands = new HashMap<String, PluginCommand>();
	private final PluginManager pluginManager = new PluginManager(this);
	private final BukkitScheduler scheduler = new BukkitScheduler();
	private final ConsoleCommandSender console = new ConsoleCommandSender(this);
	private JavaPlugin plugin;

	/** A server working in folder, with the empty world "world"; it becomes Bukkit.getServer(). */
	public Server(File folder, PrintStream out) {
		this.folder = folder;
		this.out = out;
		worlds.put("world", new World(this, "world"));
		Bukkit.setServer(this);
	}

	/** Prints each line of the message, without colours, after the receiver's name. */
	public void print(String receiver, String message) {
		for (String line : ChatColor.stripColor(message).split("\n")) out.println("[" + receiver + "] " + line);
	}

	public void error(String what, Throwable cause) {
		print("Server/SEVERE", what + ": " + cause);
		StackTraceElement[] trace = cause.getStackTrace();
		if (trace.length > 0) print("Server/SEVERE", "  at " + trace[0]);
	}

	/** Loads the plugin from its jar (or class folder); its data folder is plugins/<name>/. */
	public JavaPlugin load(File jar) throws Exception {
		URLClassLoader loader = new URLClassLoader(new URL[] { jar.toURI().toURL() }, Server.class.getClassLoader());
		Map<?, ?> description;
		try (InputStream in = loader.findResource("plugin.yml").openStream()) {
			description = new Yaml().load(in);
		}
		String name = (String) description.get("name");
		Object names = description.get("commands");
		if (names instanceof Map) for (Object command : ((Map<?, ?>) names).keySet()) commands.put(command.toString(), new PluginCommand(command.toString()));
		plugin = (JavaPlugin) loader.loadClass((String) description.get("main")).getDeclaredConstructor().newInstance();
		plugin.init(this, name, new File(folder, "plugins/" + name));
		return plugin;
	}

	public void enable() {
		plugin.onEnable();
	}

	public void disable() {
		plugin.onDisable();
	}

	/** Runs a command line (without the slash) as the sender; an error in it is reported, as the server does. */
	public void dispatch(CommandSender sender, String line) {
		String[] words = line.trim().split(" +");
		PluginCommand command = commands.get(words[0].toLowerCase());
		if (command == null) {
			sender.sendMessage("Unknown command.");
			return;
		}
		try {
			command.execute(sender, words[0], Arrays.copyOfRange(words, 1, words.length));
		} catch (RuntimeException e) {
			sender.sendMessage(ChatColor.RED + "An internal error occurred while attempting to perform this command");
			error("Exception executing command '" + line + "'", e);
		}
	}

	public PluginCommand getPluginCommand(String name) {
		return commands.get(name);
	}

	public PluginManager getPluginManager() {
		return pluginManager;
	}

	public BukkitScheduler getScheduler() {
		return scheduler;
	}

	public ConsoleCommandSender getConsoleSender() {
		return console;
	}

	public World getWorld(String name) {
		if (name == null) throw new IllegalArgumentException("Name cannot be null");
		return worlds.get(name);
	}

	public World getWorld(UUID uid) {
		for (World world : worlds.values()) if (world.getUID().equals(uid)) return world;
		return null;
	}

	public Location getSpawn() {
		return new Location(getWorld("world"), 0, 64, 0);
	}

	/** The online player of that name (any case), or null. */
	public Player getPlayer(String name) {
		for (Player player : online) if (player.getName().equalsIgnoreCase(name)) return player;
		return null;
	}

	public Collection<Player> getOnlinePlayers() {
		return new ArrayList<Player>(online);
	}

	/** Logs a player in; one seen before comes back as they left. */
	public Player login(String name) {
		Player player = known.computeIfAbsent(name.toLowerCase(), key -> new Player(this, name, getSpawn()));
		online.add(player);
		return player;
	}

	public void logout(Player player) {
		online.remove(player);
	}

	public Entity spawn(String type, Location location) {
		Entity entity = new Entity(this, type, location);
		entities.add(entity);
		return entity;
	}

	public void removeEntity(Entity entity) {
		entities.remove(entity);
	}

	/** The online players and the other entities. */
	public List<Entity> getEntities() {
		List<Entity> all = new ArrayList<Entity>(online);
		all.addAll(entities);
		return all;
	}
}
