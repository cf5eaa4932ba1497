import java.io.ByteArrayInputStream;
import java.util.Arrays;
import java.util.Set;

import brivavia.shortestpath.FindAllShortestPathsFromNode;
import brivavia.shortestpath.Node;
import dravitia.S;
import dravitia.TreeOfFilesInMemory;
import dravitia.TreeOfMounts;
import dravitia.User;
import obvitra.hypergraph.FloatHypernode;
import obvitra.hypergraph.TextFloatHypergraph;
import obvitra.math.Point;
import obvitra.math.SimpleDistFunc_ObserveUnknownAtZero;

/**
 * Uses each package once. Run after mvn -B test with: java -cp target/classes examples/Example.java
 */
public class Example {

	public static void main(String[] args) throws Exception {
		// A small weighted graph: a->b->c is shorter than the direct a->c.
		Node a = new Node("a"), b = new Node("b"), c = new Node("c");
		// Weights 1 and 2 make a->b->c length 3, below the direct edge's 5.
		a.put(b, 1f);
		b.put(c, 2f);
		a.put(c, 5f);
		// Index 0 in this array, a, is the source, and path indexes refer to this same array.
		FindAllShortestPathsFromNode paths = new FindAllShortestPathsFromNode(new Node[] { a, b, c }, 0);
		paths.findPaths();
		// Index 2 is c, so this prints the path a, b, c with length 3.
		System.out.println("path a to c: " + Arrays.toString(paths.indexsToNodes(paths.pathToIndex(2))) + " length " + paths.pathLengthToIndex(2));

		// Two files in a tree of files, mounted as /home in a tree of mounts.
		User u = new User();
		TreeOfMounts mounts = new TreeOfMounts();
		// The mount must exist before any file under /home, since putting bytes where no mount is
		// throws.
		mounts.put(u, "/home", new TreeOfFilesInMemory());
		// The notes part is created by this put; no separate step makes it.
		mounts.put(u, "/home/notes/todo.txt", S.strToBytes("buy milk"));
		mounts.put(u, "/home/readme.txt", S.strToBytes("hello"));
		// Entries come back as full paths such as /home/readme.txt, not bare names.
		System.out.println("list /home: " + Arrays.toString(mounts.list(u, "/home")));
		System.out.println("read /home/notes/todo.txt: " + new String(mounts.getInStream(u, "/home/notes/todo.txt").readAllBytes(), "UTF-8"));

		// A hypergraph from three definition lines, and the words in the definition of cat.
		byte[] text = S.strToBytes("cat small furry animal\nanimal living thing\nthing object\n");
		// The text is read twice from fresh streams: first for the token set the graph is built
		// from, then for the edges.
		Set<String> tokens = TextFloatHypergraph.streamToGetSetOfTokens(new ByteArrayInputStream(text));
		TextFloatHypergraph graph = new TextFloatHypergraph(tokens);
		TextFloatHypergraph.streamLinesOfWordFollowedByUnorderedWordsInItsDefinition(new ByteArrayInputStream(text), graph);
		FloatHypernode cat = graph.tokenToNode("cat");
		// indexOfId gives -1 when the node lacks that child set, and indexing with -1 would throw.
		FloatHypernode wordsInDefinition = cat.childs[cat.indexOfId(graph.WORDSINDEFINITION.id)];
		StringBuilder words = new StringBuilder();
		for (int i = 0; i < wordsInDefinition.size; i++) words.append(' ').append(graph.nodeToToken(wordsInDefinition.childs[i]));
		System.out.println("words in the definition of cat:" + words);

		// The distance between two points, a dim missing from one counting as 0.
		Point x = new Point(new int[] { 1, 2 }, new double[] { 3, 4 });
		// Dim 1 differs by 1, dim 2 is 4 against 0, dim 3 is 2 against 0: sqrt((1+16+4)/3), about
		// 2.65.
		Point y = new Point(new int[] { 1, 3 }, new double[] { 4, 2 });
		System.out.println("distance " + x + " to " + y + ": " + new SimpleDistFunc_ObserveUnknownAtZero().simpleDistFunc(x, y));
	}
}
