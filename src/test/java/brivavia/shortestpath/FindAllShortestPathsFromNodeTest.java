/*
 * Tests the shortest-path search by running its self-test program and by checking a star of
 * weighted edges.
 */
package brivavia.shortestpath;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

class FindAllShortestPathsFromNodeTest {

	@Test
	void selfTestProgramPasses() throws Exception {
		TestFindAllShortestPathsFromNode.main(new String[0]);
	}

	@Test
	void nodeKeepsMoreThanFourChildrenAndPathTurnsIntoNodes() throws Exception {
		Node[] nodes = new Node[7];
		for (int i = 0; i < nodes.length; i++) nodes[i] = new Node("n" + i);
		// Edge 0 to i weighs i, so each shortest path is the direct edge, of length i.
		for (int i = 1; i < nodes.length; i++) nodes[0].put(nodes[i], i);
		assertEquals(6, nodes[0].size);
		assertEquals(6f, nodes[0].get(nodes[6]));
		// No edge from n1 to n2 exists, and get gives NaN for it.
		assertTrue(Float.isNaN(nodes[1].get(nodes[2])));
		FindAllShortestPathsFromNode paths = new FindAllShortestPathsFromNode(nodes, 0);
		paths.findPaths();
		for (int i = 1; i < nodes.length; i++) assertEquals(i, paths.pathLengthToIndex(i));
		assertArrayEquals(new Node[] { nodes[0], nodes[5] }, paths.indexsToNodes(paths.pathToIndex(5)));
	}
}
