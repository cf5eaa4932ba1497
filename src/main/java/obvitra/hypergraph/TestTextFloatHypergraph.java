/*
 * Checks that definition text becomes the expected two-step hyperedges. testSimple makes the
 * tokens, graph and edges from one text, then calls testHyperedge on name paths. Each path walks
 * from a normal node into its virtual child for an operator and ends at a normal node. After the
 * path checks it runs each node's invariant test, then makes sure a missing edge and a changed
 * operator id both make testHyperedge throw.
 */
package obvitra.hypergraph;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import dravitia.S;

public class TestTextFloatHypergraph {

	public static void main(String[] args) throws Exception {
		TestTextFloatHypergraph t = new TestTextFloatHypergraph();
		t.testSimple();
	}
	
	/**
	 * @param mustBeTrue if false then throw
	 */
	private void t(boolean mustBeTrue, String throwIfNotTrue) throws Exception {
		if (!mustBeTrue)
			throw new Exception(throwIfNotTrue);
	}
	
	/**
	 * Follows the path of names from the first node through each child by id. All nodes between the first and last
	 * must be virtual and the last must be normal, else throws.
	 */
	public void testHyperedge(TextFloatHypergraph hypergraph, String ... names) throws Exception {
		List<FloatHypernode> nodes = new ArrayList<FloatHypernode>();
		nodes.add(hypergraph.tokenToNode(names[0]));
		// The first name must resolve to a normal node, one whose target is null.
		if (nodes.get(0).target != null)
			throw new Exception("First node is not virtual: "+nodes.get(0));
		for (int i=1; i<names.length; i++) {
			// The parent is the node found inside the previous parent, so from the second step on
			// the search runs inside a virtual node's children, not the normal node's.
			FloatHypernode parent = nodes.get(nodes.size()-1);
			String childName = names[i];
			FloatHypernode normalChild = hypergraph.tokenToNode(childName);
			if (normalChild.target != null)
				throw new Exception("Should be a normal node, when tried to get token ["+childName+"] from "+hypergraph
						+" but got virtual node: "+normalChild);
			// Lookup is by id because a virtual child copies its target's id; for an operator name
			// this finds the virtual child, not the normal operator node.
			int childIndexInParent = parent.indexOfId(normalChild.id);
			if (childIndexInParent < -1)
				throw new Exception("Invalid childIndexInParent="+childIndexInParent+" because positive "
						+ "means its found, else it must be -1");
			if (childIndexInParent == -1)
				throw new Exception("Child with id "+normalChild.id+" not found in "+parent+" "
						+ "The normal node where I found the id is: "+normalChild);
			if (childIndexInParent >= parent.size)
				throw new Exception("Invalid childIndexInParent="+childIndexInParent
						+" because parent.size="+parent.size+" Parent="+parent);
			FloatHypernode childAsFoundInParent = parent.childs[childIndexInParent];
			if (childAsFoundInParent == null)
				throw new Exception("childAsFoundInParent is null. parent="+parent+" and parent said child"
						+" id "+normalChild.id+" was found at index "+childIndexInParent+" but found null there.");
			if (childAsFoundInParent.id != normalChild.id)
				throw new Exception("Expected id "+normalChild.id+" but got id "+childAsFoundInParent.id+" in "+childAsFoundInParent
						+" Expected that id because "+hypergraph+" found nodeName="+childName+" as normalNode="+normalChild);
			// Every step before the last must land on a virtual node and the last on a normal
			// node, so for three names the middle one is virtual.
			boolean shouldBeVirtual = i != names.length-1;
			if (shouldBeVirtual) {
				if (childAsFoundInParent.target == null)
					throw new Exception("Expected virtual node but found normal node: "+childAsFoundInParent
							+ " as child of "+parent+" at index "+childIndexInParent);
			} else if (childAsFoundInParent.target != null)
				throw new Exception("Expected normal node but found virtual node: "+childAsFoundInParent
						+" as child of "+parent+" at index "+childIndexInParent);
			// This node, not normalChild, becomes the next parent, which keeps the walk inside the
			// edge structure.
			nodes.add(childAsFoundInParent);
		}
	}
	
	public void testSimple() throws Exception {
		String text =
				  "a aa aaa aaaa\r\n"
				+ "aa aab aac aad aae aaf\r\n"
				+ "aaa aaab aaac aaad aaae aaaf aaag\r\n"
				+ "aaaa aaaab aaaac aaaad aaaae aaaaf\r\n"
				+ "aab aaab aaaab\r\n"
				+ "aac aaac aaaac\r\n"
				+ "aad aaad aaaad\r\n"
				+ "aaab a\r\n"
				+ "aaac a\r\n"
				+ "aaad a"
		;
		byte[] bytes = S.strToBytes(text);
		// The token pass runs first on the same bytes so that every word already has a node when
		// the edge pass calls tokenToNode.
		Set<String> tokens = TextFloatHypergraph.streamToGetSetOfTokens(new ByteArrayInputStream(bytes));
		TextFloatHypergraph hypergraph = new TextFloatHypergraph(tokens);
		TextFloatHypergraph.streamLinesOfWordFollowedByUnorderedWordsInItsDefinition(new ByteArrayInputStream(bytes), hypergraph);
		String reverseWord = hypergraph.nodeToToken(hypergraph.WORDSBEINGDEFINED), forwardWord = hypergraph.nodeToToken(hypergraph.WORDSINDEFINITION);
		testHyperedge(hypergraph,"a",forwardWord,"aa");
		testHyperedge(hypergraph,"aa",reverseWord,"a");
		testHyperedge(hypergraph,"a",forwardWord,"aaa");
		testHyperedge(hypergraph,"aaa",reverseWord,"a");
		testHyperedge(hypergraph,"a",forwardWord,"aaaa");
		testHyperedge(hypergraph,"aaaa",reverseWord,"a");
		testHyperedge(hypergraph,"aa",forwardWord,"aab");
		testHyperedge(hypergraph,"aab",reverseWord,"aa");
		testHyperedge(hypergraph,"aa",forwardWord,"aac");
		testHyperedge(hypergraph,"aac",reverseWord,"aa");
		testHyperedge(hypergraph,"aa",forwardWord,"aad");
		testHyperedge(hypergraph,"aad",reverseWord,"aa");
		testHyperedge(hypergraph,"aa",forwardWord,"aae");
		testHyperedge(hypergraph,"aae",reverseWord,"aa");
		testHyperedge(hypergraph,"aa",forwardWord,"aaf");
		testHyperedge(hypergraph,"aaf",reverseWord,"aa");
		testHyperedge(hypergraph,"aac",forwardWord,"aaac");
		testHyperedge(hypergraph,"aaac",reverseWord,"aac");
		testHyperedge(hypergraph,"aac",forwardWord,"aaaac");
		testHyperedge(hypergraph,"aaaac",reverseWord,"aac");
		testHyperedge(hypergraph,"aaab",forwardWord,"a");
		testHyperedge(hypergraph,"a",reverseWord,"aaab");
		for (int i=0; i < hypergraph.nodes.size(); i++) {
			FloatHypernode node = hypergraph.nodes.get(i);
			// Each node gets a fresh set, so each call tests up to 100 nodes, three levels below
			// the start.
			node.test(3, 100, new HashSet<FloatHypernode>());
		}
		testHyperedge(hypergraph,"a",reverseWord,"aaab");
		boolean threw = false;
		try {
			// Line "a aa aaa aaaa" never lists aaab, so a's forward virtual child lacks it and
			// indexOfId returns -1.
			testHyperedge(hypergraph,"a",forwardWord,"aaab");
		} catch (Exception expectedThrow) {
			threw = true;
		}
		if (!threw) throw new Exception("The second last test case should have threw but it did not.");
		// Virtual children copied the operator's id when made, so changing it here leaves the
		// lookup in aaac unable to reach the same virtual child.
		hypergraph.tokenToNode(reverseWord).id++; // Should break it
		threw = false;
		try {
			testHyperedge(hypergraph,"aaac",reverseWord,"aac");
		} catch (Exception expectedThrow) {
			threw = true;
		}
		if (!threw) throw new Exception("The last test case should have threw but it did not.");
	}
	
}
