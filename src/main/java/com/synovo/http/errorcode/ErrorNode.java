/*
 * Plain record for one error entry; hashCode joins MemType and ErrorCode into the lookup key that
 * the parser and ErrorCode use.
 */
package com.synovo.http.errorcode;

public class ErrorNode {
	public String MemType;
	public String ErrorCode;
	public String ErrorMessage;

	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append("MemType:");
		builder.append(MemType);
		builder.append(" ");
		builder.append("ErrorCode:");
		builder.append(ErrorCode);
		builder.append(" ");
		builder.append("ErrorMessage:");
		builder.append(ErrorMessage);
		return builder.toString();
	}

	@Override
	public int hashCode() {
		String key = MemType + ErrorCode;
		return key.hashCode();
	}
}
