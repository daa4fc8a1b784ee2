package kd.bos.context;

/**
 * Stands in for the host platform: the request context, holding the signed-in user.
 */
public class RequestContext {

	/**
	 * One instance serves all threads here, unlike the platform's per-thread request context.
	 */
	private static final RequestContext CURRENT = new RequestContext();

	private long currUserId;

	public static RequestContext get() {
		return CURRENT;
	}

	public long getCurrUserId() {
		return currUserId;
	}

	public void setCurrUserId(long currUserId) {
		this.currUserId = currUserId;
	}
}
