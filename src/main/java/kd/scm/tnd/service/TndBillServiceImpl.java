/*
 * Collects, for the current supplier-side user, the IDs of tendering bills that still need
 * handling, grouped by bill type into maps for to-do views. Invitation letters, tender bills, win
 * notices and applications go through an extension query plugin that builds a base filter from a
 * parameter map holding a status list and a date window. setQFilter then adds conditions for each
 * entity, and the IDs are read. Quote, question, aptitude and payment bills build their filters
 * directly from supplier, supplier-user and extension-filter conditions, and aptitude and payment
 * bills also add an organisation condition. Every path uses addThreeMonthAgo for its date window
 * and collects IDs into a HashSet, so duplicate rows collapse.
 */
package kd.scm.tnd.service;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.logging.BizLog;
import kd.bos.orm.query.QFilter;
import kd.bos.permission.api.HasPermOrgResult;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.bos.servicehelper.TimeServiceHelper;
import kd.bos.servicehelper.permission.PermissionServiceHelper;
import kd.scm.common.util.DateUtil;
import kd.scm.pds.common.extfilter.ExtFilterUtils;
import kd.scm.pds.common.extplugin.ExtPluginFactory;
import kd.scm.pds.common.extplugin.openapi.IQueryList;
import kd.scm.pds.common.extplugin.openapi.QueryContext;
import kd.scm.pds.common.util.PdsCommonUtils;
import kd.scm.pds.common.util.SupplierUtil;
import kd.scm.tnd.common.util.TndApplyUtils;
import kd.scm.tnd.common.util.TndListFilterUtil;

public class TndBillServiceImpl implements ITndBillService {

	private static final long serialVersionUID = 1L;

	/**
	 * 获取需要处理的投标单
	 */
	@Override
	public Map<String, Object> getTenderList() {
		// Runs the same query as the tenderBillId entry of getTodoData, but stores the IDs under
		// the key "id".
		Set<Long> tenderIdSet = getDataByQueryPlugin("tnd_tenderbill");
		Map<String, Object> resultMap = new HashMap<>(2);
		resultMap.put("id", tenderIdSet);
		return resultMap;
	}

	/**
	 * 分别获取单据的单据ID,从查询插件获取需要供应商处理的单据，并合并结果返回map
	 * 
	 * @return resultMap，key为单据ID标识，value为该类单据的ID
	 */
	@Override
	public Map<String, Set<Long>> getTodoData() {
		// Each of the five bill types is queried on its own and stored under a fixed key. Quote
		// and question bills use dedicated builders instead of the plugin, so their filters never
		// pass through setQueryMap.
		Map<String, Set<Long>> resultMap = new HashMap<>(2);

		Set<Long> inviteIdSet = getDataByQueryPlugin("tnd_inviteletter");
		resultMap.put("inviteBillId", inviteIdSet);

		Set<Long> tenderIdSet = getDataByQueryPlugin("tnd_tenderbill");
		resultMap.put("tenderBillId", tenderIdSet);

		Set<Long> quoteIdSet = getQuoteData();
		resultMap.put("quoteBillId", quoteIdSet);

		Set<Long> winNoticeIdSet = getDataByQueryPlugin("tnd_winnotice");
		resultMap.put("winNoticeBillId", winNoticeIdSet);

		Set<Long> questionIdSet = getQuestionData();
		resultMap.put("questionBillId", questionIdSet);

		return resultMap;
	}

	/**
	 * 从查询插件获取数据
	 * 
	 * @param entityKey 单据标识
	 * @return 单据ID集合
	 */
	public Set<Long> getDataByQueryPlugin(String entityKey) {
		// The plugin is looked up by a number built from the entity key. For example,
		// "tnd_tenderbill" gives "IQueryList-tnd_tenderbill", so each key passed here needs an
		// IQueryList extension registered under that number.
		String extNumber = String.format("IQueryList-%s", entityKey);
		IQueryList queryList = (IQueryList) ExtPluginFactory.getInstance().getExtPluginInstance(extNumber);

		QueryContext context = new QueryContext();
		Map<String, Object> queryMap = new HashMap<>(8);
		// The parameter map is filled and attached, with filter-by-params enabled, before
		// getFilter is called, so the plugin receives the status list and date window when it
		// builds its filter.
		setQueryMap(entityKey, queryMap);
		context.setFilterByParams(true);
		context.setParamMap(queryMap);
		QFilter filter = queryList.getFilter(context);

		// setQFilter changes the returned filter in place and adds the conditions for this entity;
		// the reference is not reassigned.
		setQFilter(filter, entityKey);

		// Applications return here and hand the combined filter to TndApplyUtils to pick the final
		// IDs, skipping the plain id query below.
		if ("tnd_apply".equals(entityKey)) {
			return TndApplyUtils.getUnEnrollIds(filter);
		}

		// Only the id column is selected; the log line records the row count for each entity.
		DynamicObjectCollection cols = QueryServiceHelper.query(entityKey, "id", filter.toArray());
		BizLog.log(entityKey + "###getData size:" + cols.size());
		Set<Long> idSet = new HashSet<>(cols.size());
		for (DynamicObject col : cols) {
			idSet.add(col.getLong("id"));
		}
		return idSet;
	}

	/**
	 * Win notices get confirm statuses A and D under cfmstatus, and tender bills get bill statuses
	 * A and B under billstatus. Other keys get no status entry, but every key gets the date
	 * window.
	 */
	private void setQueryMap(String entityKey, Map<String, Object> queryMap) {
		List<String> statusList = new ArrayList<>(2);
		if ("tnd_winnotice".equals(entityKey)) {
			statusList.add("A");
			statusList.add("D");
			queryMap.put("cfmstatus", statusList);
		} else if ("tnd_tenderbill".equals(entityKey)) {
			statusList.add("A");
			statusList.add("B");
			queryMap.put("billstatus", statusList);
		}
		addThreeMonthAgo(queryMap);
	}

	/**
	 * Builds the window as text with midnight times. The end is tomorrow at 00:00:00, so all of
	 * today falls inside it, and the start is the same calendar day three months back. For
	 * example, a call at 15:30 on day D gives end "D+1 00:00:00". Callers that build QFilters
	 * themselves parse these strings back with the matching pattern.
	 */
	private void addThreeMonthAgo(Map<String, Object> queryMap) {
		Date now = TimeServiceHelper.now();
		Date addOneDay = DateUtil.addDays(now, 1);
		Date threeMonthAgo = DateUtil.addMonth(now, -3);
		queryMap.put("end_date", DateUtil.date2str(addOneDay, "yyyy-MM-dd") + " 00:00:00");
		queryMap.put("start_date", DateUtil.date2str(threeMonthAgo, "yyyy-MM-dd") + " 00:00:00");
	}

	/**
	 * 设置查询过滤条件
	 */
	private void setQFilter(QFilter filter, String entityKey) {

		// A null filter is left unchanged and no conditions are added.
		if (null == filter) {
			return;
		}

		Date now = TimeServiceHelper.now();
		// Invitation letters need an open project (openstatus "1"), confirm status A, and a
		// stop-bid date that is either unset or not yet passed.
		if ("tnd_inviteletter".equals(entityKey)) {
			filter.and("project.openstatus", "=", "1");
			filter.and("cfmstatus", "=", "A");
			// (and (stopbiddate is null or stopbiddate >= now))
			QFilter stopBidDateFilter = new QFilter("project.stopbiddate", "is null", null);
			stopBidDateFilter.or("project.stopbiddate", ">=", now);
			filter.and(stopBidDateFilter);
		} else if ("tnd_aptitude".equals(entityKey)) {
			filter.and("project.openstatus", "=", "1");
		} else if ("tnd_apply".equals(entityKey)) {
			// Applications exclude project openstatus B and require both the reply date and the
			// stop-bid date to be unset or not yet passed; each of these is its own OR group.
			filter.and("openstatus", "!=", "B");
			// (and (replydate is null or replydate >= now))
			QFilter replyDateFilter = new QFilter("replydate", "is null", null);
			replyDateFilter.or("replydate", ">=", now);
			filter.and(replyDateFilter);
			// (and (stopbiddate is null or stopbiddate >= now))
			QFilter stopBidDateFilter = new QFilter("stopbiddate", "is null", null);
			stopBidDateFilter.or("stopbiddate", ">=", now);
			filter.and(stopBidDateFilter);
		} else if ("tnd_payment".equals(entityKey)) {
			filter.and("project.openstatus", "!=", "B");
		} else if ("tnd_tenderbill".equals(entityKey) || "tnd_quotebill".equals(entityKey)) {
			filter.and("project.openstatus", "!=", "B");
			filter.and("deadline", ">=", now);
		}

	}

	/**
	 * A quote bill is kept when its status is A or B and it was created inside the window. Its
	 * project must be in the list from getProjectByIsConfirm, its supplier among the current
	 * user's business partners, and its supplier user in the current user's set. The tnd_quotebill
	 * branch of setQFilter is applied last.
	 */
	private Set<Long> getQuoteData() {
		Set<Long> idSet = new HashSet<>();
		List<String> statusList = new ArrayList<>(2);
		statusList.add("A");
		statusList.add("B");
		QFilter filter = new QFilter("billstatus", "in", statusList);

		Map<String, Object> queryMap = new HashMap<>(2);
		addThreeMonthAgo(queryMap);
		// The window strings are parsed back into Dates so createtime is compared with Date
		// values; both bounds are inclusive.
		filter.and(new QFilter("createtime", "<=",
				DateUtil.string2date(String.valueOf(queryMap.get("end_date")), "yyyy-MM-dd HH:mm:ss")));
		filter.and(new QFilter("createtime", ">=",
				DateUtil.string2date(String.valueOf(queryMap.get("start_date")), "yyyy-MM-dd HH:mm:ss")));

		List<Long> projectIds = TndListFilterUtil.getProjectByIsConfirm();
		QFilter projectFilter = new QFilter("project", "in", projectIds);
		filter.and(projectFilter);

		// The supplier field name depends on the supplier type SupplierUtil returns, and that
		// field's id is matched against the current user's business-partner suppliers.
		String supType = SupplierUtil.getSupType(null);
		String filterSupPro = SupplierUtil.getSupProBySupType(supType);

		filter.and(new QFilter(filterSupPro + "." + "id", "in",
				PdsCommonUtils.getSupplierByUserOfBizPartner()));

		Set<Long> supplierUserIds = SupplierUtil.getSupplierUserIdsByCurrUserId();
		QFilter userFilter = ExtFilterUtils.getMultiBaseDataFilter("supplieruser", supplierUserIds);
		filter.and(userFilter);
		setQFilter(filter, "tnd_quotebill");
		DynamicObjectCollection cols = QueryServiceHelper.query("tnd_quotebill", "id",
				filter.toArray());
		BizLog.log("###getQuoteData size:" + cols.size());
		for (DynamicObject col : cols) {
			idSet.add(col.getLong("id"));
		}
		return idSet;
	}

	private Set<Long> getQuestionData() {
		Set<Long> idSet = new HashSet<>();
		// A question is kept when it has no reply time yet, was created inside the window and has
		// publish type 4 or 7, plus the configured tnd_question extension filters; no supplier or
		// organisation condition is added here.
		QFilter filter = new QFilter("replytime", "is null", null);
		// 只显示近3个月的
		Map<String, Object> queryMap = new HashMap<>(2);
		addThreeMonthAgo(queryMap);
		filter.and(new QFilter("createtime", "<=",
				DateUtil.string2date(String.valueOf(queryMap.get("end_date")), "yyyy-MM-dd HH:mm:ss")));
		filter.and(new QFilter("createtime", ">=",
				DateUtil.string2date(String.valueOf(queryMap.get("start_date")), "yyyy-MM-dd HH:mm:ss")));
		List<String> pubType = new ArrayList<>(2);
		pubType.add("4");// 已发布公告
		pubType.add("7");// 不需要回复
		filter.and("publishtype", "in", pubType);

		// Adds the extra conditions configured under pds_extfilter for tnd_question.
		QFilter extFilter = ExtFilterUtils.getExtQFilters("pds_extfilter", "tnd_question", null,
				null);
		filter.and(extFilter);
		DynamicObjectCollection cols = QueryServiceHelper.query("tnd_question", "id",
				filter.toArray());
		BizLog.log("###getQuestionData size:" + cols.size());
		for (DynamicObject col : cols) {
			idSet.add(col.getLong("id"));
		}
		return idSet;
	}

	/**
	 * 获取资质审核单据
	 */
	private Set<Long> getAptitudeAuditData() {
		// An aptitude bill is kept when isaptitudereply is true and confirm status is A, its
		// supplier and supplier user match the current user, and it was created inside the window.
		// Extension filters and, when present, an organisation restriction are added, then
		// setQFilter requires an open project.
		Set<Long> idSet = new HashSet<>(16);

		QFilter filter = new QFilter("isaptitudereply", "=", true);
		String supType = SupplierUtil.getSupType(null);
		String filterSupPro = SupplierUtil.getSupProBySupType(supType);
		filter.and(new QFilter(filterSupPro + "." + "id", "in",
				PdsCommonUtils.getSupplierByUserOfBizPartner()));

		Set<Long> supplierUserIds = SupplierUtil.getSupplierUserIdsByCurrUserId();
		QFilter userFilter = ExtFilterUtils.getMultiBaseDataFilter("supplieruser", supplierUserIds);
		filter.and(userFilter);
		filter.and("cfmstatus", "=", "A");

		// 只显示近3个月的
		Map<String, Object> queryMap = new HashMap<>(2);
		addThreeMonthAgo(queryMap);
		filter.and(new QFilter("createtime", "<=",
				DateUtil.string2date(String.valueOf(queryMap.get("end_date")), "yyyy-MM-dd HH:mm:ss")));
		filter.and(new QFilter("createtime", ">=",
				DateUtil.string2date(String.valueOf(queryMap.get("start_date")), "yyyy-MM-dd HH:mm:ss")));

		QFilter qFilter = ExtFilterUtils.getExtQFilters("pds_extfilter", "tnd_aptitude", null,
				null);
		filter.and(qFilter);

		// 增加组织过滤受限处理
		QFilter orgFilter = getOrgFilter("tnd_aptitude");
		if (null != orgFilter) {
			filter.and(orgFilter);
		}

		setQFilter(filter, "tnd_aptitude");

		DynamicObjectCollection cols = QueryServiceHelper.query("tnd_aptitude", "id",
				filter.toArray());
		BizLog.log("###getAptitudeAuditData size:" + cols.size());
		for (DynamicObject col : cols) {
			idSet.add(col.getLong("id"));
		}
		return idSet;

	}

	/**
	 * 获取用户下组织的权限过滤条件
	 */
	private QFilter getOrgFilter(String entityKey) {
		QFilter orgFilter = null;
		// Asks the permission service for the organisations where the current user holds the given
		// permission item on this entity.
		HasPermOrgResult orgResult = PermissionServiceHelper.getAllPermOrgs(RequestContext.get().getCurrUserId(), null,
				entityKey, "47150e89000000ac");
		// An org IN condition is built only when the user lacks all-organisation permission;
		// otherwise null tells callers to skip it.
		if (!orgResult.hasAllOrgPerm()) {
			orgFilter = new QFilter("org", "in", orgResult.getHasPermOrgs());
		}
		return orgFilter;
	}

	@Override
	public Map<String, Set<Long>> getTodoAptitudeData() {
		Map<String, Set<Long>> resultMap = new HashMap<>(1);

		Set<Long> aptitudeIdSet = getAptitudeAuditData();
		resultMap.put("aptitudeBillId", aptitudeIdSet);

		return resultMap;
	}

	@Override
	public Map<String, Set<Long>> getTodoApplyData() {
		Map<String, Set<Long>> resultMap = new HashMap<>(1);

		// Goes through the plugin path, which returns early through the TndApplyUtils branch for
		// applications.
		Set<Long> applyIdSet = getDataByQueryPlugin("tnd_apply");
		resultMap.put("applyBillId", applyIdSet);

		return resultMap;
	}

	@Override
	public Map<String, Set<Long>> getTodoPaymentData() {
		Map<String, Set<Long>> resultMap = new HashMap<>(1);

		Set<Long> paymentIdSet = getPaymentData();
		resultMap.put("paymentBillId", paymentIdSet);

		return resultMap;
	}

	/**
	 * 获取付款单
	 */
	private Set<Long> getPaymentData() {
		// A payment is kept when its pay status is A, its supplier and supplier user match the
		// current user, and its project's bill date falls in the window. Extension filters, an
		// organisation restriction when present, and a project openstatus other than B are also
		// required.
		Set<Long> idSet = new HashSet<>(16);

		QFilter filter = new QFilter("paystatus", "=", "A");
		String supType = SupplierUtil.getSupType(null);
		String filterSupPro = SupplierUtil.getSupProBySupType(supType);
		filter.and(new QFilter(filterSupPro + "." + "id", "in",
				PdsCommonUtils.getSupplierByUserOfBizPartner()));

		Set<Long> supplierUserIds = SupplierUtil.getSupplierUserIdsByCurrUserId();
		QFilter userFilter = ExtFilterUtils.getMultiBaseDataFilter("supplieruser", supplierUserIds);
		filter.and(userFilter);

		// 只显示此前3个月的
		Map<String, Object> queryMap = new HashMap<>(2);
		addThreeMonthAgo(queryMap);
		// The window is applied to the project's bill date, not to a creation time on the payment
		// itself.
		filter.and(new QFilter("project.billdate", "<=",
				DateUtil.string2date(String.valueOf(queryMap.get("end_date")), "yyyy-MM-dd HH:mm:ss")));
		filter.and(new QFilter("project.billdate", ">=",
				DateUtil.string2date(String.valueOf(queryMap.get("start_date")), "yyyy-MM-dd HH:mm:ss")));

		QFilter qFilter = ExtFilterUtils.getExtQFilters("pds_extfilter", "tnd_payment", null,
				null);
		filter.and(qFilter);

		// 增加组织过滤受限处理
		QFilter orgFilter = getOrgFilter("tnd_payment");
		if (null != orgFilter) {
			filter.and(orgFilter);
		}

		setQFilter(filter, "tnd_payment");

		DynamicObjectCollection cols = QueryServiceHelper.query("tnd_payment", "id",
				filter.toArray());
		BizLog.log("###getPaymentData size:" + cols.size());
		for (DynamicObject col : cols) {
			idSet.add(col.getLong("id"));
		}
		return idSet;

	}

}
