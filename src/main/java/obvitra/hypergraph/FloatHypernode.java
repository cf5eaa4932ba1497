package obvitra.hypergraph;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * A hypergraph node with weighted children. A node whose target is non-null is a virtual node,
 * which has the same id as its target.
 */
public class FloatHypernode implements Comparable<FloatHypernode> {

	/**
	 * It shouldnt be virtual if this is null.
	 */
	public final FloatHypernode target;
	
	/**
	 * For a virtual node, this equals target's id.
	 */
	public int id;
	
	/**
	 * Entries 0 to size-1 are non-null children and entries from size on stay null, which test
	 * checks.
	 */
	public FloatHypernode[] childs;
	
	/**
	 * Parallel to childs: weights[i] is the weight of childs[i], and both arrays always have the
	 * same length.
	 */
	public float[] weights;
	
	/**
	 * How many are not sorted and are after size-this count.
	 */
	public int howManyChildsAreNotSorted;
	
	/**
	 * <= childs.length
	 */
	public int size;

	/**
	 * A null target throws NullPointerException at the id copy. The check stops a virtual node
	 * from pointing at another virtual node, so a target is always a normal node.
	 */
	public FloatHypernode(FloatHypernode target) {
		this.childs = new FloatHypernode[1];
		this.weights = new float[childs.length];
		this.target = target;
		this.id = target.id;
		if (target.target != null)
			throw new RuntimeException("Creating a virtual node, but this.target is also a virtual node. "
					+ "this.target.target should be null but is: "+target.target);
	}
	
	public FloatHypernode(int id) {
		this.childs = new FloatHypernode[1];
		this.weights = new float[1];
		this.target = null;
		this.id = id;
	}
	
	public static boolean indexOfIdAlwaysNotFindIt = false;
	
	/**
	 * Binary search over the sorted part, then linear search over the unsorted part at the end.
	 * 
	 * Index of first occurence else -1
	 */
	public int indexOfId(int searchForId) {
		// When the static flag is set, lookups on virtual nodes always miss, so put on a virtual
		// node appends instead of replacing.
		if (indexOfIdAlwaysNotFindIt && target!=null) return -1;
		// Example: size=5 with 2 unsorted gives h=2, so indexes 0..2 are binary searched and 3..4
		// are scanned linearly.
		int l = 0, h = size-howManyChildsAreNotSorted-1; // inclusive
		if (h != -1) {
			while (l != h) {
				int m = (l+h)/2;
				int mid = childs[m].id;
				// Keeping h at m on equality makes the search converge on the first matching
				// index.
				if (searchForId <= mid) h = m;
				else l = m +1;
			}
			// The loop ends with l==h, leaving one candidate to compare.
			if (childs[l].id == searchForId) return l;
		}
		for (int i=size-howManyChildsAreNotSorted; i<size; i++)
			if (childs[i].id == searchForId)
				return i;
		return -1;
	}

	public void sortById() {
		if (howManyChildsAreNotSorted == 0) return;
		// The whole range is sorted, not only the tail, because the unsorted ids can fall anywhere
		// among the sorted ones.
		this.sortRange(0,size);
		howManyChildsAreNotSorted = 0;
	}
	
	private void copyRange(int startIndexFrom, int startIndexTo, int len) {
		for (int i=0; i<len; i++) {
			int from = startIndexFrom+i;
			int to = startIndexTo + i;
			childs[to] = childs[from];
			weights[to] = weights[from];
		}
	}

	private void nullRange(int startIndex, int len) {
		int end = startIndex+len;
		for (int i=startIndex; i<end; i++) {
			childs[i] = null;
			weights[i] = Float.NaN;
		}
	}

	private void sortRange(int startIndex, int len) {
		// put throws on a second node with the same id, so children have unique ids and mapping id
		// to weight loses nothing.
		Map<Integer,Float> idToWeight = new HashMap<Integer,Float>(len);
		int end = startIndex+len;
		for (int i=startIndex; i<end; i++)
			idToWeight.put(childs[i].id, weights[i]);
		// A null comparator sorts by compareTo, which orders by id. Only childs moves, so the
		// weights are reattached from the map below.
		Arrays.sort(childs, startIndex, end, null);
		for (int i=startIndex; i<end; i++)
			weights[i] = idToWeight.get(childs[i].id);
	}

	@Override
	public int compareTo(FloatHypernode other) {
		return this.id - other.id;
	}
	
	/**
	 * Add the child, if its id isnt currently in as a child. If that same node is already a child, replace its weight.
	 * If a different node with the same id is a child, throws.
	 */
	public void put(FloatHypernode newChild, float newChildWeight) {
		int i = indexOfId(newChild.id);
		if (i != -1) {
			if (childs[i] == newChild)
				weights[i] = newChildWeight;
			else
				throw new RuntimeException("Tried to add second node with same id ("+newChild.id+
						"), newWeight="+newChildWeight+". Existing child: "+childs[i]+" "
						+ "and tried to add: "+newChild);
		} else
			addAtEnd(newChild,newChildWeight);
	}
	
	/**
	 * Appends the child to the unsorted part at the end, doubling capacity when full.
	 */
	public void addAtEnd(FloatHypernode newChild, float newChildWeight) {
		// Capacity starts at 1, so it grows 1, 2, 4, 8.
		if (size == childs.length) setCapacity(size*2); // double it
		childs[size] = newChild;
		weights[size++] = newChildWeight;
		// New entries count as unsorted until sortById, which keeps the binary search range
		// limited to sorted entries.
		howManyChildsAreNotSorted++;
	}
	
	/**
	 * Resize the arrays to this capacity, losing no data.
	 * newCapacity>=size else throws ArrayIndexOutOfBoundsException
	 */
	public void setCapacity(int newCapacity) throws ArrayIndexOutOfBoundsException {
		if (newCapacity < size)
			throw new ArrayIndexOutOfBoundsException("setCapacity to "+newCapacity+" but size is "+size);
		FloatHypernode[] newChilds = new FloatHypernode[newCapacity];
		float[] newWeights = new float[newCapacity];
		for (int i=0; i<size; i++) {
			newChilds[i] = childs[i];
			newWeights[i] = weights[i];
		}
		this.childs = newChilds;
		this.weights = newWeights;
	}

	/**
	 * Checks this node's invariants, and recursively its childs' up to maxRecursionDepth,
	 * stopping when maxTests nodes have been tested.
	 * @throws Exception if invalid
	 */
	public void test(final int maxRecursionDepth, final int maxTests, Set<FloatHypernode> nodesWhereTestingStarted) throws Exception {
		if (maxTests <= 0)
			throw new Exception("maxTests="+maxTests);
		if (maxRecursionDepth < 0)
			throw new Exception("maxRecursionDepth="+maxRecursionDepth);
		// The set is shared through the recursion, so it counts distinct nodes tested in the whole
		// walk. A node reached twice counts once.
		nodesWhereTestingStarted.add(this);
		if (childs.length != weights.length)
			throw new Exception("Childs ("+childs.length+") and weights ("+weights.length+") arrays are different sizes");
		for (int i=0; i<size; i++)
			if (childs[i] == null)
				throw new Exception("Child list contains null at index "+i+" but this.size="+size);
		for (int i=size; i<childs.length; i++)
			if (childs[i] != null)
				throw new Exception("Child list does not contain null at index "+i+" but this.size="+size);
		if (target!=null && target.id != this.id)
			throw new Exception("This virtual node's id ("+this.id+") does not equal target's id ("+target.id+")");
		if (howManyChildsAreNotSorted<0 || howManyChildsAreNotSorted>size)
			throw new Exception("size="+size+" howManyChildsAreNotSorted="+howManyChildsAreNotSorted);
		int howManyChildsAreSorted = size - howManyChildsAreNotSorted;
		for (int i=1; i<howManyChildsAreSorted;i++)
			if (childs[i-1].id > childs[i].id)
				throw new Exception("Childs array is not sorted ascending by id in range 0 to size-howManyChildsAreNotSorted-1="
						+(size-howManyChildsAreNotSorted-1)+" The first out of order childs are at: "
						+childs[i-1].id+"childs["+(i-1)+"].id > childs["+i+"].id"+childs[i].id);
		int testsDone = nodesWhereTestingStarted.size();
		// Stop once the cap is reached so no child is tested past maxTests.
		if (maxTests == testsDone) return;
		if (maxTests < nodesWhereTestingStarted.size())
			throw new Exception("More than maxTests="+maxTests+" tests were done: "+nodesWhereTestingStarted.size());
		// Depth 0 checks only this node, and each level down checks the children of the level
		// before, until maxTests nodes have been tested.
		if (maxRecursionDepth > 0) {
			for (int i=0; i<size && nodesWhereTestingStarted.size()<maxTests; i++)
				childs[i].test(maxRecursionDepth-1, maxTests, nodesWhereTestingStarted);
		}
	}

	@Override
	public String toString() {
		StringBuilder childsAndWeights = new StringBuilder();
		childsAndWeights.append('[');
		for (int i=0; i<size; i++) {
			if (i != 0) childsAndWeights.append(',');
			childsAndWeights.append(childs[i].id).append("->"+weights[i]);
		}
		childsAndWeights.append(']');
		if (target == null)
			return "[node id="+id+" size="+size+" "+childsAndWeights+"]";
		return "[virtualNode id="+id+" size="+size+" "+childsAndWeights+"]";
	}

}
