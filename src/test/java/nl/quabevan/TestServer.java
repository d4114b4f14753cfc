package nl.quabevan;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;

import org.bukkit.Console;
import org.bukkit.Server;
import org.bukkit.block.Block;

/**
 * Test helper: the stand-in server working in a folder, with the plugin loaded from the build's
 * classes and plugin.yml as the server loads its jar, driven by console lines.
 */
public class TestServer {
	/** After the first start: Alice and Bob join "Default" and hit the lobby's gold block, which starts the game. */
	public static final String[] GAME = { "set 30 61 5 41", "login Alice op", "login Bob op", "chat Alice /w join", "chat Bob /w join",
			"hit Alice 30 61 5", "hit Bob 30 61 5" };

	final File folder;
	public Server server;
	public Main plugin;
	private Console console;
	private final ByteArrayOutputStream out = new ByteArrayOutputStream();

	public TestServer(File folder) throws Exception {
		this.folder = folder;
		server = new Server(folder, new PrintStream(out, true, StandardCharsets.UTF_8));
		plugin = (Main) server.load(new File("target/classes"));
		server.enable();
		console = new Console(server);
	}

	/** A second start, which loads the arenas that the first start wrote out. */
	public TestServer restart() throws Exception {
		server.disable();
		return new TestServer(folder);
	}

	/** Carries out the lines and gives back what was printed meanwhile. */
	public String run(String... lines) {
		out.reset();
		for (String line : lines) console.run(line);
		return out.toString(StandardCharsets.UTF_8);
	}

	/** A block's type as "id:data". */
	public String type(int x, int y, int z) {
		Block block = server.getWorld("world").getBlockAt(x, y, z);
		return block.getTypeId() + ":" + block.getData();
	}
}
