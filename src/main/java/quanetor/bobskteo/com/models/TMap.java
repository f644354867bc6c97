package quanetor.bobskteo.com.models;

/**
 * One stored T+ text: the key that holds it, its value and the keyboard type the key is on.
 */
public class TMap {

	private long id;
	private String key;
	private String value;
	private String keyboardType;

	public void setId(long id) {
		this.id = id;
	}

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public String getKeyboardType() {
		return keyboardType;
	}

	public void setKeyboardType(String keyboardType) {
		this.keyboardType = keyboardType;
	}
}
