package dravitia;

import java.io.InputStream;

/**
 * A tree of values addressed by paths, either as one path string or as its parsed parts (see
 * MountHome). Each call is made for a User.
 */
public interface Mount {

	public boolean exist(User u, String path) throws Exception;

	/**
	 * The parts form skips parsing, so a part may hold "/" or the escape character as plain text.
	 */
	public boolean exist(User u, String[] pathParts) throws Exception;

	public Object get(User u, String path) throws Exception;

	public Object get(User u, String[] pathParts) throws Exception;

	public InputStream getInStream(User u, String path) throws Exception;

	public InputStream getInStream(User u, String[] pathParts) throws Exception;

	public void put(User u, String path, Object value) throws Exception;

	public void put(User u, String[] pathParts, Object value) throws Exception;

	public void append(User u, String path, Object valueToAppend) throws Exception;

	public void append(User u, String[] pathParts, Object valueToAppend) throws Exception;

	public void delete(User u, String path) throws Exception;

	public void delete(User u, String[] pathParts) throws Exception;

	/**
	 * Children come back as full escaped path strings, so each can be passed straight back to the
	 * path form.
	 */
	public String[] list(User u, String path) throws Exception;

	public String[] list(User u, String[] pathParts) throws Exception;
}
