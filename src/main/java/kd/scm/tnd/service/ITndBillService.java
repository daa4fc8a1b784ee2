/*
 * Declares five lookups of the current supplier user's pending bills. Every method except
 * getTenderList returns a map from a key such as inviteBillId to a set of bill ids.
 */
package kd.scm.tnd.service;

import java.io.Serializable;
import java.util.Map;
import java.util.Set;

/**
 * 供应商用户待处理的招投标单据
 */
public interface ITndBillService extends Serializable {

	/**
	 * 待处理的投标单，key 为 id
	 */
	Map<String, Object> getTenderList();

	/**
	 * 邀请函、投标单、报价单、中标通知书、答疑的单据ID
	 */
	Map<String, Set<Long>> getTodoData();

	Map<String, Set<Long>> getTodoAptitudeData();

	Map<String, Set<Long>> getTodoApplyData();

	Map<String, Set<Long>> getTodoPaymentData();
}
