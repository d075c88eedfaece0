/*
 * Built by from, optionally tuned by the three chained setters, then rendered by format. format
 * scans the pattern once, switching between outside and inside at each matching separator and
 * colouring each run with its own span. Unless changed, the separators are braces.
 */
package com.fenrimex.team.breathe.utils;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

/**
 * Colours a phrase in two colours: the text between the two separator characters (for example
 * "{" and "}") gets the inner colour, everything else the outer colour. The separators are
 * dropped. Usage: ColorPhrase.from("a{b}c").withSeparator("{}").innerColor(r).outerColor(g).format().
 */
public class ColorPhrase {
    private final String pattern;
    private char open = '{';
    private char close = '}';
    private int innerColor = 0xffff0000;
    private int outerColor = 0xff000000;

    private ColorPhrase(String pattern) {
        this.pattern = pattern;
    }

    public static ColorPhrase from(String pattern) {
        return new ColorPhrase(pattern);
    }

    /** Two characters: the opening and the closing separator. */
    public ColorPhrase withSeparator(String separator) {
        // The separator needs at least two characters or charAt throws; characters after the
        // second are ignored.
        open = separator.charAt(0);
        close = separator.charAt(1);
        return this;
    }

    public ColorPhrase innerColor(int color) {
        innerColor = color;
        return this;
    }

    public ColorPhrase outerColor(int color) {
        outerColor = color;
        return this;
    }

    public CharSequence format() {
        SpannableStringBuilder sb = new SpannableStringBuilder();
        boolean inner = false;
        int start = 0;
        for (int i = 0; i < pattern.length(); i++) {
            char c = pattern.charAt(i);
            // An opening separator counts only outside and a closing one only inside; any other
            // separator stays as text. Example: "a{b}c" gives a outer, b inner, c outer, while
            // "a}b" stays whole in the outer colour.
            if ((c == open && !inner) || (c == close && inner)) {
                append(sb, pattern.substring(start, i), inner ? innerColor : outerColor);
                inner = !inner;
                start = i + 1;
            }
        }
        // Appends the text after the last separator; if an opening separator is never closed, as
        // in "a{b", this tail gets the inner colour.
        append(sb, pattern.substring(start), inner ? innerColor : outerColor);
        return sb;
    }

    private static void append(SpannableStringBuilder sb, String text, int color) {
        // Empty runs, such as between adjacent separators or before a leading one, add no span.
        if (text.length() == 0) {
            return;
        }
        int from = sb.length();
        sb.append(text);
        sb.setSpan(new ForegroundColorSpan(color), from, sb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
    }
}
