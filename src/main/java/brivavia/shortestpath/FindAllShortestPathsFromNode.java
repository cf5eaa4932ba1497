package brivavia.shortestpath;

import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * Computes single-source shortest paths over the Node graph given in all; results are indexed by
 * position in all, not by Node.
 */
public class FindAllShortestPathsFromNode {

	/**
	 * note that looking up Nodes in this array, finding their index by
	 * mapping Node to int, takes some CPU time, but see how often you use
	 * this shortest-path algorithm in practice - if its infrequent relative
	 * to the other work of computation then this space-saving technique is
	 * good in the case of Node not taking too much space (by including
	 * objects such as matricies).
	 */
	public final Node[] all;

	public final int indexOfFromNode;

	/**
	 * shortestPathSoFar[i] is the shortest known path length to node i,
	 * or Float.MAX_VALUE if no path is known.  it is recomputed by findPaths.
	 */
	public final float[] shortestPathSoFar;

	/**
	 * indexOfPrevNodeInShortestPath[i] is the index of the node at
	 * i-1 in the path to node i, or -1 if not known.
	 */
	public final int[] indexOfPrevNodeInShortestPath;

	/**
	 * The arrays are sized from nodes.length and kept, so nodes must not change size later;
	 * fromIndex must be a valid index into nodes.
	 */
	public FindAllShortestPathsFromNode(Node[] nodes, int fromIndex) {
		int size = nodes.length;
		this.all = nodes;
		this.indexOfFromNode = fromIndex;
		shortestPathSoFar = new float[size];
		indexOfPrevNodeInShortestPath = new int[size];
		resetPaths();
	}

	/**
	 * returns empty array if no path, else returns
	 * array of indexs, starting at from-node and ending
	 * at the int in the arg.
	 */
	public int[] pathToIndex(int index) {
		// Float.MAX_VALUE marks unreached, so a real path summing to exactly that value would also
		// read as no path.
		if (shortestPathSoFar[index] == Float.MAX_VALUE) {
			return new int[0];
		}
		int arraySize = 1;
		// Walks prev links back to the from-node to count them, e.g. b->c->h gives arraySize 3;
		// this loops forever or fails if findPaths has not filled the prev links.
		for (int i = index; i != indexOfFromNode; ) {
			i = indexOfPrevNodeInShortestPath[i];
			arraySize++;
		}
		int[] array = new int[arraySize];
		// Fills from the end so the from-node lands at index 0 and the target at the last index.
		for (int j = array.length, i = index; j > 0; ) {
			j--;
			array[j] = i;
			i = indexOfPrevNodeInShortestPath[i];
		}
		return array;
	}

	public Node[] indexsToNodes(int[] indexs) {
		Node[] nodes = new Node[indexs.length];
		for (int i = 0; i < indexs.length; i++) {
			nodes[i] = all[indexs[i]];
		}
		return nodes;
	}

	/**
	 * returns Float.MAX_VALUE if no path, else returns the
	 * length of path.
	 */
	public float pathLengthToIndex(int index) {
		return shortestPathSoFar[index];
	}

	private void resetPaths() {
		Arrays.fill(shortestPathSoFar, Float.MAX_VALUE);
		shortestPathSoFar[indexOfFromNode] = 0f;
		Arrays.fill(indexOfPrevNodeInShortestPath, -1);
	}

	/**
	 * Dijkstra's shortest-path algorithm for all finite paths
	 * from the from-node, ie all nodes as goals.
	 */
	public void findPaths() throws Exception {
		// Reset first so a second run after edge weights change does not keep stale lengths from
		// the earlier run.
		resetPaths();

		{
			// Every child reachable from the from-node must be in all, or get returns null and
			// unboxing throws NullPointerException.
			Map<Node, Integer> mapNodeToInt = new HashMap<>(all.length);
			for (int i = 0; i < all.length; i++) {
				mapNodeToInt.put(all[i], i);
			}

			Comparator<Integer> compareByShortestKnownPathLen = new Comparator<Integer>() {
				public int compare(Integer x, Integer y) {
					// Compares by the current value in shortestPathSoFar, so a queued index must
					// be removed before its length changes or the heap order breaks.
					float pathLenDiff = shortestPathSoFar[x] - shortestPathSoFar[y];
					if (pathLenDiff < 0f) return -1;
					if (pathLenDiff > 0f) return 1;
					return 0;
				}
			};
			PriorityQueue<Integer> q = new PriorityQueue<>(all.length, compareByShortestKnownPathLen);

			boolean[] hasBeenRemovedFromQ = new boolean[all.length];

			q.add(indexOfFromNode);

			while (q.size() > 0) {
				int indexOfShortest = q.poll();
				hasBeenRemovedFromQ[indexOfShortest] = true;  //this saves re-queueing unnecessarily

				float shortestPathKnownToNode = shortestPathSoFar[indexOfShortest];

				Node n = all[indexOfShortest];

				for (int i = 0; i < n.size; i++) {
					Node child = n.nodes[i];

					int indexOfChildOfShortest = mapNodeToInt.get(child);

					// A node once polled is final; with a negative edge into it, such as the
					// test's b->i of -0.2, a later shorter path would be ignored.
					if (hasBeenRemovedFromQ[indexOfChildOfShortest]) continue;

					float shortestPathKnownToChild = shortestPathSoFar[indexOfChildOfShortest];

					// Weights are added as floats, so lengths carry rounding, e.g. 1+1+1+1 and 0.5
					// give 4.5 but 0.1 sums may not be exact.
					float newPathLen = shortestPathKnownToNode + n.weights[i];

					if (newPathLen < shortestPathKnownToChild) {
						//remove before changing its path length so the queue order stays valid
						q.remove(indexOfChildOfShortest);
						{
							shortestPathSoFar[indexOfChildOfShortest] = newPathLen;
							indexOfPrevNodeInShortestPath[indexOfChildOfShortest] = indexOfShortest; //tells how we came here
							q.add(indexOfChildOfShortest);
						}
					}
				}

			}
		}
	}

	public String toStringDetail() {
		StringBuilder b = new StringBuilder();
		b.append("[" + getClass().getSimpleName() + ": ");
		b.append("indexOfFromNode=" + indexOfFromNode);
		for (int i = 0; i < shortestPathSoFar.length; i++) {
			b.append(" pathTo_" + i + "_isLen_");
			b.append(shortestPathSoFar[i] == Float.MAX_VALUE ? "Float.MAX_VALUE" : shortestPathSoFar[i]);
			b.append("_prevIndex_" + indexOfPrevNodeInShortestPath[i]);
		}
		return b.append("]").toString();
	}

	@Override
	public String toString() {
		return "[" + getClass().getSimpleName() + ": size=" + shortestPathSoFar.length + "]";
	}
}
