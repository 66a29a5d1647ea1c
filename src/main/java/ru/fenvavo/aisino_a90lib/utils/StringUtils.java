package ru.fenvavo.aisino_a90lib.utils;

import java.util.ArrayList;

import ru.fenvavo.aisino_a90lib.utils.lambdas.Corrector;
import ru.fenvavo.aisino_a90lib.utils.lambdas.Predicate;

public class StringUtils {

	/**
	 * @param corrector corrector function (<code></code> ?== *<code>arguments</code> element)
	 * @param arguments strings correct
	 * @return Continuous String of every corrected argument element.
	 */
	public static String correctedConcat(Corrector<String> corrector, String... arguments) {
		StringBuilder builder = new StringBuilder();
		for (String argument : arguments) {
			builder.append(corrector.correct(argument));
		}
		return builder.toString();
	}

	/**
	 * @param predicate filtering function (<code></code> ?== *<code>arguments</code> element)
	 * @param arguments strings correct
	 * @return Continuous String of every filtered argument element.
	 */
	public static String filteredConcat(Predicate<String> predicate, String... arguments) {
		StringBuilder builder = new StringBuilder();
		for (String argument : arguments) {
			if (predicate.test(argument)) {
				builder.append(argument);
			}
		}
		return builder.toString();
	}

	public static boolean notEmpty(String value) {
		return value != null && !value.isEmpty();
	}

	public static final int ALIGNMENT_LEFT = 0;
	public static final int ALIGNMENT_RIGHT = 1;

	public static String completeString(int alignment, String value, int length, char completionSybmol) {
		if (value == null) {
			return null;
		}

		int completionCount = length - value.length();
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < completionCount; i++) {
			builder.append(completionSybmol);
		}
		if (alignment == ALIGNMENT_LEFT) {
			return builder.append(value).toString();
		} else {
			return builder.insert(0, value).toString();
		}
	}

	public static ArrayList<String> showLongMessage(int maxRows, String message, final int maxStringLenth) {

		ArrayList<String> rows = new ArrayList<>();
		if (message.length() > maxStringLenth) {
			String[] words = message.split(" ");
			StringBuilder sb = new StringBuilder();
			int i = 0;

			for (String part : words) {
				String word;

				if (part.length() > maxStringLenth) {
					word = ellipsize(part, maxStringLenth, "...");
				} else {
					word = part;
				}

				if (i + word.length() < maxStringLenth) {
					sb.append(word);
					sb.append(" ");
					i += word.length() + 1;
				} else if (i + word.length() == maxStringLenth) {
					sb.append(word);
					i += word.length() + 1;
				} else {
					// start a new row with the current word
					rows.add(sb.toString());
					sb.setLength(0);
					sb.append(word);
					if (word.length() < maxStringLenth) {
						sb.append(" ");
					}
					i = word.length() + 1;
				}
			}

			if (sb.length() > 0) {
				rows.add(sb.toString());
			}

			if (rows.size() > maxRows) {
				ArrayList<String> out = new ArrayList<>(rows.subList(0, maxRows));
				out.set(out.size() - 1, ellipsize(out.get(out.size() - 1).trim(), maxStringLenth, "..."));
				return out;
			}

		} else {
			rows.add(message);
		}

		return rows;
	}

	public static String ellipsize(String part, int maxStringLenth, String ending) {
		return part.length() > maxStringLenth - ending.length() ? part.substring(0, maxStringLenth - ending.length()) + ending : part;
	}

	/**
	 * fill string fillingString  to length len
	 *
	 * @param toRepeat string to fill
	 * @param fill     char to fill
	 * @param len      length fill to
	 * @param leftPad  true = pading left
	 * @return padded String or truncated source String
	 */
	public static String fillString(String toRepeat, char fill, int len, boolean leftPad) {
		if (toRepeat == null || len < 0) {
			return null;
		}
		int padSize = len - toRepeat.length();
		if (padSize <= 0) {
			return toRepeat.substring(0, len);
		}
		String pad = ru.fenvavo.utils.emv.taglib.utils.StringUtils.repeat(fill, padSize);
		return leftPad ? pad + toRepeat : toRepeat + pad;
	}

	public static boolean isNotNull(String param) {
		return param != null;
	}
}
