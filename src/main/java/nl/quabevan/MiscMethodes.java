/*
 * Shared helpers for an arena minigame plugin that read and change two maps held by the Main
 * instance: arenas, which maps an arena name to a map of settings and runtime state, and
 * PlayerData, which maps a player name to saved player state plus arena and ready flags. Region
 * tests compare block coordinates against inclusive min/max boxes and a stored world UUID. Block
 * changes inside an active arena are appended to that arena's blocklog. When DisableArena ends a
 * game, it rebuilds the walls and calls ResetArena, which replays that log backwards, removes
 * non-player entities and redraws the clocks. Clocks are drawn as four seven-segment digits made
 * of blocks, and DecreaseTimer counts their majortime/minortime pair down.
 */
package nl.quabevan;

import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.World;
import org.bukkit.block.BlockState;
import org.bukkit.entity.Entity;
import org.bukkit.entity.HumanEntity;
import org.bukkit.entity.Player;
import org.bukkit.event.block.BlockEvent;
import org.bukkit.inventory.ItemStack;

public class MiscMethodes {
	/**
	 * Owner of the shared arenas and PlayerData maps and of the server handle; every method
	 * reaches state through it.
	 */
	Main plugin;
	 public MiscMethodes(Main main) {
	        this.plugin = main;
	    }
    /**
	 * Check if block of changehook (xyz/world) is inside an arena that is not in maintenance
	 * @param x @param y @param z @param world
	 * @return name of the arena of the changehook, null if not in arena
	 */
	public String LocationInArena(int x, int y, int z, World world) {
	    // Arenas are scanned in the map's iteration order and the first whose box contains the
	    // point wins, so overlapping arenas resolve by that order. Bounds are inclusive on both
	    // ends: with min-x 0 and max-x 10, x 0 and x 10 both match and x 11 does not.
	    for(Entry<String, Map<String, Object>> entry : plugin.arenas.entrySet()) {
			// Any arena whose maintenance value is not 0 is skipped, so blocks in it are neither
			// logged nor counted as inside an arena.
			if((Integer) entry.getValue().get("maintenance") != 0) continue;
			if(x < (Integer) entry.getValue().get("min-x") || y < (Integer) entry.getValue().get("min-y") || z < (Integer) entry.getValue().get("min-z")) continue;
			if(x > (Integer) entry.getValue().get("max-x") || y > (Integer) entry.getValue().get("max-y") || z > (Integer) entry.getValue().get("max-z")) continue;
			// The arena's world is stored as a UUID and looked up on every call, after the cheaper
			// bounds tests.
			if(!world.equals(plugin.getServer().getWorld((UUID) entry.getValue().get("world"))))  continue;
			return entry.getKey();
		}
		return null;
	}
	/**
	 * Appends a snapshot of the event's block state, as read when the event is handled, to the
	 * blocklog of the active arena containing it. Events outside any active arena are ignored. A
	 * block changed several times gets one entry per change.
	 */
	public void EnvLog(BlockEvent event) {
		int x = event.getBlock().getX();
		int y = event.getBlock().getY();
		int z = event.getBlock().getZ();
		World world = event.getBlock().getWorld();
		String ArenaName = LocationInArena(x, y, z, world);
			if(ArenaName == null) return; //not inside an arena
			((List) plugin.arenas.get(ArenaName).get("blocklog")).add(event.getBlock().getState());
	}
	public void onPlayerLeaves(Player plr) {
		String PlayerName = plr.getName();
		// Precondition: the player has a PlayerData entry whose arena exists in arenas, since
		// neither lookup is checked for null.
		String ArenaName = (String) plugin.PlayerData.get(PlayerName).get("arena");
		// When that arena's game is not running, the method returns before removing anything, so
		// the player's entry stays in PlayerData.
		if( !(Boolean) plugin.arenas.get(ArenaName).get("running")) return;
		plugin.PlayerData.remove(PlayerName);
        plugin.getLogger().info("Unregisterd player "+PlayerName+" from Arena ["+ArenaName+"]");
        int PlayerCount = 0;
        String WinningPlayerName = "";
        // Counts the remaining players whose arena matches case-insensitively. WinningPlayerName
        // ends as the last such key in iteration order, which is the sole survivor when the count
        // is 1; with nobody left it stays empty.
        for (Map.Entry<String, Map<String, Object>> PlayerEntry : plugin.PlayerData.entrySet()) {
			if( !((String) PlayerEntry.getValue().get("arena")).equalsIgnoreCase(ArenaName)) continue;
			WinningPlayerName = PlayerEntry.getKey();
			PlayerCount++;
		}
        // Two or more players left keep the game going; one or none ends it through DisableArena,
        // which resets the arena and broadcasts the winner text.
        if (PlayerCount > 1) {
        	GlobalBroadcast("There are "+PlayerCount+" players left in Arena ["+ArenaName+"]!");
        } else {
        	DisableArena(ArenaName,"We have a winner! "+WinningPlayerName+" won in Arena ["+ArenaName+"]!");
        }
	}
	/**
	 * Check if xyz is in a field of the arena
	 * @param x @param y @param z @param world @param ArenaName
	 * @return name of the field, null if not in field
	 */
	public String LocationInField(int x, int y, int z, World world, String ArenaName) {
	    // The arena's fields value maps a field name to a box map. The first field in iteration
	    // order whose inclusive box contains the point is returned, and the world test uses the
	    // arena's world rather than a per-field one.
	    for(Entry<String, Map<String, Object>> entry : ((Map<String, Map<String, Object>>) plugin.arenas.get(ArenaName).get("fields")).entrySet()) {
			if(x < (Integer) entry.getValue().get("min-x") || y < (Integer) entry.getValue().get("min-y") || z < (Integer) entry.getValue().get("min-z")) continue;
			if(x > (Integer) entry.getValue().get("max-x") || y > (Integer) entry.getValue().get("max-y") || z > (Integer) entry.getValue().get("max-z")) continue;
			if(!world.equals(plugin.getServer().getWorld((UUID) plugin.arenas.get(ArenaName).get("world")))) continue;
			return entry.getKey();
		}
		return null;
	}
	/**
	 * Check if xyz is in the given field of the arena
	 * @param x @param y @param z @param world @param ArenaName @param FieldName
	 * @return true if in field, false if not in field
	 */
	public boolean LocationInAField(int x, int y, int z, World world, String ArenaName, String FieldName) {
		// The named field must exist, because its bounds are unboxed directly.
		Map <String, Object> thisField = (Map<String, Object>) ((Map) plugin.arenas.get(ArenaName).get("fields")).get(FieldName);
			if(x < (Integer) thisField.get("min-x") || y < (Integer) thisField.get("min-y") || z < (Integer) thisField.get("min-z")) return false;
			if(x > (Integer) thisField.get("max-x") || y > (Integer) thisField.get("max-y") || z > (Integer) thisField.get("max-z")) return false;
			if(!world.equals(plugin.getServer().getWorld((UUID) plugin.arenas.get(ArenaName).get("world")))) return false;
		return true;
	}
	/**
	 * Fills every wall box of the arena with one block type: with restore true the arena's
	 * wallmaterial, otherwise type id 0 and data 0. Blocks are set with applyPhysics false, so
	 * neighbouring blocks get no physics update.
	 */
	public void SetWalls(String ArenaName, boolean restore) {
		World world = plugin.getServer().getWorld((UUID) plugin.arenas.get(ArenaName).get("world"));
		// without restore the walls are cleared to id 0 (air)
		int Material = 0;
		byte Data = 0;
		if(restore) {
			// wallmaterial is a two-element Object array: element 0 is an Integer type id and
			// element 1 a Byte data value.
			Object[] RawMaterial = (Object[]) plugin.arenas.get(ArenaName).get("wallmaterial");
			Material = (Integer) RawMaterial[0];
			Data = (Byte) RawMaterial[1];
		}
		Map<String, Map<String, Object>> Walls = (Map<String, Map<String, Object>>) plugin.arenas.get(ArenaName).get("walls");
		for(Entry<String, Map<String, Object>> thisWall : Walls.entrySet()) {
			
			int minx = (Integer) thisWall.getValue().get("min-x");
			int miny = (Integer) thisWall.getValue().get("min-y");
			int minz = (Integer) thisWall.getValue().get("min-z");
			int maxx = (Integer) thisWall.getValue().get("max-x");
			int maxy = (Integer) thisWall.getValue().get("max-y");
			int maxz = (Integer) thisWall.getValue().get("max-z");
			
			int thisx = minx;
			int thisy = miny;
			int thisz = minz;
			// Only a box inverted on all three axes is skipped with a log line; an inversion on
			// one or two axes just makes the loops below run zero times.
			if(minx > maxx && miny > maxy && minz > maxz) {
				plugin.getLogger().info("Broke loop");
				continue;
			}
			// The counters live outside the for headers, so thisz and thisy are reset to their
			// minimums after each inner pass; without those resets only the first column would be
			// filled. Example: min (0,10,5) to max (2,12,5) sets 3×3×1 = 9 blocks.
			for(; thisx <= maxx; thisx++) {
				for(; thisy <= maxy; thisy++) {  
					for(; thisz <= maxz; thisz++) {  
						world.getBlockAt(thisx, thisy, thisz).setTypeIdAndData(Material, Data, false);
					}
					thisz = minz;
				}
				thisy = miny;
			}
		}
	}
	public boolean LocationInLobby(int x, int y, int z, World world, String ArenaName) {
	    // Tests the separate lobby box and lobby-world keys with inclusive bounds; unlike the
	    // arena test, it does not consult the maintenance value.
	    if((Integer) x < (Integer) plugin.arenas.get(ArenaName).get("lobby-min-x") || (Integer) y < (Integer) plugin.arenas.get(ArenaName).get("lobby-min-y") || z < (Integer) plugin.arenas.get(ArenaName).get("lobby-min-z")) return false;
		if(x > (Integer) plugin.arenas.get(ArenaName).get("lobby-max-x") || y > (Integer) plugin.arenas.get(ArenaName).get("lobby-max-y") || z > (Integer) plugin.arenas.get(ArenaName).get("lobby-max-z")) return false;
		if(!world.equals(plugin.getServer().getWorld((UUID) plugin.arenas.get(ArenaName).get("lobby-world")))) return false;
		return true;
	}
	/**
	 * Counts PlayerData entries whose ready flag equals the argument and whose arena matches
	 * case-insensitively; player positions are not checked, so passing false counts joined players
	 * who are not yet ready.
	 */
	public int getPlayersInLobby(String ArenaName, boolean ready) {
		int Players = 0;
		for(Map<String, Object> entry : plugin.PlayerData.values()) {
			if((Boolean) entry.get("ready") != ready) continue;
			if(!((String) entry.get("arena")).equalsIgnoreCase(ArenaName)) continue;
			Players++;
		}
		return Players;
	}
	/**
	 * Writes back the snapshot stored under exp, food, hp, gm, air, loc and inv. Each value must
	 * have the exact type cast here (Float, Integer, GameMode, Location, ItemStack[]), or a
	 * ClassCastException stops the restore partway, after the earlier steps are already applied.
	 */
	public void RestorePlayer(Player playersender, Map<String, Object> thisPlayerData) {
		playersender.setExp((Float) thisPlayerData.get("exp"));
		playersender.setFoodLevel((Integer) thisPlayerData.get("food"));
		playersender.setHealth((Integer) thisPlayerData.get("hp"));
		playersender.setGameMode((GameMode) thisPlayerData.get("gm"));
		playersender.setRemainingAir((Integer) thisPlayerData.get("air"));
		playersender.teleport((Location) thisPlayerData.get("loc"));
		playersender.getInventory().setContents((ItemStack[]) thisPlayerData.get("inv"));
	}
	public void DisableArena(String ArenaName, String Reason) {
		// An explicit Iterator lets entries.remove() drop entries while PlayerData is being
		// walked; removing through the map itself would throw ConcurrentModificationException.
		Iterator<Entry<String, Map<String, Object>>> entries = plugin.PlayerData.entrySet().iterator();
		while (entries.hasNext()) {
		    Entry<String, Map<String, Object>> entry = entries.next();
		    Player player = Bukkit.getServer().getPlayer(entry.getKey());
		    boolean reset = false;

		    // A null ArenaName selects every player entry here and, further down, every arena not
		    // in maintenance.
		    if (ArenaName == null) {

		        reset = true;

		    } else if (entry.getValue().get("arena").equals(ArenaName)) {

		        // A named arena is matched with equals, so this comparison is case-sensitive,
		        // unlike the equalsIgnoreCase checks in the other helpers.
		        reset = true;
		    }
		    // Only online players are restored and removed, so entries for offline players stay in
		    // PlayerData. They all get the same reload text whatever Reason is; Reason itself goes
		    // out later as a global broadcast.
		    if (reset && player != null) {
		        RestorePlayer(player, entry.getValue());
		        entries.remove();
		        player.sendMessage(ChatColor.RED+"This game was forcefully ended because of a reload."); 
		    }
		}
		if(ArenaName == null) {
			for(Entry<String, Map<String, Object>> thisArena : plugin.arenas.entrySet()) {
				// Arenas in maintenance are left untouched: no wall rebuild, no reset and no timer
				// change.
				if((Integer) thisArena.getValue().get("maintenance") != 0) continue;
				// Walls are rebuilt from wallmaterial before ResetArena replays the block log and
				// blanks the clocks. Then running is cleared and the timer is set back to
				// majortime equal to the arena's time, with minortime 0.
				SetWalls(thisArena.getKey(), true);
				ResetArena(thisArena.getKey());
				thisArena.getValue().put("running", false);
				// Casting an Object to byte unboxes through Byte, so time, like majortime and
				// minortime, must be stored as a Byte.
				thisArena.getValue().put("majortime", (byte) thisArena.getValue().get("time"));
				thisArena.getValue().put("minortime", (byte) 0);
			}
		} else {
			SetWalls(ArenaName, true);
			ResetArena(ArenaName);
			plugin.arenas.get(ArenaName).put("running", false);
			plugin.arenas.get(ArenaName).put("majortime", (byte) plugin.arenas.get(ArenaName).get("time"));
			plugin.arenas.get(ArenaName).put("minortime", (byte) 0);
		}
		GlobalBroadcast(Reason);
	}
	/**
	 * Adds a coloured [Walls] tag to the message and sends it to every online player and to the
	 * console.
	 */
	public void GlobalBroadcast(String message) {
		message = ChatColor.GREEN+"["+ChatColor.AQUA+"Walls"+ChatColor.GREEN+"] "+ChatColor.YELLOW+message;
		for (Player plr : Bukkit.getServer().getOnlinePlayers()) {
			plr.sendMessage(message);
		}
		plugin.getServer().getConsoleSender().sendMessage(message);
	}
	/**
	 * Sends only to online players whose PlayerData arena matches case-insensitively, plus the
	 * console, and puts the arena name in the prefix.
	 */
	public void LocalBroadcast(String message, String ArenaName) {
		message = ChatColor.AQUA+"[Walls] ["+ArenaName+"] "+ChatColor.WHITE+message;
		for (Player plr : Bukkit.getServer().getOnlinePlayers()) {
			if(!plugin.PlayerData.containsKey(plr.getName())) continue;
			if(!((String) plugin.PlayerData.get(plr.getName()).get("arena")).equalsIgnoreCase(ArenaName)) continue;
			plr.sendMessage(message);
		}
		plugin.getServer().getConsoleSender().sendMessage(message);
	}
	/**
	 * Counts the pair down by one step: minortime drops by one, and from 0 it wraps to 59 while
	 * majortime drops by one. Example: 3:00 becomes 2:59, then 2:58. Nothing here stops at 0:00,
	 * which would become majortime -1 and minortime 59.
	 */
	public void DecreaseTimer(String ArenaName) {
		if((Byte) plugin.arenas.get(ArenaName).get("minortime") >= 1) {
			// Both values are stored as Byte, so the result is cast back to byte before it is put.
			plugin.arenas.get(ArenaName).put("minortime", (byte) ((byte) plugin.arenas.get(ArenaName).get("minortime")-1));
		} else {
			plugin.arenas.get(ArenaName).put("minortime", (byte) 59);
			plugin.arenas.get(ArenaName).put("majortime", (byte) ((byte) plugin.arenas.get(ArenaName).get("majortime")-1));
		}
	}
	/**
	 * face selects the horizontal direction the digits run along: 1 is -x, 2 is -z, 3 is +x, 4 is
	 * +z. Any other value leaves both steps at 0, so all four digits land on the same column. Each
	 * digit starts at y+4 and spans 9 rows down to y-4, which centres it on y.
	 */
	public void DrawEntireClock(int x, int y, int z, byte majortime, byte minortime, World world, Object[] normalmaterial, Object[] replacematerial, byte face) {
		
		int xface = 0,zface = 0;
		if(face == 1) { 
			xface = -1;
			zface = 0;
		}
		if(face == 2) { 
			xface = 0;
			zface = -1;
		}
		if(face == 3) { 
			xface = 1;
			zface = 0;
		}
		if(face == 4) { 
			xface = 0;
			zface = 1;
		}
		
		
		// Each digit is 5 blocks wide from its anchor, so the majortime tens digit covers -13..-9
		// and its ones digit -6..-2. A three-column gap at -1..+1 surrounds the origin. The
		// minortime tens digit covers +2..+6 and its ones digit +9..+13. Example: majortime 12 and
		// minortime 5 draw 1, 2, 0, 5.
		DrawClockTime(x-6*xface, y+4, z-6*zface, world, majortime%10, normalmaterial, replacematerial, face);
		DrawClockTime(x-13*xface, y+4, z-13*zface, world, (majortime/10)%10, normalmaterial, replacematerial, face);
		DrawClockTime(x+2*xface, y+4, z+2*zface, world, (minortime/10)%10, normalmaterial, replacematerial, face);
		DrawClockTime(x+9*xface, y+4, z+9*zface, world, minortime%10, normalmaterial, replacematerial, face);
	}
	/**
	 * Paints one 3-block segment of a seven-segment digit relative to the digit's top-left anchor,
	 * stepping along face as in DrawEntireClock. Segments 1, 4 and 7 are the top, middle and
	 * bottom rows (offsets 1..3 at rows 0, -4, -8). Segments 2 and 5 are the left column (offset
	 * 0), upper and lower, and 3 and 6 the right column (offset 4). Cells at offsets 0 and 4 on
	 * rows 0, -4 and -8 are never painted, and any nr outside 1..7 paints nothing.
	 */
	private void DrawLine(int x, int y, int z, int nr, Object[] material, World world, byte face) {
		

		int xface = 0,zface = 0;
		if(face == 1) { 
			xface = -1;
			zface = 0;
		}
		if(face == 2) { 
			xface = 0;
			zface = -1;
		}
		if(face == 3) { 
			xface = 1;
			zface = 0;
		}
		if(face == 4) { 
			xface = 0;
			zface = 1;
		}

		if(nr == 1) {
			// material is an Integer type id followed by a Byte data value, the same layout as
			// wallmaterial.
			world.getBlockAt(x+1*xface, y, z+1*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+2*xface, y, z+2*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+3*xface, y, z+3*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
		}
		if(nr == 2) {
			world.getBlockAt(x, y-1, z).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x, y-2, z).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x, y-3, z).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
		}
		if(nr == 3) {
			world.getBlockAt(x+4*xface, y-1, z+4*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+4*xface, y-2, z+4*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+4*xface, y-3, z+4*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
		}
		if(nr == 4) {
			world.getBlockAt(x+1*xface, y-4, z+1*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+2*xface, y-4, z+2*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+3*xface, y-4, z+3*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
		}
		if(nr == 5) {
			world.getBlockAt(x, y-5, z).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x, y-6, z).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x, y-7, z).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
		}
		if(nr == 6) {
			world.getBlockAt(x+4*xface, y-5, z+4*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+4*xface, y-6, z+4*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+4*xface, y-7, z+4*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
		}
		if(nr == 7) {
			world.getBlockAt(x+1*xface, y-8, z+1*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+2*xface, y-8, z+2*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
			world.getBlockAt(x+3*xface, y-8, z+3*zface).setTypeIdAndData((Integer) material[0], (Byte) material[1], false);
		}
	}
	/**
	 * Sets all seven segments for each digit: lit ones in normalmaterial and the rest in
	 * replacematerial, so drawing over an older digit fully overwrites it. Example: 1 lights only
	 * segments 3 and 6, the right column. A time outside 0..9 draws nothing, which happens for a
	 * negative majortime because % keeps the sign.
	 */
	private void DrawClockTime(int x, int y, int z, World world, int time, Object[] normalmaterial, Object[] replacematerial, byte face) {
		
		
		if(time == 0) {
			DrawLine(x,y,z, 1, normalmaterial, world, face);
			DrawLine(x,y,z, 2, normalmaterial, world, face);
			DrawLine(x,y,z, 3, normalmaterial, world, face);
			DrawLine(x,y,z, 4, replacematerial, world, face);
			DrawLine(x,y,z, 5, normalmaterial, world, face);
			DrawLine(x,y,z, 6, normalmaterial, world, face);
			DrawLine(x,y,z, 7, normalmaterial, world, face);
		}
		if(time == 1) {
			DrawLine(x,y,z, 1, replacematerial, world, face);
			DrawLine(x,y,z, 2, replacematerial, world, face);
			DrawLine(x,y,z, 3, normalmaterial, world, face);
			DrawLine(x,y,z, 4, replacematerial, world, face);
			DrawLine(x,y,z, 5, replacematerial, world, face);
			DrawLine(x,y,z, 6, normalmaterial, world, face);
			DrawLine(x,y,z, 7, replacematerial, world, face);
		}
		if(time == 2) {
			DrawLine(x,y,z, 1, normalmaterial, world, face);
			DrawLine(x,y,z, 2, replacematerial, world, face);
			DrawLine(x,y,z, 3, normalmaterial, world, face);
			DrawLine(x,y,z, 4, normalmaterial, world, face);
			DrawLine(x,y,z, 5, normalmaterial, world, face);
			DrawLine(x,y,z, 6, replacematerial, world, face);
			DrawLine(x,y,z, 7, normalmaterial, world, face);
		}
		if(time == 3) {
			DrawLine(x,y,z, 1, normalmaterial, world, face);
			DrawLine(x,y,z, 2, replacematerial, world, face);
			DrawLine(x,y,z, 3, normalmaterial, world, face);
			DrawLine(x,y,z, 4, normalmaterial, world, face);
			DrawLine(x,y,z, 5, replacematerial, world, face);
			DrawLine(x,y,z, 6, normalmaterial, world, face);
			DrawLine(x,y,z, 7, normalmaterial, world, face);
		}
		if(time == 4) {
			DrawLine(x,y,z, 1, replacematerial, world, face);
			DrawLine(x,y,z, 2, normalmaterial, world, face);
			DrawLine(x,y,z, 3, normalmaterial, world, face);
			DrawLine(x,y,z, 4, normalmaterial, world, face);
			DrawLine(x,y,z, 5, replacematerial, world, face);
			DrawLine(x,y,z, 6, normalmaterial, world, face);
			DrawLine(x,y,z, 7, replacematerial, world, face);
		}
		if(time == 5) {
			DrawLine(x,y,z, 1, normalmaterial, world, face);
			DrawLine(x,y,z, 2, normalmaterial, world, face);
			DrawLine(x,y,z, 3, replacematerial, world, face);
			DrawLine(x,y,z, 4, normalmaterial, world, face);
			DrawLine(x,y,z, 5, replacematerial, world, face);
			DrawLine(x,y,z, 6, normalmaterial, world, face);
			DrawLine(x,y,z, 7, normalmaterial, world, face);
		}
		if(time == 6) {
			DrawLine(x,y,z, 1, normalmaterial, world, face);
			DrawLine(x,y,z, 2, normalmaterial, world, face);
			DrawLine(x,y,z, 3, replacematerial, world, face);
			DrawLine(x,y,z, 4, normalmaterial, world, face);
			DrawLine(x,y,z, 5, normalmaterial, world, face);
			DrawLine(x,y,z, 6, normalmaterial, world, face);
			DrawLine(x,y,z, 7, normalmaterial, world, face);
		}
		if(time == 7) {
			DrawLine(x,y,z, 1, normalmaterial, world, face);
			DrawLine(x,y,z, 2, replacematerial, world, face);
			DrawLine(x,y,z, 3, normalmaterial, world, face);
			DrawLine(x,y,z, 4, replacematerial, world, face);
			DrawLine(x,y,z, 5, replacematerial, world, face);
			DrawLine(x,y,z, 6, normalmaterial, world, face);
			DrawLine(x,y,z, 7, replacematerial, world, face);
		}
		// 8 is the only digit that lights every segment, so no replacematerial is written for it.
		if(time == 8) {
			DrawLine(x,y,z, 1, normalmaterial, world, face);
			DrawLine(x,y,z, 2, normalmaterial, world, face);
			DrawLine(x,y,z, 3, normalmaterial, world, face);
			DrawLine(x,y,z, 4, normalmaterial, world, face);
			DrawLine(x,y,z, 5, normalmaterial, world, face);
			DrawLine(x,y,z, 6, normalmaterial, world, face);
			DrawLine(x,y,z, 7, normalmaterial, world, face);
		}
		if(time == 9) {
			DrawLine(x,y,z, 1, normalmaterial, world, face);
			DrawLine(x,y,z, 2, normalmaterial, world, face);
			DrawLine(x,y,z, 3, normalmaterial, world, face);
			DrawLine(x,y,z, 4, normalmaterial, world, face);
			DrawLine(x,y,z, 5, replacematerial, world, face);
			DrawLine(x,y,z, 6, normalmaterial, world, face);
			DrawLine(x,y,z, 7, normalmaterial, world, face);
		}
	}
	/**
	 * Puts one arena back to its pre-game state: logged blocks, entities inside it and its clock
	 * faces.
	 */
	private void ResetArena(String ArenaName) {
		
		// Walks blocklog from its end back to its start, forcing each snapshot with update(true).
		// A block logged several times therefore ends at its earliest snapshot, the state before
		// its first recorded change. The log is then cleared so the next game starts empty.
		ListIterator<BlockState> it = ((List) plugin.arenas.get(ArenaName).get("blocklog")).listIterator(((List) plugin.arenas.get(ArenaName).get("blocklog")).size());
		while(it.hasPrevious()) {
			it.previous().update(true);
		}
		((List) plugin.arenas.get(ArenaName).get("blocklog")).clear();
		
	    // Scans entities in the arena's world, skipping any HumanEntity so players stay. An entity
	    // counts as inside this arena only when LocationInArena returns this name, so it must lie
	    // in an arena not in maintenance that is the first match in iteration order.
	    ListIterator<Entity> EntityIt = plugin.getServer().getWorld((UUID) plugin.arenas.get(ArenaName).get("world")).getEntities().listIterator();
	    while(EntityIt.hasNext()) {
	    	Entity thisEntity = EntityIt.next();
	    	if(thisEntity instanceof HumanEntity) continue; //no players
	    	String thisArena = LocationInArena(thisEntity.getLocation().getBlockX(), thisEntity.getLocation().getBlockY(), thisEntity.getLocation().getBlockZ(), thisEntity.getLocation().getWorld());
	    	if(thisArena == null) {
	    		continue;
	    	}
	    	if(!thisArena.equalsIgnoreCase(ArenaName)) continue;
			
	    	thisEntity.remove();
		}

		// Each clock in the arena's clocks map is redrawn as 00:00 with the arena's normalmaterial
		// and replacematerial, using the clock's own world UUID and Byte face.
		for (Entry<String, Map<String, Object>>clock : ((Map<String, Map<String, Object>>) plugin.arenas.get(ArenaName).get("clocks")).entrySet()) {
			DrawEntireClock((Integer) clock.getValue().get("x"),(Integer) clock.getValue().get("y"), (Integer) clock.getValue().get("z"), (byte) 0, (byte) 0, plugin.getServer().getWorld((UUID) clock.getValue().get("world")), (Object[])  plugin.arenas.get(ArenaName).get("normalmaterial"), (Object[])  plugin.arenas.get(ArenaName).get("replacematerial"), (byte) clock.getValue().get("face"));
		}
	}
}
