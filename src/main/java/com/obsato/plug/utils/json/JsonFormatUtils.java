/*
 * Re-indents JSON text in one pass by tracking the nesting depth and whether the scan is inside a
 * string. Brackets and commas outside strings start new lines, whitespace outside strings is
 * dropped, and string contents pass through unchanged.
 */
package com.obsato.plug.utils.json;

/**
 * Indents JSON text for the log, four spaces a level; text outside JSON strings only.
 */
public class JsonFormatUtils {

    public static String stringToJSON(String json) {
        if (json == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        int level = 0;
        boolean inString = false;
        for (int i = 0; i < json.length(); i++) {
            char c = json.charAt(i);
            // A quote toggles the string state unless a backslash comes just before it, so an
            // escaped quote stays inside the string. The opening quote is appended by the string
            // branch and the closing quote by the default case.
            if (c == '"' && (i == 0 || json.charAt(i - 1) != '\\')) {
                inString = !inString;
            }
            if (inString) {
                sb.append(c);
                continue;
            }
            switch (c) {
                case '{':
                case '[':
                    sb.append(c).append('\n');
                    level++;
                    indent(sb, level);
                    break;
                case '}':
                case ']':
                    // A closing bracket drops one level before indenting, so it lines up with its
                    // opener: {"a":1} gives "{", then "    "a":1", then "}".
                    sb.append('\n');
                    level--;
                    indent(sb, level);
                    sb.append(c);
                    break;
                case ',':
                    sb.append(c).append('\n');
                    indent(sb, level);
                    break;
                default:
                    if (!Character.isWhitespace(c)) {
                        sb.append(c);
                    }
            }
        }
        return sb.toString();
    }

    private static void indent(StringBuilder sb, int level) {
        for (int i = 0; i < level; i++) {
            sb.append("    ");
        }
    }
}
