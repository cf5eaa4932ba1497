package brivavia.shortestpath;

import obvitra.Server_OBSOLETE_USE_ServerBody_AND_ServerBrain_INSTEAD;

import java.util.HashMap;
import java.util.Map;

import dravitia.S;

public class TestFindAllShortestPathsFromNode {

	public static void main(String[] args) throws Exception {
		new TestFindAllShortestPathsFromNode().testSimple();
	}

	public void testSimple() throws Exception {

		Server_OBSOLETE_USE_ServerBody_AND_ServerBrain_INSTEAD.log("Starting shortest-path tests.");

		Node b = new Node("b");
		Node c = new Node("c");
		Node d = new Node("d");
		Node e = new Node("e");
		Node f = new Node("f");
		Node g = new Node("g");
		Node h = new Node("h");
		b.put(c, 1f);
		c.put(d, 1f);
		d.put(e, 1f);
		e.put(f, 1f);
		b.put(f, 4.1f);
		//accumulate better paths without having to orphan them
		c.put(h, .1f);
		f.put(g, .5f);
		g.put(h, .3f);
		//when path to f is shorter, can it update g and h paths?
		f.put(b, .1f);  //note this branches upwards
		f.put(c, 1.5f);  //this is good place to update
		//case of path not being found
		Node i = new Node("i");
		Node j = new Node("j");
		i.put(j, .5f);
		j.put(i, .4f);
		// The order is deliberately not path order, so results are checked by index lookup, not by
		// position.
		Node[] nodes = new Node[] { c, d, i, e, f, b, g, j, h };
		// Keyed by data, so each node's data must be unique.
		Map<Object, Integer> indexOf = new HashMap<>();
		for (int z = 0; z < nodes.length; z++) {
			indexOf.put(nodes[z].data, z);
		}
		FindAllShortestPathsFromNode paths = new FindAllShortestPathsFromNode(nodes, indexOf.get("b"));

		paths.findPaths();

		// b->c->d->e->f is 1+1+1+1 = 4, beating the direct 4.1 edge.
		verifyPath(paths, indexOf.get("f"), 4f, indexOf.get("b"), indexOf.get("c"), indexOf.get("d"), indexOf.get("e"), indexOf.get("f"));
		verifyPath(paths, indexOf.get("g"), 4.5f, indexOf.get("b"), indexOf.get("c"), indexOf.get("d"), indexOf.get("e"), indexOf.get("f"), indexOf.get("g"));
		// b->c->h is 1 + 0.1 = 1.1, so h avoids the longer route through f and g.
		verifyPath(paths, indexOf.get("h"), 1.1f, indexOf.get("b"), indexOf.get("c"), indexOf.get("h"));

		//change c-h edge to be long, re-run

		c.put(h, 1000f);

		paths.findPaths();

		// With c->h at 1000, h goes via f and g: 4 + 0.5 + 0.3 = 4.8.
		verifyPath(paths, indexOf.get("h"), 4.8f, indexOf.get("b"), indexOf.get("c"), indexOf.get("d"), indexOf.get("e"), indexOf.get("f"), indexOf.get("g"), indexOf.get("h"));

		//change b-f edge from 4.1 to 3, run again and see if h goes through f

		b.put(f, 3f);

		paths.findPaths();

		// With b->f at 3, h goes 3 + 0.5 + 0.3 = 3.8, shorter than through c.
		verifyPath(paths, indexOf.get("h"), 3.8f, indexOf.get("b"), indexOf.get("f"), indexOf.get("g"), indexOf.get("h"));

		//check for A) no path B) no missing data then null-pointer,

		float pathLenToJ = paths.pathLengthToIndex(indexOf.get("j"));
		// i and j only link to each other, so nothing from b reaches j before b->i is added.
		if (pathLenToJ != Float.MAX_VALUE) throw new Exception("Path len to J does not exist but got len " + pathLenToJ);

		int[] pathIntsToJ = paths.pathToIndex(indexOf.get("j"));
		if (pathIntsToJ.length != 0) throw new Exception("Path len to J does not exist but got " + pathIntsToJ.length + " indexs on that path");

		//same for after some path edges added

		b.put(i, -.2f);

		paths.findPaths();

		// The negative b->i edge gives j the length -0.2 + 0.5 = 0.3.
		verifyPath(paths, indexOf.get("j"), .3f, indexOf.get("b"), indexOf.get("i"), indexOf.get("j"));

		Server_OBSOLETE_USE_ServerBody_AND_ServerBrain_INSTEAD.log("Shortest-path tests pass.");
	}

	private void verifyPath(FindAllShortestPathsFromNode paths, int pathToThisInt, float correctLen, int... correctPath) throws Exception {
		int[] foundPath = paths.pathToIndex(pathToThisInt);
		float foundLen = paths.pathLengthToIndex(pathToThisInt);
		// A relative tolerance because float sums such as 4.8 are not exact; it is negative when
		// correctLen is negative.
		float epsilon = correctLen * 0.000001f;
		String pathsDescription = " correctPath=" + S.intsToString(correctPath) + " foundPath=" + S.intsToString(foundPath);
		if (Math.abs(correctLen - foundLen) > epsilon) {
			throw new Exception("Expected approximate len " + correctLen + " but got len " + foundLen + " in path to index " + pathToThisInt + "  " + pathsDescription + "  details: "
					+ paths.toStringDetail());
		}
		if (correctPath.length != foundPath.length) {
			throw new Exception("Expected path of " + correctPath.length + " nodes but found path of " + foundPath.length + " nodes.  " + pathsDescription + "  details: " + paths.toStringDetail());
		}
		for (int i = 0; i < foundPath.length; i++) {
			if (foundPath[i] != correctPath[i]) {
				throw new Exception("The 2 paths being compared (to " + pathToThisInt + ") are not equal. " + pathsDescription + "  details: " + paths.toStringDetail());
			}
		}
	}

}
