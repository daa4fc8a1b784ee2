package kd.bos.servicehelper.permission;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;

/**
 * Stands in for the host platform: the orgs of the user's perm_userorg rows; with no row, all orgs.
 */
public class PermissionServiceHelper {

	/**
	 * Ignores appId, entityNum and permItemId, which the platform uses to scope the orgs.
	 */
	public static HasPermOrgResult getAllPermOrgs(long userId, String appId, String entityNum, String permItemId) {
		List<Long> orgs = QueryServiceHelper.query("perm_userorg", "org", new QFilter("user", "=", userId).toArray())
				.stream().map(row -> row.getLong("org")).collect(Collectors.toList());
		return new HasPermOrgResult(orgs.isEmpty(), orgs);
	}
}
