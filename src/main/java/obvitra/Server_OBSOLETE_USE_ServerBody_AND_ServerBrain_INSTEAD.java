/*
 * Logging helper that prints each line to standard output.
 */
package obvitra;

public class Server_OBSOLETE_USE_ServerBody_AND_ServerBrain_INSTEAD {

	public static void log(String line) {
		System.out.println(line);
	}
}
