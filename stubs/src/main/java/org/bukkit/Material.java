/* Stand-in for the Bukkit server: a block or item type, known by its numeric id. */
package org.bukkit;

import java.util.HashMap;
import java.util.Map;

public final class Material {
	private static final Map<Integer, Material> BY_ID = new HashMap<Integer, Material>();
	public static final Material AIR = getMaterial(0);
	public static final Material GOLD_BLOCK = getMaterial(41);
	public static final Material CHEST = getMaterial(54);

	private final int id;

	private Material(int id) {
		this.id = id;
	}

	public static Material getMaterial(int id) {
		return BY_ID.computeIfAbsent(id, Material::new);
	}

	public int getId() {
		return id;
	}
}
