package kd.bos.servicehelper;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.orm.query.QFilter;

/**
 * Stands in for the host platform: its database, held in memory and loaded from a data file.
 */
public class QueryServiceHelper {

	private static final Map<String, DynamicObjectCollection> STORE = new HashMap<>(16);

	/**
	 * Loads a data file in place of the store: one row a line, "ENTITY FIELD=VALUE ...", "#" a comment.
	 */
	public static void load(String path) throws IOException {
		STORE.clear();
		for (String line : Files.readAllLines(Paths.get(path))) {
			String[] words = line.trim().split("\\s+");
			if (words[0].isEmpty() || words[0].startsWith("#")) {
				continue;
			}
			Map<String, String> fields = new HashMap<>(16);
			for (int i = 1; i < words.length; i++) {
				int eq = words[i].indexOf('=');
				fields.put(words[i].substring(0, eq), words[i].substring(eq + 1));
			}
			STORE.computeIfAbsent(words[0], k -> new DynamicObjectCollection()).add(new DynamicObject(fields));
		}
	}

	/**
	 * The rows of the entity that pass every filter, with all their fields.
	 */
	public static DynamicObjectCollection query(String entity, String selectFields, QFilter[] filters) {
		// selectFields is ignored, so each row carries every field from the data file, whereas a
		// platform query returns only the selected fields.
		return STORE.getOrDefault(entity, new DynamicObjectCollection()).stream()
				.filter(row -> Arrays.stream(filters).allMatch(f -> null == f || f.test(row)))
				.collect(Collectors.toCollection(DynamicObjectCollection::new));
	}
}
