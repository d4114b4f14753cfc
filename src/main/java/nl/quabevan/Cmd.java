/*
 * Handles the subcommands of the plugin's chat commands: help, players, notready, arenas, time,
 * leave and join. Matching is on the first argument, case-insensitive, in order; an unknown word
 * falls through to the help text at the end. It reads the plugin's shared maps: PlayerData, keyed
 * by player name, with each entry holding at least "arena" and "ready", and arenas, keyed by arena
 * name, with "running", "maintenance", "majortime", "minortime" and lobby spawn fields. join
 * stores a snapshot of the player's state in PlayerData and sends them to the lobby; leave passes
 * that snapshot to the helper for restoring and then drops the entry.
 */
package nl.quabevan;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.command.Command;
import org.bukkit.command.CommandExecutor;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;

public class Cmd implements CommandExecutor {
	Main plugin;
	/**
	 * Copied from main.functions when this object is built, so Main must create its helper before
	 * constructing Cmd; onEnable does this.
	 */
	MiscMethodes functions;
	
	public Cmd(Main main) {
		this.plugin = main;
		this.functions = main.functions;
	}
	
	@Override
	public boolean onCommand(CommandSender sender, Command command, String label, String[] arguments) {
		if (arguments.length == 0) {
			// The {cmd} placeholder becomes "/" plus the registered command name, for example
			// "/walls arenas". It uses the command's name, not the alias typed.
			sender.sendMessage((ChatColor.RED+"Commands: \n"+ChatColor.AQUA+"{cmd} arenas\n{cmd} time\n{cmd} players\n{cmd} join <arena>\n{cmd} notready\n").replace("{cmd}", "/"+command.getName()));
			return true;
		}
		if (arguments[0].equalsIgnoreCase("players")) {
			Player playersender;
			// The online player is found by the sender's name, so a console sender gets null here.
			playersender = Bukkit.getServer().getPlayer(sender.getName());
			if (playersender == null) {
				sender.sendMessage(ChatColor.RED+"You need to be a player for this.");
				return false;
			}
			if (plugin.PlayerData.containsKey(playersender.getName()) == false) {
				sender.sendMessage(ChatColor.YELLOW+"You must join a game in order to use this command.");
				return true;
			}
			// The sender's own arena name, which every other entry is compared against
			// case-insensitively.
			String ArenaName = ((String)plugin.PlayerData.get(playersender.getName()).get("arena"));
			String Result = "";
			int count = 0;
            // Every joined player whose arena matches is counted, the sender included. For
            // example, with A and B in "Default", Result is "A, B, " (trailing separator kept) and
            // count is 2.
            Iterator<Entry<String, Map<String, Object>>> entries = plugin.PlayerData.entrySet().iterator();
            while (entries.hasNext()) {
                Entry<String, Map<String, Object>> entry = entries.next();
                if (((String) entry.getValue().get("arena")).equalsIgnoreCase(ArenaName)) {
                	Result += entry.getKey() + ", ";
                	count += 1;
                }
			}
			sender.sendMessage(ChatColor.AQUA+"There are/is "+count+" player(s) playing in this Arena:\n"+ChatColor.WHITE+Result);
			return true;
		}
		
		if (arguments[0].equalsIgnoreCase("notready")) {
			Player playersender;
			playersender = Bukkit.getServer().getPlayer(sender.getName());
			if (playersender == null) {
				sender.sendMessage(ChatColor.RED+"You need to be a player for this.");
				return false;
			}
			if (plugin.PlayerData.containsKey(playersender.getName()) == false) {
				sender.sendMessage(ChatColor.YELLOW+"You must join a game in order to use this command.");					
				return true;
			}
			String ArenaName = ((String)plugin.PlayerData.get(playersender.getName()).get("arena"));
			// The permission node is per arena, for example "walls.arena.Default.notready"; an op
			// passes without it.
			if (sender.hasPermission("walls.arena."+ArenaName+"."+arguments[0].toLowerCase()) != true
					&& sender.isOp() != true) {
				sender.sendMessage(ChatColor.RED+sender.getName()+", you don't have permissions for this.");
				plugin.getLogger().info(sender.getName() + " was denied access to /"+command.getName()+" " + arguments[0]);
				return true;
			}
			// The value must be stored as a Boolean, or this cast fails.
			if ((boolean) plugin.arenas.get(ArenaName).get("running") == true) {
				sender.sendMessage(ChatColor.AQUA+"Everyone is ready: in fact, the game already started!");
				return true;
			}
			String returnmessage = ""+ChatColor.AQUA;
			int playercount = 0;
            for (Entry<String, Map<String, Object>> entry : plugin.PlayerData.entrySet()) {
                // Lists players of this arena whose "ready" flag is still false, separated by
                // spaces.
                if ((boolean) entry.getValue().get("ready") == false
                	&& ((String) entry.getValue().get("arena")).equalsIgnoreCase(ArenaName)) {
                	returnmessage = returnmessage+entry.getKey()+" ";
                	playercount++;
                }
            }
            if (playercount > 0) {
            	sender.sendMessage(ChatColor.YELLOW+Integer.toString(playercount)+" player(s) aren't ready:\n"+returnmessage);
            }
            else {
            	sender.sendMessage(ChatColor.YELLOW+"Everybody is ready!");
            }
			return true;
		}
		
		if (arguments[0].equalsIgnoreCase("arenas")) {
			// The node here is global, "walls.arenas", not per arena.
			if (sender.hasPermission("walls."+arguments[0].toLowerCase()) != true
					&& sender.isOp() != true) {
				sender.sendMessage(ChatColor.RED+sender.getName()+", you don't have permissions for this.");
				plugin.getLogger().info(sender.getName() + " was denied access to /"+command.getName()+" " + arguments[0]);
				return true;
			}
			sender.sendMessage(ChatColor.RED+Integer.toString(plugin.arenas.size())+" arenas have been found.");
            for (Map.Entry<String, Map<String, Object>> entry : plugin.arenas.entrySet()) {
            	sender.sendMessage(ChatColor.AQUA+entry.getKey());
            	// "maintenance" is stored as an int; any non-zero value counts as maintenance
            	// mode.
            	if ((int) entry.getValue().get("maintenance") != 0) {
                	sender.sendMessage("- Not running (Maintenance Mode)");
                	continue;
            	}
            	if ((boolean) entry.getValue().get("running") == true) {
                	// majortime and minortime are stored as Byte values, so the casts need that
                	// exact boxed type.
                	sender.sendMessage("- Running, time: {majortime} min and {minortime} sec".replace("{majortime}", Byte.toString((byte) entry.getValue().get("majortime"))).replace("{minortime}", Byte.toString((byte) entry.getValue().get("minortime"))));
            	} else {
                	sender.sendMessage("- Not running");            		
            	}
            }
            return true;
		}
		
		if (arguments[0].equalsIgnoreCase("time")) {
			// Unlike the other subcommands, the sender's name is used directly with no player
			// lookup; any sender whose name is a PlayerData key passes.
			if (plugin.PlayerData.containsKey(sender.getName()) == false) {
				sender.sendMessage(ChatColor.YELLOW+"You must join a game in order to use this command.");
				return true;
			}
			String ArenaName = ((String)plugin.PlayerData.get(sender.getName()).get("arena"));
			if (sender.hasPermission("walls.arena."+ArenaName+"."+arguments[0].toLowerCase()) != true
					&& sender.isOp() != true) {
				sender.sendMessage(ChatColor.RED+sender.getName()+", you don't have permissions for this.");
				plugin.getLogger().info(sender.getName() + " was denied access to /"+command.getName()+" " + arguments[0]);
				return true;
			}
			
			// Read before the running check so that the not-started message can show the
			// configured minutes.
			byte majortime = (byte) plugin.arenas.get(ArenaName).get("majortime");
			byte minortime = (byte) plugin.arenas.get(ArenaName).get("minortime");
			
			if ((boolean) plugin.arenas.get(ArenaName).get("running") != true) {
				sender.sendMessage(ChatColor.YELLOW+"This arena hasn't started yet.");
				sender.sendMessage(ChatColor.DARK_AQUA+"When this arena starts, the Wall will drop in "+ChatColor.AQUA+majortime+ChatColor.DARK_AQUA+" minutes.");
				return true;
			}
			
			// A negative majortime means the wall has already dropped; the timer counted on below
			// 0:00, so -1 and 45 print as "dropped 0 min and 15 sec ago".
			if (majortime < 0) {
				int dropped = -(majortime*60+minortime);
				sender.sendMessage(ChatColor.DARK_AQUA+"The wall dropped "+ChatColor.AQUA+(dropped/60)+ChatColor.DARK_AQUA+" min and "+ChatColor.AQUA+(dropped%60)+ChatColor.DARK_AQUA+" sec ago.");				
				return true;
			}
			
			sender.sendMessage(ChatColor.DARK_AQUA+"The wall drops in "+ChatColor.AQUA+majortime+ChatColor.DARK_AQUA+" min and "+ChatColor.AQUA+minortime+ChatColor.DARK_AQUA+" seconds.");
			return true;		
		}
		
		if (arguments[0].equalsIgnoreCase("leave")) {
			Player playersender;
			playersender = Bukkit.getServer().getPlayer(sender.getName());
			if (playersender == null) {
				sender.sendMessage(ChatColor.RED+"You cannot join games and thereby cannot leave games.");
				return true;
			}
			if (plugin.PlayerData.containsKey(playersender.getName()) == false) {
				sender.sendMessage(ChatColor.YELLOW+"You haven't joined a game.");
				return false;
			}
			// Read first: during a game onPlayerLeaves removes the entry before the message below.
			String ArenaName = (String) plugin.PlayerData.get(playersender.getName()).get("arena");
			// RestorePlayer gets the snapshot that join stored, before onPlayerLeaves runs.
			functions.RestorePlayer(playersender, plugin.PlayerData.get(playersender.getName()));
			functions.onPlayerLeaves(playersender);
			playersender.sendMessage((ChatColor.YELLOW+"You left the arena \""+ArenaName+"\".\n"+ChatColor.AQUA+"Restored everything."));
			plugin.PlayerData.remove(playersender.getName());
			return true;
		}
		
		if (arguments[0].equalsIgnoreCase("join")) {
			// Verify that the arena exists:
			String ArenaName;
			if (arguments.length < 2) {
				// With no arena argument, the arena named "Default" is used. The lookup below is
				// case-sensitive, unlike the arena comparisons elsewhere.
				ArenaName = "Default";
			} else {
				ArenaName = arguments[1];
			}
			
			if (plugin.arenas.containsKey(ArenaName) == false) {
				sender.sendMessage(ChatColor.RED+"The arena (\""+ArenaName+"\") doesn't exist.");
				return true;
			}
			
			// Verify the arena isn't in maintenance mode
			if ((int) plugin.arenas.get(ArenaName).get("maintenance") != 0) {
				sender.sendMessage(ChatColor.RED+"This arena is in Maintenance Mode. Contact an admin or see the console for information.");
				return true;
			}
			
			// Verify no game is running: a player in its lobby would count as one left in that game
			if ((boolean) plugin.arenas.get(ArenaName).get("running") == true) {
				sender.sendMessage(ChatColor.RED+"A game is running in this arena. Join when it has ended.");
				return true;
			}
			
			
			Player playersender;
			playersender = Bukkit.getServer().getPlayer(sender.getName());
			if (playersender == null) {
				sender.sendMessage(ChatColor.RED+"Recent studies have shown that it's impossible to join a game from the console.");
				return true;
			}
			// A player can be in only one game at a time, since PlayerData holds one entry per
			// name.
			if (plugin.PlayerData.containsKey(sender.getName())) {
				sender.sendMessage(ChatColor.RED+"You must leave the current game before you can join another one.");
				return false;
			}
			
			// Does this player have permissions to join the game?
			if (sender.hasPermission("walls.arena."+ArenaName+"."+arguments[0].toLowerCase()) != true
					&& sender.isOp() != true) {
				sender.sendMessage(ChatColor.RED+sender.getName()+", you don't have permissions for this.");
				plugin.getLogger().info(sender.getName() + " was denied access to /"+command.getName()+" " + arguments[0]);
				return true;
			}
			
			// The snapshot holds location, exp, food, health, game mode, air and inventory
			// contents, plus "ready" (false) and the arena name. The capacity of 3 is only a
			// starting size, and the map grows to nine entries.
			Map <String, Object> thisPlayerData = new HashMap<String, Object>(3);
			thisPlayerData.put("loc", playersender.getLocation());
			thisPlayerData.put("exp", playersender.getExp());
			thisPlayerData.put("food", playersender.getFoodLevel());
			thisPlayerData.put("hp", playersender.getHealth());
			thisPlayerData.put("gm", playersender.getGameMode());
			thisPlayerData.put("air", playersender.getRemainingAir());
			thisPlayerData.put("inv", playersender.getInventory().getContents());
			thisPlayerData.put("ready", false);
			thisPlayerData.put("arena", ArenaName);
			// Stored before the player's state is cleared below, so that leave can restore what
			// was captured.
			plugin.PlayerData.put(playersender.getName(), thisPlayerData);
			playersender.setExp(0);
			playersender.getInventory().clear();
			playersender.setFoodLevel(20);
			playersender.setHealth(20);
			// The lobby spot is built from the arena entry: a world UUID, Double x/y/z and Float
			// yaw/pitch. Each must be stored with that boxed type, or the casts fail.
			playersender.teleport(new Location(plugin.getServer().getWorld((UUID) plugin.arenas.get(ArenaName).get("lobby-world")), (double) plugin.arenas.get(ArenaName).get("lobby-spawnx"), (double) plugin.arenas.get(ArenaName).get("lobby-spawny"), (double) plugin.arenas.get(ArenaName).get("lobby-spawnz"), (float) plugin.arenas.get(ArenaName).get("lobby-spawnyaw"), (float) plugin.arenas.get(ArenaName).get("lobby-spawnpitch")));
			// Gives ten ticks of damage immunity right after the teleport.
			playersender.setNoDamageTicks(10);
			playersender.setGameMode(GameMode.SURVIVAL);
			playersender.sendMessage(((ChatColor.YELLOW+"Location cached. Teleported to the Lobby.\n"+ChatColor.AQUA+"Use "+ChatColor.GRAY+"/{cmd} leave"+ChatColor.AQUA+" to leave.").replace("{cmd}", command.getName())));
			return true;
		}
		
		// Reached when the first argument matches no subcommand; it sends the same help text as
		// the empty-argument case.
		sender.sendMessage((ChatColor.RED+"Commands: \n"+ChatColor.AQUA+"{cmd} arenas\n{cmd} time\n{cmd} players\n{cmd} join <arena>\n{cmd} notready\n").replace("{cmd}", "/"+command.getName()));
		return true;
	}
	
}
