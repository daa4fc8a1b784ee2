/*
 * Maps plugin numbers to class names, loaded once from the classpath resource extplugin.properties
 * when the singleton is built. Each request then creates a new instance of the registered class
 * through its no-argument constructor.
 */
package kd.scm.pds.common.extplugin;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * 扩展插件工厂：按编号创建 extplugin.properties 中登记的插件
 */
public class ExtPluginFactory {

	private static final ExtPluginFactory INSTANCE = new ExtPluginFactory();

	private final Properties plugins = new Properties();

	private ExtPluginFactory() {
		try (InputStream in = ExtPluginFactory.class.getResourceAsStream("/extplugin.properties")) {
			plugins.load(in);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
	}

	public static ExtPluginFactory getInstance() {
		return INSTANCE;
	}

	/**
	 * 创建该编号登记的插件，未登记时返回 null
	 */
	public Object getExtPluginInstance(String number) {
		String className = plugins.getProperty(number);
		if (null == className) {
			return null;
		}
		try {
			// Every call returns a new object. A class that cannot be found or constructed this
			// way ends in IllegalStateException, with the class name as the message.
			return Class.forName(className).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(className, e);
		}
	}
}
