package obvitra.hypergraph;

import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.StringTokenizer;

import dravitia.S;

/**
 * Each distinct token, including the four operator names, gets one normal node whose id is its
 * index in tokens and in nodes. Edges are stored as virtual children named by an operator node.
 */
public class TextFloatHypergraph {
	
	int totalUniqueIds;
	
	/**
	 * Ids put into the virtual edge containers.
	 */
	List<String> operators = Arrays.asList("WORDSBEINGDEFINED", "WORDSINDEFINITION", "BLUR", "SHARPEN");
	
	public final FloatHypernode WORDSBEINGDEFINED, WORDSINDEFINITION, BLUR, SHARPEN;
	
	public List<String> tokens; // each node's id is its index
	
	public Map<String,Integer> tokenToInt;
	
	public List<FloatHypernode> nodes; // indexed by node id
	
	public TextFloatHypergraph(Set<String> tokensSet) {
		// Copied so that adding the operators leaves the caller's set unchanged. A text token
		// equal to an operator name shares that operator's node.
		tokensSet = new HashSet<String>(tokensSet);
		tokensSet.addAll(operators);
		// Ids follow HashSet iteration order, so the input order does not decide which token gets
		// which id.
		tokens = new ArrayList<String>(tokensSet);
		tokenToInt = new HashMap<String,Integer>();
		nodes = new ArrayList<FloatHypernode>();
		for (int i=0; i<tokens.size(); i++) {
			tokenToInt.put(tokens.get(i), i);
			nodes.add(new FloatHypernode(i));
		}
		WORDSBEINGDEFINED = tokenToNode("WORDSBEINGDEFINED");
		WORDSINDEFINITION = tokenToNode("WORDSINDEFINITION");
		BLUR = tokenToNode("BLUR");
		SHARPEN = tokenToNode("SHARPEN");
	}
	
	public FloatHypernode tokenToNode(String token) {
		Integer i = tokenToInt.get(token);
		if (i == null) return null;
		return nodes.get(i);
	}
	
	public String nodeToToken(FloatHypernode node) {
		return tokens.get(node.id);
	}

	/**
	 * Adds to as a child of the virtual child of from whose id is nameOfChildSetInFromNode's id,
	 * creating that virtual child if it doesnt exist yet.
	 */
	public void addSizeTwoEdge(FloatHypernode from, FloatHypernode nameOfChildSetInFromNode, FloatHypernode to) {
		FloatHypernode virtualNode;
		int index = from.indexOfId(nameOfChildSetInFromNode.id);
		if (index == -1) {
			// The virtual node takes the operator's id, so the next call with the same from and
			// operator finds it by indexOfId.
			virtualNode = new FloatHypernode(nameOfChildSetInFromNode);
			from.put(virtualNode, 1.0f);
		} else
			virtualNode = from.childs[index];
		// Adding the same to again only resets its weight to 1.0.
		virtualNode.put(to, 1.0f);
	}

	/**
	 * Each graph's own cache of the last looked up node. It is matched by String reference, not by
	 * equals.
	 */
	String lastTokenBeingDefined = null;
	FloatHypernode lastNodeBeingDefined = null;
	public void addDefinitionEdges(String tokenBeingDefined, String tokenInDefinition) {
		FloatHypernode from;
		
		// reuses the last looked up node when called again with the same String reference
		if (tokenBeingDefined == lastTokenBeingDefined) from = lastNodeBeingDefined;
		else {
			// In the stream loader, the defined token is the same String object for each word on a
			// line, so the node is looked up once per line.
			lastTokenBeingDefined = tokenBeingDefined;
			from = lastNodeBeingDefined = tokenToNode(tokenBeingDefined);
		}
		FloatHypernode to = tokenToNode(tokenInDefinition);
		
		// Example: "aa aab" puts aab under aa's WORDSINDEFINITION virtual child, and aa under
		// aab's WORDSBEINGDEFINED virtual child.
		addSizeTwoEdge(from,WORDSINDEFINITION,to);
		addSizeTwoEdge(to,WORDSBEINGDEFINED,from);
	}

	/**
	 * @return The set of whitespace delimited tokens in the stream, excluding those starting with http://
	 */
	public static Set<String> streamToGetSetOfTokens(InputStream whitespaceDelimitedText) throws IOException {
		Set<String> tokens = new HashSet<String>();
		Reader r = new InputStreamReader(whitespaceDelimitedText, "UTF-8");
		BufferedReader br = new BufferedReader(r);
		String line;
		long countLines=0;
		while (null != (line = br.readLine())){
			line = line.trim();
			if (line.length()==0) continue;
			// The line is trimmed first, so the split yields no empty tokens.
			String[] tokensOnLine = line.split("\\s+");
			for (String token : tokensOnLine)
				if (!token.startsWith("http://")) // skip hyperlinks
					tokens.add(token);
			// Progress is printed every 10000 non-empty lines, counting from 0.
			if (countLines%10000 == 0)
				System.out.println("countLines="+countLines+" First pass over the big text stream. The line is: "+line);
			countLines++;
		}
		return tokens;
	}

	/**
	 * Remove all tokens on the line that are not on the whitelist.
	 */
	public static void streamLinesOfWordFollowedByUnorderedWordsInItsDefinition(InputStream whitespaceDelimitedText,
			OutputStream sameTextWithoutUnknownTokens, OutputStream smallerTokensFileOnePerLine, int minLineLenToKeepToken,
			TextFloatHypergraph hypergraph) throws IOException {
		Reader r = new InputStreamReader(whitespaceDelimitedText, "UTF-8");
		BufferedReader br = new BufferedReader(r);
		String line;
		long countLines=0, countTokensWrittenToNewTokenFile=0;
		while (null != (line = br.readLine())){
			line = line.trim();
			if (line.length() == 0) continue;
			StringTokenizer st = new StringTokenizer(line);
			String tokenBeingDefined=null;
			StringBuilder sb = new StringBuilder();
			// countLines only advances for written lines, so the separator goes before every
			// written line except the first.
			if (countLines>0) sb.append("\r\n");
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.startsWith("http://")) // skip hyperlinks
					continue;
				if (tokenBeingDefined != null) { // we got the token being defined so do the rest of the definition
					if (hypergraph.tokenToInt.containsKey(token)) // In whitelist
						sb.append(' ').append(token);
				} else {
					tokenBeingDefined = token;
					// An unknown first token ends the line with nothing appended after any
					// separator, so the length check below drops it.
					if (!hypergraph.tokenToInt.containsKey(tokenBeingDefined))
						break;
					sb.append(tokenBeingDefined);
				}
			}
			// The threshold counts the two separator chars only when the line starts with them.
			if (sb.length() < (countLines>0 ? "\r\n".length() : 0)+minLineLenToKeepToken)
				continue;
			sameTextWithoutUnknownTokens.write(S.strToBytes(sb.toString()));
			// This uses the length of the trimmed input line, not of the filtered text.
			if (line.length() >= minLineLenToKeepToken) {
				String write = countTokensWrittenToNewTokenFile==0 ? "" : "\r\n";
				write += tokenBeingDefined;
				smallerTokensFileOnePerLine.write(write.getBytes("UTF-8"));
				countTokensWrittenToNewTokenFile++;
			}
			if (countLines%10000 == 0)
				System.out.println("countLines="+countLines+" Got definition line for token: "+tokenBeingDefined);
			countLines++;
		}
	}
	
	/**
	 * Add a network of edges to the graph based on an input stream where the first word on the line is a token being defined followed by unordered other tokens.
	 */
	public static void streamLinesOfWordFollowedByUnorderedWordsInItsDefinition(
			InputStream whitespaceDelimitedText, TextFloatHypergraph hypergraph) throws IOException {
		Reader r = new InputStreamReader(whitespaceDelimitedText, "UTF-8");
		BufferedReader br = new BufferedReader(r);
		String line;
		long countLines=0;
		while (null != (line = br.readLine())){
			line = line.trim();
			if (line.length()==0) continue;
			StringTokenizer st = new StringTokenizer(line);
			String tokenBeingDefined=null;
			while (st.hasMoreTokens()) {
				String token = st.nextToken();
				if (token.startsWith("http://")) // skip hyperlinks
					continue;
				// The first non-link token is the word being defined. A line with only that word
				// adds no edges.
				if (tokenBeingDefined == null)
					tokenBeingDefined = token;
				else
					hypergraph.addDefinitionEdges(tokenBeingDefined, token);
			}
			if (countLines%10000 == 0)
				System.out.println("countLines="+countLines+" Got definition line for token: "+tokenBeingDefined);
			countLines++;
		}
	}
	
	/**
	 * Write the tokens to an output stream, separated by lineDelimiter, in order of their node ids.
	 */
	public void outputTokensToStream(OutputStream o, String lineDelimiter) throws IOException {
		// Flushed in finally but never closed, so o stays open for the caller.
		BufferedOutputStream bufOut = new BufferedOutputStream(o);
		byte[] newlineBytes = S.strToBytes(lineDelimiter);
		try {
			for (int i=0; i<tokens.size(); i++) {
				// The delimiter goes between tokens only, with none after the last.
				if (i != 0) bufOut.write(newlineBytes, 0, newlineBytes.length);
				byte[] tokenBytes = S.strToBytes(tokens.get(i));
				bufOut.write(tokenBytes, 0, tokenBytes.length);
			}
		} finally {
			bufOut.flush();
		}
	}
	
}
