/*
 * Checks that four bill entities resolve to TndSupplierBillQueryList under the number
 * "IQueryList-" plus the entity key, and that tnd_question has no registration and gives null.
 */
package kd.scm.pds.common.extplugin;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import kd.scm.tnd.extplugin.TndSupplierBillQueryList;

public class ExtPluginFactoryTest {

	@Test
	public void createsThePluginRegisteredForTheNumber() {
		for (String entityKey : new String[] { "tnd_inviteletter", "tnd_tenderbill", "tnd_winnotice", "tnd_apply" }) {
			Object plugin = ExtPluginFactory.getInstance().getExtPluginInstance("IQueryList-" + entityKey);
			assertTrue(entityKey, plugin instanceof TndSupplierBillQueryList);
		}
		assertNull(ExtPluginFactory.getInstance().getExtPluginInstance("IQueryList-tnd_question"));
	}
}
