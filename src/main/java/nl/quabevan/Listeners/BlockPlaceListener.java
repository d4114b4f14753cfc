/*
 * Guards block placing for players in a warfield game and records placed blocks in the arena's
 * blocklog. The checks match those for breaking: outside arenas only game players are stopped,
 * inside an arena the player must belong to it and have a field, and while both timers are above
 * zero placing is limited to the player's own field.
 */
package nl.quabevan.Listeners;

import java.util.List;

import nl.quabevan.Main;
import nl.quabevan.MiscMethodes;

import org.bukkit.ChatColor;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.block.BlockPlaceEvent;

public class BlockPlaceListener implements Listener{
	Main plugin;
	MiscMethodes functions;
	
	public BlockPlaceListener(Main main){
		this.plugin = main;
		this.functions = main.functions;
	}
	
	@EventHandler
	public void onBlockPlace(BlockPlaceEvent event){
		// get coords
		int x = event.getBlock().getX();
		int y = event.getBlock().getY();
		int z = event.getBlock().getZ();
		World world = event.getBlock().getWorld();
		
		String ArenaName = this.functions.LocationInArena(x, y, z, world);
		if (ArenaName == null){
			// Players not in PlayerData can build freely outside arenas; only game players are
			// held back there.
			if(this.plugin.PlayerData.containsKey(event.getPlayer().getName())) event.setCancelled(true);	//cancel inside spawn area
			return;	// block placed wasn't in an arena
		}
		
		if(this.plugin.PlayerData.containsKey(event.getPlayer().getName()) == false){	// This shouldn't happen
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.YELLOW + "How did you get here?");
			return;
		}
			
		if(((String) this.plugin.PlayerData.get(event.getPlayer().getName()).get("arena")).equalsIgnoreCase(ArenaName) == false){
			event.setCancelled(true); // player is allowed to place blocks as long as he/she's in this arena
			return;
		}
		String field = (String) this.plugin.PlayerData.get(event.getPlayer().getName()).get("field");
		if(field == null){	// player has a warfield, but isn't assigned a field
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.YELLOW + "How did you get here?");
			return;
		}
		
		//Check if the player actually is allowed to place blocks in the arena
		if((Byte) this.plugin.arenas.get(ArenaName).get("majortime") * 60 + 
				(Byte) this.plugin.arenas.get(ArenaName).get("minortime") > 0 && 
				this.functions.LocationInAField(x, y, z, world, ArenaName, field) == false){
			event.setCancelled(true);
			event.getPlayer().sendMessage(ChatColor.YELLOW + "Sorry, you can only build on your own land until the walls drop");
			return;
		}
		//The block is actually in the arena, so add it to the array
		//The state the placed block replaced (air, water, snow...) is logged, so restoring the log puts it back.
		((List<BlockState>) this.plugin.arenas.get(ArenaName).get("blocklog")).add(event.getBlockReplacedState());
		this.plugin.getLogger().info("PlaceListener: I'm being called");
	}//onBlockPlace
}
