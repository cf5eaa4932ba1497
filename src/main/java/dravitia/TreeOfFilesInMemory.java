/*
 * Keeps an in-memory tree in which each path part maps to either a byte array or a nested Mount,
 * and serves the Mount operations on it. String paths are parsed by MountHome.cachedParsePath into
 * parts. Each array method looks up the first part here and, if more parts remain, passes a copy
 * without that part to the child Mount stored there. Writing through a missing directory creates a
 * new TreeOfFilesInMemory for it, and listing returns sorted, escaped paths that start with "/".
 */
package dravitia;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class TreeOfFilesInMemory implements Mount {
	
	/**
	 * Values are byte arrays or Mounts; put admits only byte arrays and TreeOfFilesInMemory, while
	 * reads descend through any Mount found here.
	 */
	private Map<String, Object> pathPartToTreeOrBytes = new HashMap<>();

	@Override
    public boolean exist(User u, String path) throws Exception {
		return exist(u, MountHome.cachedParsePath(path));
	}

	@Override
    public boolean exist(User u, String[] pathParts) throws Exception {
		// An empty path names this tree itself, so it always exists.
		if(pathParts.length == 0) return true;
		Object object = pathPartToTreeOrBytes.get(pathParts[0]);
		if(pathParts.length == 1) return object != null;
		// A byte array before the last part ends the walk with false rather than an exception.
		if(!(object instanceof Mount)) return false;
		return ((Mount)object).exist(u, MountHome.copyAndRemoveFirst(pathParts));
	}

	@Override
    public Object get(User u, String path) throws Exception {
		return get(u, MountHome.cachedParsePath(path));
	}

	@Override
    public Object get(User u, String[] pathParts) throws Exception {
		// An empty path returns this tree; with one part the stored byte array or Mount is
		// returned unchanged.
		if(pathParts.length == 0) return this;
		Object object = pathPartToTreeOrBytes.get(pathParts[0]);
		if(object == null) throw new Exception("Not found: "+MountHome.joinPathParts(pathParts));
		if(pathParts.length == 1) return object;
		// If a byte array sits at a prefix of a longer path, this cast throws ClassCastException
		// instead of the "Not found" exception.
		Mount child = (Mount) object;
		String[] pathPartsInChild = MountHome.copyAndRemoveFirst(pathParts);
		return child.get(u, pathPartsInChild);
	}

	@Override
    public InputStream getInStream(User u, String path) throws Exception {
		// Resolves through get, so a missing part throws there; ByteArrayInputStream reads the
		// stored array itself, not a copy.
		Object object = get(u, path);
		if(object instanceof byte[]) { 
			return new ByteArrayInputStream((byte[])object);
		} else {
			throw new Exception("Can not get InputStream for path: "+path+" because its not a byte array: "+object);
		}
	}

	@Override
    public InputStream getInStream(User u, String[] pathParts) throws Exception {
		// Joins the parts back into a string, which the string overload parses again.
		return getInStream(u, MountHome.joinPathParts(pathParts));
	}

	@Override
    public void put(User u, String path, Object value) throws Exception {
		put(u, MountHome.cachedParsePath(path), value);
	}

	@Override
    public void put(User u, String[] pathParts, Object value) throws Exception {
		// The value type is checked before the path, so a wrong value is rejected even when the
		// path is also invalid.
		if(!(value instanceof byte[]) && !(value instanceof TreeOfFilesInMemory)) {
			throw new Exception("Can not put a "+value.getClass().getName()+" in a "+getClass().getName()+" Tried to put: "+value);
		} else if(pathParts.length == 0) {
			throw new Exception("Can not replace me. You tried to put something at path / in a "+getClass().getName()+" Tried to put: "+value);
		} else if(pathParts.length == 1) {
			// A single part overwrites whatever is stored under it, including a whole subtree.
			pathPartToTreeOrBytes.put(pathParts[0], value);
			return;
		} else {
			String[] pathPartsInChild = MountHome.copyAndRemoveFirst(pathParts);
			Object object = pathPartToTreeOrBytes.get(pathParts[0]);
			if(object == null) {
				// Missing intermediate parts are created on the way down, one new tree per level,
				// each with a console line; putting at a/b/c into an empty tree creates a and a/b.
				System.out.println(getClass().getName()+".put(...) is creating pathPart[0]="+pathParts[0]+" as new "+getClass().getName());
				object = new TreeOfFilesInMemory();
				pathPartToTreeOrBytes.put(pathParts[0], object);
			} else if(!(object instanceof Mount)){
				throw new Exception("Can not put into this "+getClass().getName()+" at (or deeper in the tree) pathPart="+pathParts[0]+" because something other than a "+Mount.class.getName()+" is there. Tried to put: "+value+" The thing that was not a "+Mount.class.getName()+" is: "+object);
			}
			Mount child = (Mount) object;
			child.put(u, pathPartsInChild, value);
		}
		
	}

	@Override
    public void append(User u, String path, Object valueToAppend) throws Exception {
		append(u, MountHome.cachedParsePath(path), valueToAppend);
	}

	@Override
    public void append(User u, String[] pathParts, Object valueToAppend) throws Exception {
		throw new Exception("append is not yet supported in this class");
	}

	@Override
    public void delete(User u, String path) throws Exception {
		delete(u, MountHome.cachedParsePath(path));
	}

	@Override
    public void delete(User u, String[] pathParts) throws Exception {
		if(pathParts.length == 0) {
			throw new Exception("Empty path.");
		} else if(pathParts.length == 1) {
			// Removing an absent part does nothing.
			pathPartToTreeOrBytes.remove(pathParts[0]);
		} else {
			Object object = pathPartToTreeOrBytes.get(pathParts[0]);
			if(object instanceof Mount) {
				Mount child = (Mount) object;
				child.delete(u, MountHome.copyAndRemoveFirst(pathParts));
			} else if(object instanceof byte[]) {
				// A byte array at a prefix means the deeper path cannot exist, so the delete ends
				// without error.
				return;
			} else {
				// A missing first part also lands here, and its message ends with "Child is:
				// null".
				throw new Exception("Child at first part of path is not a "+Mount.class.getName()+" or a byte array. path="+MountHome.joinPathParts(pathParts)+" Child is: "+object);
			}
		}
	}

	@Override
    public String[] list(User u, String path) throws Exception {
		return list(u, MountHome.cachedParsePath(path));
	}

	@Override
    public String[] list(User u, String[] pathParts) throws Exception {
		Mount current = this;
		if(pathParts.length == 0) {
			String[] s = pathPartToTreeOrBytes.keySet().toArray(S.EMPTY);
			Arrays.sort(s);
			for (int i = 0; i < s.length; i++) {
				s[i] = "/"+MountHome.escapePathPart(s[i]);
			}
			return s;
		} else {
			// Each part is resolved with a one-part get on the current Mount, so a missing part
			// throws "Not found" and a byte array throws "Path ended too early".
			for (int i = 0; i < pathParts.length; i++) {
				Object object = current.get(u, new String[] {pathParts[i]});
				if(!(object instanceof Mount)) {
					throw new Exception("Path ended too early. Expected a "+Mount.class.getName()+" but pathPart="+pathParts[i]+" (index "+i+") was instead a "+object.getClass().getName()+" in path: "+MountHome.joinPathParts(pathParts) +" The thing found at that last pathPart is: "+object);
				}
				current = (Mount)object;
			}
			// The reached Mount lists its own root, for example /x, and each entry gets the joined
			// path as prefix; sorting before prefixing keeps the order, since all entries share
			// that prefix.
			String[] s = current.list(u, S.EMPTY);
			Arrays.sort(s);
			String escapedPathPrefix = MountHome.joinPathParts(pathParts);
			for (int i = 0; i < s.length; i++) {
				s[i] = escapedPathPrefix+s[i];
			}
			return s;
		}
		
		
	}
	
	private String[] listRecursive(User u, String[] pathParts) throws Exception {
		if(pathParts.length == 0) {
			return pathPartToTreeOrBytes.keySet().toArray(S.EMPTY);
		} else {
			Set<String> paths = new HashSet<>();
			for (Map.Entry<String, Object> entry : pathPartToTreeOrBytes.entrySet()) {
				String pathPart = entry.getKey();
				Object value = entry.getValue();
				if(value instanceof Mount) {
					Mount child = (Mount)value;
					String[] pathPartsInChild = MountHome.copyAndRemoveFirst(pathParts);
					String[] pathsInChild = child.list(u, pathPartsInChild);
					String escapedPathPrefix = "/"+MountHome.escapePathPart(pathParts[0]);
					for(String pathInChild : pathsInChild) {
						paths.add(escapedPathPrefix+pathInChild);
					}
				} else {
					paths.add(pathPart);
				}
			}
			
			String[] s = paths.toArray(S.EMPTY);
			Arrays.sort(s);
			return s;
		}
	}
}
