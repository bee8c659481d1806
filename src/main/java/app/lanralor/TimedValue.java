/*
 * Mutable holder pairing a string value with a long timestamp, starting as null and 0.
 */
package app.lanralor;

public class TimedValue {
private long timestamp;
private String value;
public long getTimestamp() {
	return timestamp;
}
public String getValue() {
	return value;
}
public void setTimestamp(long timestamp) {
	this.timestamp = timestamp;
}
public void setValue(String value) {
	this.value = value;
}
}
