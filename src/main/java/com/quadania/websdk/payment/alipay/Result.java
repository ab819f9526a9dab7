package com.quadania.websdk.payment.alipay;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** One answer of the wallet's PayTask.pay: "resultStatus={9000};memo={...};result={...}". */
public class Result {
	// A value runs to the '}' that ends the string or is followed by ";key={", so it may hold ';' and '}'.
	private static final Pattern FIELD = Pattern.compile("(\\w+)=\\{(.*?)\\}(?=;\\w+=\\{|$)", Pattern.DOTALL);

	public String resultStatus;
	public String memo;
	public String result;

	/**
	 * Fields absent from the raw string stay null. Unknown keys are skipped, and a repeated key
	 * keeps its last value.
	 */
	public Result(String rawResult) {
		Matcher m = FIELD.matcher(rawResult);
		while (m.find()) {
			if ("resultStatus".equals(m.group(1))) {
				resultStatus = m.group(2);
			} else if ("memo".equals(m.group(1))) {
				memo = m.group(2);
			} else if ("result".equals(m.group(1))) {
				result = m.group(2);
			}
		}
	}

	@Override
	public String toString() {
		// Rebuilds the raw form. A null field prints as {null}.
		return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
	}
}
