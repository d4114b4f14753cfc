/*
 * Entry point of the plugin: it holds the shared maps that the command executor and listeners read
 * through their plugin reference. onEnable builds the helper, registers the listeners, loads the
 * config and arenas, binds three command names to Cmd and starts a repeating task. Each run of
 * that task, once per second, counts down every running arena not in maintenance, redraws its
 * clocks and drops its walls when the timer reaches zero. onDisable builds a fresh helper and
 * calls DisableArena with a null arena and a reset message.
 */
package nl.quabevan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import nl.quabevan.Config.GetArenas;
import nl.quabevan.Listeners.BlockCommands;
import nl.quabevan.Listeners.BlockMineListener;
import nl.quabevan.Listeners.BlockPlaceListener;
import nl.quabevan.Listeners.BlockTouchListener;
import nl.quabevan.Listeners.PlayerLeaveListener;

import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin {
	public MiscMethodes functions;
	public GetArenas getarenas;
	
	/**
	 * Arena name to settings and live state: running, maintenance, majortime, minortime, clocks,
	 * materials and lobby spawn values.
	 */
	public Map<String, Map<String, Object>> arenas = new HashMap<String, Map<String, Object>>();
	/**
	 * Player name to the state snapshot that join stores and leave restores.
	 */
	public Map<String, Map<String, Object>> PlayerData = new HashMap<String, Map<String, Object>>();
	public Map<String, Map<String, Object>> PlayersToRestore = new HashMap<String, Map<String, Object>>();
	public List<String> CommandWhiteList;
		
    @Override    
    public void onDisable () {
    	functions = new MiscMethodes(this);
    	functions.DisableArena(null, "All Arena's got reset due to a server stop/reload.");
    }
    
    @Override
    public void onEnable() {
    	functions = new MiscMethodes(this);
    	getarenas = new GetArenas(this);
    	//Load all the listeners
    	getServer().getPluginManager().registerEvents(new BlockPlaceListener(this), this);
    	getServer().getPluginManager().registerEvents(new BlockMineListener(this), this);
    	getServer().getPluginManager().registerEvents(new BlockTouchListener(this), this);
    	getServer().getPluginManager().registerEvents(new PlayerLeaveListener(this), this);
    	getServer().getPluginManager().registerEvents(new BlockCommands(this), this);
    	
    	// Load the configuration files
    	this.saveDefaultConfig();
    	// Read after saveDefaultConfig so that the config file exists on first start.
    	CommandWhiteList = getConfig().getStringList("whitelisted commands");
    	// Arenas are loaded before the commands are bound and the timer starts, so neither sees an
    	// empty map.
    	getarenas.getArenasFromConfig();
    	
    	// Load the commands
		this.getCommand("w").setExecutor(new Cmd(this));
		this.getCommand("wall").setExecutor(new Cmd(this));
		this.getCommand("walls").setExecutor(new Cmd(this));
		
		// Start the Minecraft Clock:
    	getServer().getScheduler().scheduleSyncRepeatingTask(this, new Runnable () {
        	public void run() {
        		// Decrease the timer for all arenas
        		// Update all the clocks
        		for (Iterator<Entry<String, Map<String, Object>>> iter = arenas.entrySet().iterator(); iter.hasNext();) {
        		    Entry<String, Map<String, Object>> arenaSet = iter.next();
        		    // Skip arenas in maintenance mode or not running
        		    if ((int) arenaSet.getValue().get("maintenance") != 0) continue;
        		    if ((boolean) arenaSet.getValue().get("running") != true) continue;
        		    // The timer is decreased before majortime is read below, so the checks see the
        		    // new value.
        		    functions.DecreaseTimer(arenaSet.getKey());
        		    // Don't draw the clock once the wall has dropped
        		    if ((byte) arenaSet.getValue().get("majortime") < 0) continue;
        		    // Draw the clock
        		    // Iterate through the clocks
        		    for (Iterator<Entry<String, Map<String, Object>>> iter2 = ((Map<String, Map<String, Object>>) arenaSet.getValue().get("clocks")).entrySet().iterator(); iter2.hasNext();) {
        		    	Entry<String, Map<String, Object>> clock = iter2.next();
        		    	functions.DrawEntireClock(
        		    			(int) clock.getValue().get("x"),
        		    			(int) clock.getValue().get("y"),
        		    			(int) clock.getValue().get("z"),
        		    			(byte) arenaSet.getValue().get("majortime"),
        		    			(byte) arenaSet.getValue().get("minortime"),
        		    			getServer().getWorld((UUID) clock.getValue().get("world")),
        		    			(Object[]) arenaSet.getValue().get("normalmaterial"),
        		    			(Object[]) arenaSet.getValue().get("replacematerial"),
        		    			(byte) clock.getValue().get("face")
        		    	);
    				}
        		    // Drop the walls if that's scheduled
        		    if ((byte) arenaSet.getValue().get("majortime") == 0 && (byte) arenaSet.getValue().get("minortime") == 0) {
        		    	functions.SetWalls(arenaSet.getKey(), false);
        		    	functions.GlobalBroadcast("Wall in Arena ["+arenaSet.getKey()+"] dropped!");
        		    }
        		}      		
        	}
    	}, 20L, 20L);
    }
}
