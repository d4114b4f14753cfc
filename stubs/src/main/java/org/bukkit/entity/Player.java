/* Stand-in for the Bukkit server: a player, with the state a game can change and restore. */
package org.bukkit.entity;

import java.util.HashSet;
import java.util.Set;

import org.bukkit.GameMode;
import org.bukkit.Location;
import org.bukkit.Server;
import org.bukkit.command.CommandSender;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;

public class Player extends HumanEntity implements CommandSender {
	private final String name;
	private final Set<String> permissions = new HashSet<String>();
	private final Inventory inventory = new Inventory(null, new ItemStack[36]);
	private boolean op;
	private float exp;
	private int food = 20, health = 20, air = 300, noDamageTicks;
	private GameMode gameMode = GameMode.SURVIVAL;

	public Player(Server server, String name, Location location) {
		super(server, location);
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void sendMessage(String message) {
		server.print(name, message);
	}

	/** An op holds every permission, as no node of the plugin's is given to others by default. */
	public boolean hasPermission(String node) {
		return op || permissions.contains(node);
	}

	public boolean isOp() {
		return op;
	}

	public void setOp(boolean op) {
		this.op = op;
	}

	public void addPermission(String node) {
		permissions.add(node);
	}

	public float getExp() {
		return exp;
	}

	public void setExp(float exp) {
		this.exp = exp;
	}

	public int getFoodLevel() {
		return food;
	}

	public void setFoodLevel(int food) {
		this.food = food;
	}

	public int getHealth() {
		return health;
	}

	public void setHealth(int health) {
		// Any value is stored here, where Bukkit throws IllegalArgumentException for health below
		// zero or above the maximum.
		this.health = health;
	}

	public GameMode getGameMode() {
		return gameMode;
	}

	public void setGameMode(GameMode gameMode) {
		this.gameMode = gameMode;
	}

	public int getRemainingAir() {
		return air;
	}

	public void setRemainingAir(int air) {
		this.air = air;
	}

	public void setNoDamageTicks(int ticks) {
		// Only stored and never read, so unlike Bukkit no damage immunity follows.
		this.noDamageTicks = ticks;
	}

	public Inventory getInventory() {
		return inventory;
	}
}
