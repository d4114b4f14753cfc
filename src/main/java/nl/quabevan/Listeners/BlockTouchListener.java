/*
 * Treats a player hitting a gold block in their arena's lobby as marking themselves ready, and
 * starts the game once enough players are ready. The ready flag lives in the player's PlayerData
 * entry. When the count from getPlayersInLobby with true reaches the number of fields, ready
 * players of that arena get fields in iteration order and are teleported, the others are restored
 * and dropped from PlayerData, and the arena is marked running. Otherwise a broadcast may announce
 * how many more players are needed.
 */
package nl.quabevan.Listeners;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;

import nl.quabevan.Main;
import nl.quabevan.MiscMethodes;

import org.bukkit.ChatColor;
import org.bukkit.Location;
import org.bukkit.Material;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockDamageEvent;

public class BlockTouchListener implements Listener{
	Main plugin;
	MiscMethodes functions;
	
	public BlockTouchListener(Main main){
		this.plugin = main;
		this.functions = main.functions;
	}
	
	@EventHandler(priority = EventPriority.NORMAL, ignoreCancelled = false)	//listen for normal block taps, even if someone else cancelled it.
	public void onBlockTick(BlockDamageEvent event){
		if(event.getBlock().getType().equals(Material.GOLD_BLOCK) == false) return;
		if(this.plugin.PlayerData.containsKey(event.getPlayer().getName()) == false) return;
		String ArenaName = (String) this.plugin.PlayerData.get(event.getPlayer().getName()).get("arena");
		// The lobby check uses the arena stored for the player, so a gold block only counts inside
		// that arena's lobby.
		if(this.functions.LocationInLobby(event.getBlock().getX(), event.getBlock().getY(), event.getBlock().getZ(), event.getBlock().getWorld(), ArenaName)){
			if((Boolean) this.plugin.PlayerData.get(event.getPlayer().getName()).get("ready")){
				event.getPlayer().sendMessage(ChatColor.YELLOW + "You already marked yourself as ready.");
			} else {
				event.getPlayer().sendMessage(ChatColor.YELLOW + "You marked yourself as ready!");
				this.plugin.PlayerData.get(event.getPlayer().getName()).put("ready", true);
				int playersready = this.functions.getPlayersInLobby(ArenaName, true);
				int playersnotready = this.functions.getPlayersInLobby(ArenaName, false);
				int Fields = ((Map<String, Map<String, Object>>) this.plugin.arenas.get(ArenaName).get("fields")).size();
				// With 4 fields the game starts once 4 players are ready; with only 1 ready it
				// moves on to the broadcast below.
				if(playersready >= Fields){
					//Assign each ready player in this arena a field and teleport them there, restore the others
					Iterator<Map.Entry<String, Map<String, Object>>> FieldIt = ((Map<String, Map<String, Object>>) this.plugin.arenas.get(ArenaName).get("fields")).entrySet().iterator();
					// All of PlayerData is walked, and entries for other arenas are skipped by the
					// arena comparison.
					Iterator<Map.Entry<String, Map<String, Object>>> PlayerIt = this.plugin.PlayerData.entrySet().iterator();
					while(PlayerIt.hasNext()){
						Map.Entry<String, Map<String, Object>> entry = PlayerIt.next();
						if(((String) entry.getValue().get("arena")).equalsIgnoreCase(ArenaName)){
							Player plr = this.plugin.getServer().getPlayer(entry.getKey());
							//If this player is ready, assign it a warfield, otherwise restore it
							if((Boolean) entry.getValue().get("ready")){
								World ArenaWorld = this.plugin.getServer().getWorld((UUID) this.plugin.arenas.get(ArenaName).get("world"));
								// Fields are handed out in the order of the fields map; a ready
								// player reached after every field is taken gets no field and is
								// not teleported.
								if(FieldIt.hasNext()){
									Map.Entry<String, Map<String, Object>> thisField = FieldIt.next();
									int x = (Integer) thisField.getValue().get("spawn-x");
									int y = (Integer) thisField.getValue().get("spawn-y");
									int z = (Integer) thisField.getValue().get("spawn-z");
									plr.teleport(new Location(ArenaWorld, x, y, z));
									entry.getValue().put("field", thisField.getKey());
									plr.sendMessage(ChatColor.AQUA + "You have been assigned to field " + thisField.getKey());
									this.plugin.getLogger().info(plr.getName() + " -> field " + thisField.getKey());
								}
							} else {
								this.plugin.getServer().getPlayer(entry.getKey()).sendMessage(ChatColor.YELLOW + "Too many other players are ready. I'm sorry " + entry.getKey() + ", you didn't touch the gold fast enough :(.");
								this.functions.RestorePlayer(this.plugin.getServer().getPlayer(entry.getKey()), entry.getValue());
								// Removing through the iterator keeps the loop over PlayerData
								// valid, where removing from the map directly would throw
								// ConcurrentModificationException.
								PlayerIt.remove();//Restored the player, so remove the key from the map
								plr.sendMessage(ChatColor.YELLOW + "You left the arena \"" + entry.getValue().get("arena") + "\".\n" + ChatColor.AQUA + "Restored everything.");
							}
						}
					}//While()
					//All players are assigned a field at this point, so set the game to be running :)
					this.plugin.arenas.get(ArenaName).put("running", true);
					this.plugin.getLogger().info("A game in arena [" + ArenaName + "] has started!");
				} else if(Fields > playersnotready){
					// The number needed is Fields minus the ready count, so 4 fields and 1 ready
					// player gives "requires 3 more players".
					this.functions.GlobalBroadcast(ArenaName + " requires " + Integer.toString(Fields - playersready) + " more players to start! Join with " + ChatColor.AQUA + "/w join " + ArenaName);
				}
			}
		}//if(LocationInLobby);
	}//BlockTick();
}
