/*
 * Saves the PlayerData entry of a game player who dies or quits into PlayersToRestore, and gives
 * it back through RestorePlayer on the next respawn or join, removing it once used. Players marked
 * ready are also announced globally and passed to onPlayerLeaves; in both handlers the entry is
 * saved before that call. A player who quits also leaves PlayerData, in the lobby as in a game.
 */
package nl.quabevan.Listeners;

import nl.quabevan.Main;
import nl.quabevan.MiscMethodes;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.EventPriority;
import org.bukkit.event.Listener;
import org.bukkit.event.entity.PlayerDeathEvent;
import org.bukkit.event.player.PlayerJoinEvent;
import org.bukkit.event.player.PlayerQuitEvent;
import org.bukkit.event.player.PlayerRespawnEvent;

public class PlayerLeaveListener implements Listener{
	Main plugin;
	MiscMethodes functions;
	
	public PlayerLeaveListener(Main main){
		this.plugin = main;
		this.functions = main.functions;
	}
	
	@EventHandler(priority = EventPriority.LOW)
	public void onPlayerDeath(PlayerDeathEvent e){
		if(this.plugin.PlayerData.containsKey(e.getEntity().getName()) == false) return;
		Player plr = e.getEntity();
		if((Boolean) this.plugin.PlayerData.get(plr.getName()).get("ready")){//Was the player playing in a game?
			this.plugin.PlayersToRestore.put(plr.getName(), this.plugin.PlayerData.get(plr.getName()));
			this.functions.GlobalBroadcast(e.getDeathMessage());
			// The death message has already been broadcast globally, so clearing it keeps the
			// server from showing it a second time.
			e.setDeathMessage(null);
			this.functions.onPlayerLeaves(plr);
                        return;
		}
                //normal situation
		this.plugin.PlayersToRestore.put(plr.getName(), this.plugin.PlayerData.get(plr.getName()));
	}
	
	@EventHandler
	public void onPlayerQuit(PlayerQuitEvent e){
		if(this.plugin.PlayerData.containsKey(e.getPlayer().getName()) == false) return;
		Player plr = e.getPlayer();
		if((Boolean) this.plugin.PlayerData.get(plr.getName()).get("ready")){//Was the player playing in a game?
			this.plugin.PlayersToRestore.put(plr.getName(), this.plugin.PlayerData.get(plr.getName()));
			this.functions.GlobalBroadcast(plr.getName() + " left the game.");
			this.functions.onPlayerLeaves(plr);
			this.plugin.PlayerData.remove(plr.getName());
                        return;
		}
                //normal situation
		this.plugin.PlayersToRestore.put(plr.getName(), this.plugin.PlayerData.get(plr.getName()));
		this.plugin.PlayerData.remove(plr.getName());
	}
	
	@EventHandler
	public void onPlayerRespawn(PlayerRespawnEvent e){
		Player plr = e.getPlayer();

		if(this.plugin.PlayersToRestore.containsKey(plr.getName())){
			this.functions.RestorePlayer(plr, this.plugin.PlayersToRestore.get(plr.getName()));
			// Removing the entry after restoring stops a later join or respawn from restoring the
			// same data again.
			this.plugin.PlayersToRestore.remove(plr.getName());
			plr.sendMessage(ChatColor.YELLOW + "Location, XP and inventory restored.");
		}
	}
	
	@EventHandler
	public void onPlayerJoin(PlayerJoinEvent e){
		Player plr = e.getPlayer();
		
		// A player who quit is restored here on the next login, since no respawn follows a quit.
		if(this.plugin.PlayersToRestore.containsKey(plr.getName())){
			this.functions.RestorePlayer(plr, this.plugin.PlayersToRestore.get(plr.getName()));
			this.plugin.PlayersToRestore.remove(plr.getName());
			plr.sendMessage(ChatColor.YELLOW + "Location, XP and inventory restored.");
		}
	}
}
