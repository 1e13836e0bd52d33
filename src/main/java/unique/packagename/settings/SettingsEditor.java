package unique.packagename.settings;

import android.content.SharedPreferences;

/**
 * Edits the app's settings: values set through get(key) are kept until commit() writes them.
 */
public class SettingsEditor {
	private final SharedPreferences.Editor mEditor;

	public SettingsEditor(SharedPreferences preferences) {
		mEditor = preferences.edit();
	}

	public Value get(String key) {
		return new Value(key);
	}

	public void commit() {
		mEditor.commit();
	}

	public class Value {
		private final String mKey;

		private Value(String key) {
			mKey = key;
		}

		public void setValue(String value) {
			mEditor.putString(mKey, value);
		}
	}
}
