/*
 * Routes path operations to Mounts registered under path parts, forming a tree of mount points.
 * String paths are split by MountHome.parsePath. Each array method looks up the first part, strips
 * it with copyAndRemoveFirst and forwards the rest to the Mount found, so the child sees paths
 * relative to itself. A put with one part registers a Mount, and deeper puts create intermediate
 * TreeOfMounts as needed.
 */
package dravitia;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

public class TreeOfMounts implements Mount {
	
	/**
	 * Each key is one unescaped path part, and its Mount handles everything below it.
	 */
	private Map<String, Mount> firstPathPartToMount = new HashMap<>();

	@Override
    public boolean exist(User u, String path) throws Exception {
		return exist(u, MountHome.parsePath(path));
	}

	@Override
    public boolean exist(User u, String[] pathParts) throws Exception {
		if(pathParts.length == 0) return true;
		Mount child = firstPathPartToMount.get(pathParts[0]);
		if(child == null) return false;
		// After stripping, a one-part path reaches the child with no parts, which both shown Mount
		// classes answer with true.
		return child.exist(u, MountHome.copyAndRemoveFirst(pathParts));
	}

	@Override
    public Object get(User u, String path) throws Exception {
		return get(u, MountHome.parsePath(path));
	}

	@Override
    public Object get(User u, String[] pathParts) throws Exception {
		if(pathParts.length == 0) {
			return this;
		}
		Mount child = firstPathPartToMount.get(pathParts[0]);
		if(child == null) throw new Exception("First part of path not found: "+MountHome.joinPathParts(pathParts));
		// With one part the mount itself is returned, not resolved further.
		if(pathParts.length == 1) return child;
		return child.get(u, MountHome.copyAndRemoveFirst(pathParts));
	}

	@Override
    public InputStream getInStream(User u, String path) throws Exception {
		return getInStream(u, MountHome.parsePath(path));
	}

	@Override
    public InputStream getInStream(User u, String[] pathParts) throws Exception {
		if(pathParts.length == 0) throw new Exception("Empty path");
		Mount child = firstPathPartToMount.get(pathParts[0]);
		if(child == null) throw new Exception("First part of path not found: "+MountHome.joinPathParts(pathParts));
		// Even a one-part path is forwarded, so the mount receives an empty parts array and
		// decides what stream that means.
		return child.getInStream(u, MountHome.copyAndRemoveFirst(pathParts));
	}

	@Override
    public void put(User u, String path, Object value) throws Exception {
		put(u, MountHome.parsePath(path), value);
	}

	@Override
    public void put(User u, String[] pathParts, Object value) throws Exception {
		if(pathParts.length == 0) throw new Exception("Empty path");
		if(pathParts.length == 1) {
			// Only a Mount may sit directly under a part here; byte data must be put deeper so
			// that a child Mount stores it.
			if(!(value instanceof Mount)) throw new Exception("Can only put a "+Mount.class.getName()+" but tried to put a "+value.getClass().getName()+" and it is: "+value);
			firstPathPartToMount.put(pathParts[0], (Mount) value);
		} else {
			Mount child = firstPathPartToMount.get(pathParts[0]);
			if(child == null) {
				// A missing part becomes a new TreeOfMounts, so a put of m at a/b/m creates trees
				// at a and a/b and registers m under b.
				child = new TreeOfMounts();
				firstPathPartToMount.put(pathParts[0], child);
			}
			child.put(u, MountHome.copyAndRemoveFirst(pathParts), value);
		}
	}

	@Override
    public void append(User u, String path, Object valueToAppend) throws Exception {
		append(u, MountHome.parsePath(path), valueToAppend);
	}

	@Override
    public void append(User u, String[] pathParts, Object valueToAppend) throws Exception {
		if(pathParts.length == 0) throw new Exception("Empty path");
		Mount child = firstPathPartToMount.get(pathParts[0]);
		if(child == null) throw new Exception("First part of path not found: "+MountHome.joinPathParts(pathParts));
		// Appending is left entirely to the child mount.
		child.append(u, MountHome.copyAndRemoveFirst(pathParts), valueToAppend);
	}

	@Override
    public void delete(User u, String path) throws Exception {
		delete(u, MountHome.parsePath(path));
	}

	@Override
    public void delete(User u, String[] pathParts) throws Exception {
		if(pathParts.length == 0) throw new Exception("Empty path");
		Mount child = firstPathPartToMount.get(pathParts[0]);
		// Deleting under an absent part is a silent no-op.
		if(child == null) return;
		// With one part the mount itself is taken out, as put and get address it at one part.
		if(pathParts.length == 1) firstPathPartToMount.remove(pathParts[0]);
		else child.delete(u, MountHome.copyAndRemoveFirst(pathParts));
	}

	@Override
    public String[] list(User u, String path) throws Exception {
		return list(u, MountHome.parsePath(path));
	}

	@Override
    public String[] list(User u, String[] pathParts) throws Exception {
		if(pathParts.length == 0) {
			String[] s = firstPathPartToMount.keySet().toArray(S.EMPTY);
			Arrays.sort(s);
			for (int i = 0; i < s.length; i++) {
				s[i] = "/"+MountHome.escapePathPart(s[i]);
			}
			return s;
		}
		Mount child = firstPathPartToMount.get(pathParts[0]);
		// An unknown first part yields S.EMPTY instead of the exception that get throws.
		if(child == null) return S.EMPTY;
		String[] s = child.list(u, MountHome.copyAndRemoveFirst(pathParts));
		// Child entries get this level's escaped part as prefix and are not sorted again, so they
		// keep the child's order; a child listing /a and /b under docs becomes /docs/a and /docs/b
		// when escaping leaves docs unchanged.
		String prefix = "/"+MountHome.escapePathPart(pathParts[0]);
		for (int i = 0; i < s.length; i++) {
			s[i] = prefix+s[i];
		}
		return s;
	}
	

}
