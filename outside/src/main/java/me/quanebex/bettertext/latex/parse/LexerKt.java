/*
 * Holds the lexer's compiled patterns.
 */
package me.quanebex.bettertext.latex.parse;

import java.util.regex.Pattern;

import kotlin.text.Regex;

public abstract class LexerKt {

    /**
     * Matches one or more combining marks from U+0300 to U+036F at the end of the input.
     */
    public static final Regex combiningDiacriticalMarksEndRegex = new Regex("[\\u0300-\\u036f]+$");

    public static final Pattern tokenPattern;

    static {
        // Group 1 is a run of whitespace. Group 2 is a backslash before a newline or spaces. Group
        // 3 is any other token: a character with its trailing combining marks, a verb span whose
        // delimiter is caught in group 4 or 5, or a control word in group 6.
        tokenPattern =
                Pattern.compile(
                        "([ \\r\\n\\t]+)|\\\\(\\n|[ \\r\\t]+\\n?)[ \\r\\t]*|([!-\\[\\]-\\u2027\\u202A-\\uD7FF\\uF900-\\uFFFF][\\u0300-\\u036f]*|[\\x{10000}-\\x{10FFFF}][\\u0300-\\u036f]*|\\\\verb\\*([\\s\\S]).*?\\4|\\\\verb([^*a-zA-Z]).*?\\5|(\\\\[a-zA-Z@]+)[ \\r\\n\\t]*|\\\\[^\\x{10000}-\\x{10FFFF}\\uD800-\\uDFFF])");
    }
}
