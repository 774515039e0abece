/*
 * Bundles the function name, parser, current token and break-token text for one function call.
 */
package me.quanebex.bettertext.latex.functions;

import me.quanebex.bettertext.latex.parse.Parser;
import me.quanebex.bettertext.latex.parse.Token;

public final class FunctionContext {
    public final String funcName;
    public final Parser parser;
    public final Token token;
    public final String breakOnTokenText;

    public FunctionContext(String funcName, Parser parser, Token token, String breakOnTokenText) {
        // Only funcName is null-checked, through getClass(). The other three fields may be null.
        funcName.getClass();
        this.funcName = funcName;
        this.parser = parser;
        this.token = token;
        this.breakOnTokenText = breakOnTokenText;
    }
}
