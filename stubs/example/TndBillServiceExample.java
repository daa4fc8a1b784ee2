package example;

import kd.bos.context.RequestContext;
import kd.bos.servicehelper.QueryServiceHelper;
import kd.scm.tnd.service.ITndBillService;
import kd.scm.tnd.service.TndBillServiceImpl;

/**
 * Plays the host platform: loads the data file, signs the user in and prints the five calls.
 * Usage: java -cp target/classes example.TndBillServiceExample DATAFILE USERID
 */
public class TndBillServiceExample {

	public static void main(String[] args) throws Exception {
		QueryServiceHelper.load(args[0]);
		RequestContext.get().setCurrUserId(Long.parseLong(args[1]));
		ITndBillService service = new TndBillServiceImpl();
		System.out.println("getTenderList: " + service.getTenderList());
		System.out.println("getTodoData: " + service.getTodoData());
		System.out.println("getTodoAptitudeData: " + service.getTodoAptitudeData());
		System.out.println("getTodoApplyData: " + service.getTodoApplyData());
		System.out.println("getTodoPaymentData: " + service.getTodoPaymentData());
	}
}
