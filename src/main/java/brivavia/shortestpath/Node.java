package brivavia.shortestpath;

/**
 * A graph node holding its outgoing edges in parallel arrays that grow as needed.
 */
public class Node {

	/**
	 * child nodes
	 */
	public Node[] nodes = new Node[4];

	/**
	 * edge weights, corresponding to Node[]
	 */
	public float[] weights = new float[4];

	/**
	 * number of child nodes; nodes and weights are used from 0 to size - 1.
	 */
	public int size;

	public Object data;

	public Node(Object dt) {
		this.size = 0;
		this.data = dt;
	}

	/**
	 * Uses equals, so two distinct children that are equal count as the same edge.
	 */
	public int indexOfNode(Node n) {
		for (int i = 0; i < size; i++) {
			if (n.equals(nodes[i])) return i;
		}
		return -1;
	}

	public float get(Node n) {
		int i = indexOfNode(n);
		// NaN means no edge; check with Float.isNaN, since NaN never equals itself.
		if (i == -1) return Float.NaN;
		return weights[i];
	}

	/**
	 * note that if the Node n is already in this, the new weight replaces
	 * the old one. later weights for that n dont add to or average with the old weight.
	 */
	public void put(Node n, float weight) {
		int i = indexOfNode(n);
		if (i == -1) {
			// Doubles capacity when full, e.g. 4 to 8; capacity never reaches 0 because the arrays
			// start at length 4.
			if (size == nodes.length) {
				//expand arrays
				Node[] newNodes = new Node[size * 2];
				for (int j = 0; j < size; j++) newNodes[j] = nodes[j];
				float[] newWeights = new float[size * 2];
				for (int j = 0; j < size; j++) newWeights[j] = weights[j];
				nodes = newNodes;
				weights = newWeights;
			}
			i = size++;
			nodes[i] = n;
		}
		weights[i] = weight;
	}

	@Override public String toString() {
		return "[Node data=" + data + "]";
	}
}
