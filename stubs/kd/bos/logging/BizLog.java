package kd.bos.logging;

/**
 * Stands in for the host platform: the business log, written to standard error.
 */
public class BizLog {

	public static void log(String message) {
		System.err.println(message);
	}
}
