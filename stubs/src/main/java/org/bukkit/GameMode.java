/* Stand-in for the Bukkit server: a player's game mode. */
package org.bukkit;

public enum GameMode {
	SURVIVAL, CREATIVE, ADVENTURE
}
