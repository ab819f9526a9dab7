package com.quadania.mobileappsdk.common;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConvertToJSON {

	/** A table of strings as JSON array text, one array per row; null cells become null. */
	public static String array2json(String[][] rows) {
		JSONArray table = new JSONArray();
		// rows and each row must not be null. An empty table gives "[]".
		for (String[] row : rows) {
			JSONArray cells = new JSONArray();
			for (String cell : row) {
				cells.put(cell == null ? JSONObject.NULL : cell);
			}
			table.put(cells);
		}
		return table.toString();
	}
}
