/*
 * JUnit tests for the in-memory file tree and the tree of mounts that routes paths to it, covering
 * puts, reads, listings and deletes, the exceptions and quiet results on bad paths, and escaping
 * of parts that hold the separator or escape character.
 */
package dravitia;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class DravitiaTest {

	private final User u = new User();

	@Test
	void fileTreePutsGetsListsAndDeletesByPath() throws Exception {
		TreeOfFilesInMemory files = new TreeOfFilesInMemory();
		files.put(u, "/a/b/c.txt", S.strToBytes("c"));
		files.put(u, "/a/d.txt", S.strToBytes("d"));
		assertArrayEquals(S.strToBytes("c"), (byte[]) files.get(u, "/a/b/c.txt"));
		assertArrayEquals(S.strToBytes("d"), files.getInStream(u, "/a/d.txt").readAllBytes());
		assertTrue(files.exist(u, "/a/b"));
		assertFalse(files.exist(u, "/a/x"));
		// list returns full child paths one level deep, so the root gives /a, not /a/b.
		assertArrayEquals(new String[] { "/a" }, files.list(u, "/"));
		assertArrayEquals(new String[] { "/a/b", "/a/d.txt" }, files.list(u, "/a"));
		files.delete(u, "/a/d.txt");
		assertFalse(files.exist(u, "/a/d.txt"));
	}

	@Test
	void fileTreeErrorPaths() throws Exception {
		TreeOfFilesInMemory files = new TreeOfFilesInMemory();
		files.put(u, "/a/d.txt", S.strToBytes("d"));
		// Values stored in a file tree must be byte arrays, so a String is refused.
		assertThrows(Exception.class, () -> files.put(u, "/s", "not bytes"));
		assertTrue(assertThrows(Exception.class, () -> files.put(u, "/", S.strToBytes("x"))).getMessage().contains("Can not replace me"));
		assertThrows(Exception.class, () -> files.getInStream(u, "/a"));
		assertTrue(assertThrows(Exception.class, () -> files.get(u, "/missing")).getMessage().startsWith("Not found"));
		assertTrue(assertThrows(Exception.class, () -> files.list(u, "/a/d.txt")).getMessage().startsWith("Path ended too early"));
		// Looking below a file makes exist return false, while list on that file throws.
		assertFalse(files.exist(u, "/a/d.txt/x"));
		assertTrue(assertThrows(Exception.class, () -> files.append(u, "/a/d.txt", S.strToBytes("e"))).getMessage().contains("not yet supported"));
	}

	@Test
	void mountTreeRoutesToMountsAndUnmounts() throws Exception {
		TreeOfMounts mounts = new TreeOfMounts();
		TreeOfFilesInMemory one = new TreeOfFilesInMemory(), two = new TreeOfFilesInMemory();
		mounts.put(u, "/one", one);
		mounts.put(u, "/two", two);
		// The /one prefix is routed to mount one, which stores the rest as /x.
		mounts.put(u, "/one/x", S.strToBytes("x"));
		mounts.put(u, "/two/y", S.strToBytes("y"));
		assertArrayEquals(S.strToBytes("x"), (byte[]) one.get(u, "/x"));
		assertArrayEquals(S.strToBytes("y"), mounts.getInStream(u, "/two/y").readAllBytes());
		assertTrue(mounts.exist(u, "/one/x"));
		assertFalse(mounts.exist(u, "/two/x"));
		assertArrayEquals(new String[] { "/one/x" }, mounts.list(u, "/one"));
		// A mount under a path with no mount yet creates an intermediate TreeOfMounts at /deep.
		mounts.put(u, "/deep/three", new TreeOfFilesInMemory());
		assertInstanceOf(TreeOfMounts.class, mounts.get(u, "/deep"));
		assertArrayEquals(new String[] { "/deep", "/one", "/two" }, mounts.list(u, "/"));
		mounts.delete(u, "/two");
		assertFalse(mounts.exist(u, "/two"));
		assertArrayEquals(new String[] { "/deep", "/one" }, mounts.list(u, "/"));
	}

	@Test
	void mountTreeErrorPaths() throws Exception {
		TreeOfMounts mounts = new TreeOfMounts();
		mounts.put(u, "/one", new TreeOfFilesInMemory());
		// Bytes put at a top-level path without a mount are refused.
		assertThrows(Exception.class, () -> mounts.put(u, "/b", S.strToBytes("b")));
		assertThrows(Exception.class, () -> mounts.get(u, "/nope/a"));
		assertFalse(mounts.exist(u, "/nope/a"));
		// On a missing mount path, exist and list give false and empty, and delete does nothing,
		// but get throws.
		assertEquals(0, mounts.list(u, "/nope/a").length);
		mounts.delete(u, "/nope/a");
		assertArrayEquals(new String[] { "/one" }, mounts.list(u, "/"));
		assertThrows(Exception.class, () -> mounts.put(u, "/", new TreeOfFilesInMemory()));
		assertThrows(Exception.class, () -> mounts.delete(u, ""));
	}

	@Test
	void nameHoldingSlashAndEscapeIsOnePartAndListedPathFindsIt() throws Exception {
		TreeOfMounts mounts = new TreeOfMounts();
		mounts.put(u, new String[] { "m/n" }, new TreeOfFilesInMemory());
		mounts.put(u, new String[] { "m/n", "a/b\\c" }, S.strToBytes("z"));
		String[] listed = mounts.list(u, new String[] { "m/n" });
		// The listed path escapes the slash in each part and doubles the backslash, and passing it
		// back to get and exist reaches the same value.
		assertArrayEquals(new String[] { "/m\\/n/a\\/b\\\\c" }, listed);
		assertArrayEquals(S.strToBytes("z"), (byte[]) mounts.get(u, listed[0]));
		assertTrue(mounts.exist(u, listed[0]));
	}
}
