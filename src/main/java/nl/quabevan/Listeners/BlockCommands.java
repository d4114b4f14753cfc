/*
 * Blocks commands from players listed in the plugin's PlayerData unless the command matches a
 * CommandWhiteList entry; refused commands are cancelled, the player is told why, and the attempt
 * is logged.
 */
package nl.quabevan.Listeners;

import java.util.Iterator;

import nl.quabevan.Main;
import nl.quabevan.MiscMethodes;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.player.PlayerCommandPreprocessEvent;

public class BlockCommands implements Listener{
	Main plugin;
	MiscMethodes functions;
	
	public BlockCommands(Main main){
		this.plugin = main;
		this.functions = main.functions;
	}
	
	@EventHandler
	public void onPlayerCommand(PlayerCommandPreprocessEvent e){
		Player plr = e.getPlayer();
		//First check if the player is actually in a warfield
		if(!this.plugin.PlayerData.containsKey(plr.getName())) return;

		Iterator<String> iterator = this.plugin.CommandWhiteList.iterator();
		while(iterator.hasNext()){
			String Command = iterator.next();
			// A prefix match needs the entry followed by a space and is case-sensitive, while a
			// bare command matches ignoring case: with entry "/spawn", "/SPAWN" passes but "/SPAWN
			// home" does not.
			if(e.getMessage().startsWith(Command + " ") || e.getMessage().equalsIgnoreCase(Command)){
				return;
			}
		}
		
		e.setCancelled(true);
		plr.sendMessage(ChatColor.RED + "You cannot use this command while playing in this arena.");
		this.plugin.getLogger().info(plr.getName() + " was denied access to " + e.getMessage());
	}

}
