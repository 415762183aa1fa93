/*
 * Holds nothing: its constructor takes an attribute map and stores none of it.
 */
package app.core.device;

import java.util.HashMap;

public class TrackerManager {

	public TrackerManager(HashMap<String, String> hashMap) {
		
	}
}
