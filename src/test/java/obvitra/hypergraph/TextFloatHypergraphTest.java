/*
 * Tests the text hypergraph's building, separation, filtering and token output, and the child-set
 * rules of FloatHypernode.
 */
package obvitra.hypergraph;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.HashSet;
import java.util.Set;

import org.junit.jupiter.api.Test;

import dravitia.S;

class TextFloatHypergraphTest {

	@Test
	void selfTestProgramRunsToItsEnd() throws Exception {
		TestTextFloatHypergraph.main(new String[0]);
	}

	/** The tokens under word's child set named by operator. */
	private static Set<String> under(TextFloatHypergraph graph, String word, FloatHypernode operator) {
		FloatHypernode node = graph.tokenToNode(word);
		// The operator's child is found by id, and that child's own children are the word set.
		FloatHypernode childSet = node.childs[node.indexOfId(operator.id)];
		Set<String> words = new HashSet<String>();
		for (int i = 0; i < childSet.size; i++) words.add(graph.nodeToToken(childSet.childs[i]));
		return words;
	}

	private static TextFloatHypergraph graphOf(String text) throws Exception {
		// Each pass needs its own stream: one collects tokens for the constructor, one adds edges.
		TextFloatHypergraph graph = new TextFloatHypergraph(TextFloatHypergraph.streamToGetSetOfTokens(new ByteArrayInputStream(S.strToBytes(text))));
		TextFloatHypergraph.streamLinesOfWordFollowedByUnorderedWordsInItsDefinition(new ByteArrayInputStream(S.strToBytes(text)), graph);
		return graph;
	}

	@Test
	void definitionLinesGiveForwardAndReverseEdges() throws Exception {
		TextFloatHypergraph graph = graphOf("cat small animal http://x.org\nanimal living\n");
		assertNull(graph.tokenToNode("http://x.org"));
		// Four tokens exist beyond the words: here four kept words give 8, and in the write test
		// two give 6.
		assertEquals(8, graph.tokens.size());
		// The line cat small animal puts small and animal under cat's WORDSINDEFINITION and cat
		// under animal's WORDSBEINGDEFINED.
		assertEquals(Set.of("small", "animal"), under(graph, "cat", graph.WORDSINDEFINITION));
		assertEquals(Set.of("cat"), under(graph, "animal", graph.WORDSBEINGDEFINED));
		assertEquals(Set.of("living"), under(graph, "animal", graph.WORDSINDEFINITION));
		assertEquals(Set.of("animal"), under(graph, "living", graph.WORDSBEINGDEFINED));
	}

	@Test
	void twoGraphsFromTheSameTokensStayApart() {
		Set<String> tokens = Set.of("a", "b", "c");
		TextFloatHypergraph g1 = new TextFloatHypergraph(tokens), g2 = new TextFloatHypergraph(tokens);
		// Graphs sharing one token set keep separate edges.
		g1.addDefinitionEdges("a", "b");
		g2.addDefinitionEdges("a", "c");
		assertEquals(Set.of("b"), under(g1, "a", g1.WORDSINDEFINITION));
		assertEquals(Set.of("c"), under(g2, "a", g2.WORDSINDEFINITION));
	}

	@Test
	void filterKeepsKnownWordsAndLinesWithKnownFirstWord() throws Exception {
		TextFloatHypergraph graph = new TextFloatHypergraph(Set.of("cat", "small", "animal", "living"));
		ByteArrayOutputStream text = new ByteArrayOutputStream(), tokens = new ByteArrayOutputStream();
		byte[] in = S.strToBytes("cat small zzz http://x.org animal\nzzz cat\nanimal living\n");
		// Only lines with a known first word are kept, minus unknown words and the URL, joined by
		// CRLF; the token stream gets each kept line's first word.
		TextFloatHypergraph.streamLinesOfWordFollowedByUnorderedWordsInItsDefinition(new ByteArrayInputStream(in), text, tokens, 1, graph);
		assertEquals("cat small animal\r\nanimal living", text.toString("UTF-8"));
		assertEquals("cat\r\nanimal", tokens.toString("UTF-8"));
	}

	@Test
	void tokensAreWrittenInIdOrderWithDelimiterBetween() throws Exception {
		TextFloatHypergraph graph = new TextFloatHypergraph(Set.of("x", "y"));
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		graph.outputTokensToStream(out, ",");
		// Limit -1 keeps a trailing empty piece, so the count also checks that no delimiter ends
		// the output; each token's position equals its id.
		String[] written = out.toString("UTF-8").split(",", -1);
		assertEquals(6, written.length);
		for (int i = 0; i < written.length; i++) assertEquals(i, graph.tokenToInt.get(written[i]));
	}

	@Test
	void hypernodeChildSetRules() throws Exception {
		FloatHypernode n = new FloatHypernode(0);
		FloatHypernode c5 = new FloatHypernode(5), c3 = new FloatHypernode(3), c9 = new FloatHypernode(9);
		n.put(c5, 1f);
		// Putting the same child again replaces its weight instead of adding a second entry.
		n.put(c5, 50f);
		assertEquals(1, n.size);
		assertEquals(50f, n.weights[0]);
		assertThrows(RuntimeException.class, () -> n.put(new FloatHypernode(5), 2f));
		n.put(c3, 30f);
		n.put(c9, 90f);
		n.sortById();
		for (int i = 0; i < n.size; i++) assertEquals(n.childs[i].id * 10f, n.weights[i]);
		// After sorting, the order is 3,5,9; a new child goes after them, so 5 is at 1 and 1 is at
		// 3.
		n.put(new FloatHypernode(1), 10f);
		assertEquals(1, n.indexOfId(5));
		assertEquals(3, n.indexOfId(1));
		assertEquals(-1, n.indexOfId(7));
		// Four children are held, so capacity 3 is too small.
		assertThrows(ArrayIndexOutOfBoundsException.class, () -> n.setCapacity(3));
		n.test(1, 10, new HashSet<FloatHypernode>());
		n.test(1, 2, new HashSet<FloatHypernode>());

		// Claiming no unsorted children while child 1 sits after 9 makes test fail.
		n.howManyChildsAreNotSorted = 0;
		assertThrows(Exception.class, () -> n.test(0, 1, new HashSet<FloatHypernode>()));
		n.howManyChildsAreNotSorted = 1;
		n.setCapacity(8);
		n.childs[6] = c3;
		assertThrows(Exception.class, () -> n.test(0, 1, new HashSet<FloatHypernode>()));
		FloatHypernode virtual = new FloatHypernode(c3);
		virtual.id = 4;
		// With its id changed to 4, the node built from c3 fails test, and building a node from it
		// throws.
		assertThrows(Exception.class, () -> virtual.test(0, 1, new HashSet<FloatHypernode>()));
		assertThrows(RuntimeException.class, () -> new FloatHypernode(virtual));
	}
}
