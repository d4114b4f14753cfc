/*
 * Drives the plugin's /w commands through TestServer console lines and checks the printed answers,
 * the player state and the plugin's shared maps. Each test starts from a restarted server, so the
 * "Default" arena that the first start wrote out is already loaded. Players log in, sometimes get
 * permissions, and type commands with "chat". Each run call clears the output first, so an
 * assertion sees only what its own lines printed. Join and leave are checked as a pair: what join
 * saves and clears, leave gives back.
 */
package nl.quabevan;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;

import org.bukkit.GameMode;
import org.bukkit.entity.Player;
import org.bukkit.inventory.ItemStack;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class CmdTest {
	@TempDir
	File folder;
	TestServer walls;

	@BeforeEach
	void start() throws Exception {
		// The first start only writes the default files and loads no arena, as MainTest shows with
		// 0 arenas; the restarted server loads "Default" from them.
		walls = new TestServer(folder).restart();
	}

	@Test
	void leaveDuringAGameAnswersAndRestoresThePlayer() {
		// "op" lets Bob pass the permission checks without any "perm" lines.
		walls.run("login Bob op");
		Player bob = walls.server.getPlayer("Bob");
		// A distinctive value that join would reset, so the later check shows leave restored it.
		bob.setExp(0.5f);
		walls.run(TestServer.GAME);
		// arenas maps each arena name to its mutable property map; "running" turns true once both
		// players in GAME are ready.
		assertTrue((Boolean) walls.plugin.arenas.get("Default").get("running"));

		// A "chat" line sends the text from the slash on through command preprocessing before the
		// server dispatches it.
		String out = walls.run("chat Bob /w leave");
		assertTrue(out.contains("[Bob] You left the arena \"Default\".\n[Bob] Restored everything."), out);
		assertFalse(out.contains("internal error"), out);
		assertEquals(0.5f, bob.getExp());
		assertEquals(64, bob.getLocation().getBlockY());
		// Leaving removes the player's entry from PlayerData, the per-player game state keyed by
		// name.
		assertFalse(walls.plugin.PlayerData.containsKey("Bob"));
	}

	@Test
	void helpAnswersEachNameWithNoWordOrAnUnknownWord() {
		// The three lines print together; the asserts check lines from the help listing, and each
		// shows the alias that was typed.
		String out = walls.run("w", "wall", "walls dance");
		assertTrue(out.contains("[CONSOLE] /w arenas\n[CONSOLE] /w time"), out);
		assertTrue(out.contains("[CONSOLE] /wall join <arena>"), out);
		assertTrue(out.contains("[CONSOLE] /walls notready"), out);
	}

	@Test
	void arenasListsEachArenaWithItsStateAndNeedsThePermission() {
		walls.run(TestServer.GAME);
		walls.run("login Carol", "perm Carol walls.arenas");
		// A mutable map with only "maintenance" 2 makes a second arena without any file entry, so
		// the count becomes 2 and the listing shows it in Maintenance Mode.
		walls.plugin.arenas.put("Closed", new java.util.HashMap<>(java.util.Map.of("maintenance", 2)));
		String out = walls.run("chat Carol /w arenas");
		assertTrue(out.contains("[Carol] 2 arenas have been found."), out);
		// Only the prefix is matched, because the time that follows changes from run to run.
		assertTrue(out.contains("[Carol] Default\n[Carol] - Running, time: "), out);
		assertTrue(out.contains("[Carol] - Not running (Maintenance Mode)"), out);
		walls.run("login Dave");
		// Dave has neither op nor walls.arenas, so he gets the refusal instead of the list.
		assertTrue(walls.run("chat Dave /w arenas").contains("[Dave] Dave, you don't have permissions for this."));
	}

	@Test
	void joinSavesAndClearsThePlayerAndLeaveBeforeAGameGivesItBack() {
		walls.run("login Alice");
		Player alice = walls.server.getPlayer("Alice");
		alice.setExp(0.5f);
		alice.setFoodLevel(7);
		alice.setGameMode(GameMode.CREATIVE);
		alice.getInventory().addItem(new ItemStack(4, 10));
		// Alice is not op, so she is given the node walls.arena.Default.join; a join with no arena
		// name goes to "Default".
		String out = walls.run("perm Alice walls.arena.Default.join", "chat Alice /w join");
		assertTrue(out.contains("[Alice] Location cached. Teleported to the Lobby."), out);
		assertEquals(0f, alice.getExp());
		assertEquals(20, alice.getFoodLevel());
		assertEquals(GameMode.SURVIVAL, alice.getGameMode());
		// Join empties the inventory, so every slot must be null.
		assertTrue(java.util.Arrays.stream(alice.getInventory().getContents()).allMatch(java.util.Objects::isNull));
		assertEquals(30, alice.getLocation().getBlockX());
		assertEquals("world", alice.getLocation().getWorld().getName());

		out = walls.run("chat Alice /w leave");
		assertTrue(out.contains("[Alice] You left the arena \"Default\"."), out);
		assertEquals(0.5f, alice.getExp());
		assertEquals(7, alice.getFoodLevel());
		assertEquals(GameMode.CREATIVE, alice.getGameMode());
		assertEquals("4x10", alice.getInventory().getContents()[0].toString());
		// x 0 is where Alice stood before she joined.
		assertEquals(0, alice.getLocation().getBlockX());
		// A second leave finds no PlayerData entry and answers instead of failing.
		assertTrue(walls.run("chat Alice /w leave").contains("[Alice] You haven't joined a game."));
	}

	@Test
	void joinRefusesEachCaseWithItsOwnAnswer() {
		// Any nonzero maintenance code refuses joins; it is written straight into the loaded arena
		// map.
		walls.plugin.arenas.get("Default").put("maintenance", 1);
		walls.run("login Alice op", "login Bob");
		assertTrue(walls.run("chat Alice /w join").contains("This arena is in Maintenance Mode."));
		walls.plugin.arenas.get("Default").put("maintenance", 0);
		// The lookup is case-sensitive, so "default" is reported as unknown.
		assertTrue(walls.run("chat Alice /w join default").contains("[Alice] The arena (\"default\") doesn't exist."));
		// A bare line is sent by the console, which cannot join a game.
		assertTrue(walls.run("w join").contains("[CONSOLE] Recent studies have shown that it's impossible to join a game from the console."));
		assertTrue(walls.run("chat Bob /w join").contains("[Bob] Bob, you don't have permissions for this."));
		walls.plugin.arenas.get("Default").put("running", true);
		assertTrue(walls.run("chat Alice /w join").contains("[Alice] A game is running in this arena. Join when it has ended."));
		walls.plugin.arenas.get("Default").put("running", false);
		// A refused join must not leave an entry behind.
		assertFalse(walls.plugin.PlayerData.containsKey("Bob"));
		walls.run("chat Alice /w join");
		assertTrue(walls.run("chat Alice /w join").contains("[Alice] You must leave the current game before you can join another one."));
	}

	@Test
	void playersNamesEveryoneInTheSendersArena() {
		walls.run("login Alice op", "login Bob op", "login Carol", "chat Alice /w join", "chat Bob /w join");
		String out = walls.run("chat Bob /w players");
		// Only Alice and Bob have joined; Carol is online but not in the arena.
		assertTrue(out.contains("[Bob] There are/is 2 player(s) playing in this Arena:"), out);
		assertTrue(out.contains("Alice, ") && out.contains("Bob, "), out);
		assertTrue(walls.run("chat Carol /w players").contains("[Carol] You must join a game in order to use this command."));
		assertTrue(walls.run("w players").contains("[CONSOLE] You need to be a player for this."));
	}

	@Test
	void notreadyNamesThoseWhoHaveNotHitTheGoldBlock() {
		// Block 41 at 30 61 5 is the lobby block that marks a player ready when hit. Bob gets only
		// the join node, and only Alice hits the block.
		walls.run("set 30 61 5 41", "login Alice op", "login Bob", "perm Bob walls.arena.Default.join", "chat Alice /w join",
				"chat Bob /w join", "hit Alice 30 61 5");
		String out = walls.run("chat Alice /w notready");
		// Each name is followed by a space, and only Bob is listed.
		assertTrue(out.contains("[Alice] 1 player(s) aren't ready:\n[Alice] Bob \n"), out);
		assertTrue(walls.run("chat Bob /w notready").contains("[Bob] Bob, you don't have permissions for this."));
	}

	@Test
	void timeTellsWhenTheWallDrops() {
		walls.run("login Carol", "perm Carol walls.arena.Default.join", "chat Carol /w join");
		// Joining is not enough, because time needs its own node walls.arena.Default.time.
		assertTrue(walls.run("chat Carol /w time").contains("[Carol] Carol, you don't have permissions for this."));
		walls.run("perm Carol walls.arena.Default.time");
		// Before a game starts, the answer comes from the arena's configured time of 1 minute.
		assertTrue(walls.run("chat Carol /w time").contains("the Wall will drop in 1 minutes."));
		walls.run(TestServer.GAME);
		walls.run("wait 5");
		// 5 seconds is 100 ticks; 60 − 5 = 55 seconds remain. Alice is online because GAME logged
		// her in.
		assertTrue(walls.run("chat Alice /w time").contains("[Alice] The wall drops in 0 min and 55 seconds."));
		walls.run("wait 60");
		// After 65 seconds in all, the wall dropped at 60, which was 5 seconds ago.
		assertTrue(walls.run("chat Alice /w time").contains("[Alice] The wall dropped 0 min and 5 sec ago."));
	}
}
