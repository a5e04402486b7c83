/*
 * Parses a calculation expression by recursive descent. When the context's validation options
 * allow resolving, it asks the context's expression resolver to turn each literal, identifier,
 * operator and parenthesized group into nodes of an expression tree. parse picks a grammar entry
 * by expression type and runs rootExpression; any parse or token error goes through the optional
 * error encoder to the context's reporter, and parse returns null instead of throwing. The grammar
 * descends from addSubtractConcat to multiplyDivide to the unary rules to operand, and
 * _buildLeftToRightExpression folds binary operators left to right. All rules share the token
 * chain, the lookahead cache jj_ntk and the jj_la1/jj_gen bookkeeping that generateParseException
 * reads, so input must be set by initialize or ReInit first and calls on one instance must not
 * overlap.
 */
package oracle.dss.calculation.expression.parser.impl;

import java.io.InputStream;
import java.io.PrintStream;
import java.io.Reader;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Vector;

import oracle.dss.calculation.expression.CalcExpressionConstants;
import oracle.dss.calculation.expression.CalcExpressionContext;
import oracle.dss.calculation.expression.ExpressionReporter;
import oracle.dss.calculation.expression.parser.BiCalcParserBaseImpl;
import oracle.dss.calculation.expression.parser.CalcParseException;
import oracle.dss.calculation.expression.resolver.token.CompoundToken;
import oracle.dss.calculation.expression.resolver.token.FunctionToken;
import oracle.dss.calculation.expression.resolver.token.ObjectMapComponentToken;
import oracle.dss.calculation.expression.resolver.token.ObjectMapToken;
import oracle.dss.calculation.expression.resolver.token.ObjectNameToken;
import oracle.dss.calculation.expression.resolver.token.SimpleExpressionToken;

/**
 * Implementation of the Calculation Engine Expression Parser
 */
public class BiCalcParserImpl extends BiCalcParserBaseImpl  implements CalcExpressionConstants, BiCalcParserImplConstants {		

	//
	// constructor
	//
	public BiCalcParserImpl( ) {
		// Starts on an empty reader so the char stream and token manager exist; initialize must
		// supply the real text before parse. Tracing is switched off here because trace_enabled
		// starts true.
		this(new StringReader(""));
		disable_tracing();
	}

	public void initialize( Reader reader )
	{
		// ReInit resets the token chain, lookahead cache and every jj_la1 slot, so one instance
		// can be reused for successive expressions.
		this.ReInit(reader);
	}

	public Object parse( CalcExpressionContext context ) {
		PrintStream orgPrintStream = null;
		try {
			// System.out is redirected only when the debug_parser property is Boolean.TRUE; the
			// original stream is kept so the finally block can restore it even when parsing
			// throws.
			orgPrintStream = initDebugOutputStreamIfNeeded(context);
			// Expression types other than 1 and 2 fall out of the switch and give null with no
			// error reported.
			switch ( context.getExpressionType() ) {
			/*
			 * Item Expression
			 */
			case 1:
				return _parseItemExpression(context);

				/*
				 * Measure Expression
				 */
			case 2:
				return _parseMeasureExpression(context);

			default:
				break;
			}				
		} catch ( ParseException pe ) {			
			_processParsingErrors(context, pe);
		} catch ( TokenMgrError tme ) {			
			_processParsingErrors(context, tme);			
		} catch ( CalcParseException cpe ) {			
			_processParsingErrors(context, cpe);
		} finally {
			resetDebugOutputStreamIfNeeded(context, orgPrintStream);
		}
		return null;
	}

	/*
	 * Parse Item Expression
	 */
	private Object _parseItemExpression( CalcExpressionContext context ) throws ParseException {
		// Item and measure expressions share one grammar entry and differ only in which case of
		// parse dispatches to them.
		return rootExpression(context);
	}	

	/*
	 * Parse Measure Expression
	 */
	private Object _parseMeasureExpression( CalcExpressionContext context ) throws ParseException {
		return rootExpression(context);
	}	

	/*
	 * Check if resolving is supported by the current validation options
	 */
	private boolean _resolvingSupported( CalcExpressionContext context ) {
		// The token builders and grammar rules check this before using the resolver; when it is
		// false, tokens are still consumed and syntax errors still reported, but nodes come back
		// null.
		return context.getValidationOptions().isSupported(2);
	}

	/*
	 * Build Left to Right Expression Tree
	 */
	private Object _buildLeftToRightExpression( CalcExpressionContext context, Object leftExpression, ArrayList funcs, ArrayList args) {
		// Insure that resolving is supported
		if(!_resolvingSupported(context)) {
			return null;
		}

		// For a - b + c, leftExpression is a, funcs holds the minus and plus functions, and args
		// holds b and c. The loop builds minus(a, b) and then plus(minus(a, b), c). funcs and args
		// must be the same length; the callers keep this by adding one of each per operator.
		Object runningTree = leftExpression;
		Object nextFunction = null;

		// now apply the rest, left to right association
		Object argument = null;
		for(int j=0; j<funcs.size(); j++) {
			nextFunction = funcs.get(j);
			argument = args.get(j);
			runningTree = context.getExpressionResolver().addChildren(context, nextFunction, _toArrayList(runningTree, argument));						
		}
		return runningTree;
	}

	/*
	 * Create SimpleExpressionToken
	 */
	private SimpleExpressionToken _createSimpleExpressionToken( CalcExpressionContext context, int tokenKind, Token token) {
		if (!_resolvingSupported(context)) {
			return null;
		}

		// Copies the token text and its start and end line and column so the resolver can point
		// back into the source; the kind code comes from the caller.
		return new SimpleExpressionToken(
				tokenKind,
				token.image,
				token.beginLine,
				token.beginColumn,
				token.endLine,
				token.endColumn);
	}

	/*
	 * Create Compound Token
	 */
	private CompoundToken _createCompoundToken( CalcExpressionContext context, int kind, ArrayList elements) {
		if (!_resolvingSupported(context)) {
			return null;
		}
		
		return new CompoundToken(kind, elements);
	}	

	
	/*
	 * Create Function Token
	 */
	private FunctionToken _createFunctionToken( CalcExpressionContext context, int kind, ArrayList functionTokens, ArrayList operands){
		if(!_resolvingSupported(context)){
			return null;
		}
		
		return new FunctionToken(kind, functionTokens, operands);
	}
	
	
	/*
	 * Create Object Name Token
	 */
	private ObjectNameToken _createObjectNameToken( CalcExpressionContext context, SimpleExpressionToken objectNameToken, ArrayList dimRefTokens, int kind ) {
		if (!_resolvingSupported(context)) {
			return null;
		}
		// An empty dimension reference list yields null rather than a token with no references.
		if (dimRefTokens.size() > 0){
			return new ObjectNameToken(13, objectNameToken, dimRefTokens, kind);
		}else{
			return null;
		}
	}

	
	/*
	 * Create Object Map Token
	 */
	private ObjectMapToken _createObjectMapToken( CalcExpressionContext context, ArrayList objectMapComponentTokens, int kind){
		if (!_resolvingSupported(context)) {
			return null;
		}
		// An empty component list yields null instead of a map token.
		if (objectMapComponentTokens.size() > 0){
			return new ObjectMapToken(16, objectMapComponentTokens, kind);
		}else{
			return null;
		}
	}

	
	/*
	 * Create ObjectMapComponent Token
	 */
	private ObjectMapComponentToken _createObjectMapComponentToken( CalcExpressionContext context, Token token){
		if (!_resolvingSupported(context)) {
			return null;
		}
		
		// Each identifier becomes one map component carrying its text and source span.
		return new ObjectMapComponentToken(17, token.image, token.beginLine, token.beginColumn, token.endLine, token.endColumn, null);
	}


	/*
	 * Process Parsing Errors
	 */
	private void _processParsingErrors( CalcExpressionContext context, Throwable throwable ) {
		Throwable encodedThrowable = throwable;
		// Without an encoder the raw throwable is reported; with one, the encoder's result
		// replaces it. The reporter receives the runtime class name, which is a subclass name when
		// subclassed, and "parse" as the origin.
		if ( context.getErrorEncoder() != null ) {
			encodedThrowable = context.getErrorEncoder().encodeError(context, throwable);			
		}
		context.getExpressionReporter().error(encodedThrowable, BiCalcParserImpl.this.getClass().getName(), "parse");	
	}

	/*
	 * Basic ArrayList Support 
	 */
	private ArrayList _toArrayList( Object a ) {
		// The _toArrayList helpers skip null arguments, so a list can be shorter than the argument
		// count; for example, _toArrayList(groupStart, null) gives one element.
		ArrayList arrayList = new ArrayList();
		if ( a != null ) {
			arrayList.add(a);
		}
		return arrayList;
	}

	private ArrayList _toArrayList(Object a, Object b) {
		ArrayList arrayList = new ArrayList();
		if ( a != null ) {
			arrayList.add(a);
		}
		if ( b != null ) {
			arrayList.add(b);
		}		
		return arrayList;
	}

	private ArrayList _toArrayList(Object a, Object b, Object c) {
		ArrayList arrayList = new ArrayList();
		if ( a != null ) {
			arrayList.add(a);
		}
		if ( b != null ) {
			arrayList.add(b);
		}
		if ( c != null ) {
			arrayList.add(c);
		}
		return arrayList;
	}

	protected PrintStream initDebugOutputStreamIfNeeded(CalcExpressionContext context) {
		PrintStream orgPrintStream = null;
		try {
			// Any failure while switching streams is swallowed and null is returned, so parsing
			// runs untraced and the reset step has no stream to restore.
			if (shouldInitDebugStream(context)) {
				// turn on debugging output stream
				orgPrintStream = System.out;
				ExpressionReporter expressionReporter = context.getExpressionReporter();
				// Trace lines printed to System.out go through this wrapper, which holds the
				// original stream and the reporter's error handler. System.out is process-wide, so
				// all output goes here until it is restored.
				System.setOut(new BiCalcParserPrintStream(orgPrintStream, expressionReporter.getErrorHandler()));
				this.enable_tracing();
			}
		} catch (Throwable t) {
			return null;
		}
		return orgPrintStream;
	}

	protected void resetDebugOutputStreamIfNeeded(
			CalcExpressionContext context, PrintStream orgPrintStream) {
		try {
			// Tracing is turned off even when debug output was never enabled, and errors here are
			// ignored so they cannot replace the parse result.
			disable_tracing();
			if (orgPrintStream != null) {
				System.setOut(orgPrintStream);
			}
		} catch (Throwable t) {
		} // do nothing
	}
	
	protected boolean shouldInitDebugStream(CalcExpressionContext context) {
		Object obj = context.getProperty("debug_parser");
		// Only a Boolean.TRUE value enables debugging; a String "true" does not.
		if (null != obj && Boolean.TRUE.equals(obj)) {return true;}
		return false;
	}

	final public Object decimalLiteral(CalcExpressionContext context) throws ParseException {
		trace_call("decimalLiteral");
		try {
			Object object = null;
			SimpleExpressionToken tok = null;
			// After a successful consume, the token field holds the matched literal, which the
			// builder reads.
			jj_consume_token(DECIMAL_LITERAL);
			if (_resolvingSupported(context)) {
				tok = _createSimpleExpressionToken(context, 10, token);
				object = context.getExpressionResolver().resolveLiteral(context, tok);
			}
			return object;
		} finally {
			trace_return("decimalLiteral");
		}
	}

	final public Object nonDecimalLiteral(CalcExpressionContext context) throws ParseException {
		trace_call("nonDecimalLiteral");
		try {
			Object object = null;
			SimpleExpressionToken tok = null;
			jj_consume_token(NON_DECIMAL_LITERAL);
			if (_resolvingSupported(context)) {
				// Like decimalLiteral, but it passes its own kind code to resolveLiteral.
				tok = _createSimpleExpressionToken(context, 11, token);
				object = context.getExpressionResolver().resolveLiteral(context, tok);
			}
			return object;
		} finally {
			trace_return("nonDecimalLiteral");
		}
	}

	final public Object numericLiteral(CalcExpressionContext context) throws ParseException {
		trace_call("numericLiteral");
		try {
			Object object = null;
			// jj_ntk is -1 after each consume, which forces jj_ntk() to peek at the next token;
			// otherwise the cached kind is reused without reading ahead again.
			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
			case DECIMAL_LITERAL:
				object = decimalLiteral(context);
				break;
			case NON_DECIMAL_LITERAL:
				object = nonDecimalLiteral(context);
				break;
			default:
				// Storing jj_gen in slot 0 marks this choice point as failed at the current
				// position, so generateParseException lists its accepted kinds.
				// jj_consume_token(-1) then throws that detailed exception when the next token's
				// kind differs from -1.
				jj_la1[0] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			return object;
		} finally {
			trace_return("numericLiteral");
		}
	}

	final public Object rootExpression(CalcExpressionContext context) throws ParseException {
		trace_call("rootExpression");
		try {
			Object object = null;
			Object operand = compoundExpression(context);
			// Requiring EOF after the top expression makes input such as "a b" a syntax error
			// instead of silently ignoring b.
			jj_consume_token(EOF);
			if (_resolvingSupported(context)) {
				// The resolver may wrap the operand in a root node.
				object = context.getExpressionResolver().createRootNodeIfNeeded(context, operand);
			}
			return object;
		} finally {
			trace_return("rootExpression");
		}
	}

	final public Object compoundExpression(CalcExpressionContext context) throws ParseException {
		trace_call("compoundExpression");
		try {
			return addSubtractConcat(context);
		} finally {
			trace_return("compoundExpression");
		}
	}

	final public Object addSubtractConcat(CalcExpressionContext context) throws ParseException {
		trace_call("addSubtractConcat");
		try {
			Object leftOp = null;
			Object rightOp = null;
			Object nextFunction = null;
			ArrayList functions = new ArrayList();
			ArrayList arguments = new ArrayList();
			SimpleExpressionToken tok = null;
			// Only the first term may carry a leading sign; terms after + or - may not. So -a - b
			// parses, a - -b fails, and a - (-b) parses because the group restarts at
			// compoundExpression.
			leftOp = multiplyDivide(context, true);
			label_1:
			while (true) {
				// This first switch only peeks to decide whether the loop continues; the second
				// switch consumes the operator.
				switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
				case PLUS:
				case MINUS:
					break;
				default:
					jj_la1[1] = jj_gen;
					break label_1;
				}
				switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
				case PLUS:
					jj_consume_token(PLUS);
					tok = _createSimpleExpressionToken(context, 2, token);
					break;
				case MINUS:
					jj_consume_token(MINUS);
					tok = _createSimpleExpressionToken(context, 3, token);
					break;
				default:
					jj_la1[2] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
				}
				if (_resolvingSupported(context) && tok != null) {
					nextFunction = context.getExpressionResolver().resolveFunction(context, tok);
					// A null from the resolver ends the rule with null rather than a partial tree.
					// When tokens remain, the next expected RPAREN or EOF no longer matches and a
					// ParseException follows.
					if (null == nextFunction) {
						return null;
					}
					functions.add(nextFunction);
				}
				rightOp = multiplyDivide(context, false);
				if (_resolvingSupported(context)) {
					if (null == rightOp) {
						return null;
					}
					arguments.add(rightOp);
				}
			}
			if (!_resolvingSupported(context)) {
				return null;
			}
			// With no operators the left operand is returned unchanged, so a lone term gets no
			// extra node.
			if (0 == functions.size()) {
				return leftOp;
			}
			return _buildLeftToRightExpression(context, leftOp, functions, arguments);
		} finally {
			trace_return("addSubtractConcat");
		}
	}

	/**
	 * Each term's factors are folded here before addSubtractConcat folds the terms, so a + b * c
	 * becomes plus applied to a and to the product of b and c.
	 */
	final public Object multiplyDivide(CalcExpressionContext context, boolean canHandleSigns) throws ParseException {
		trace_call("multiplyDivide");
		try {
			Object leftOp = null;
			Object rightOp = null;
			Object nextFunction = null;
			ArrayList functions = new ArrayList();
			ArrayList arguments = new ArrayList();
			SimpleExpressionToken tok = null;
			// A sign is allowed only on the first factor, and only when the caller permits it; so
			// a * -b is rejected.
			if (canHandleSigns) {
				leftOp = unaryWithSigns(context);
			} else {
				leftOp = unaryWithoutSigns(context);
			}
			label_2:
			while (true) {
				switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
				case MULTIPLY:
				case DIVIDE:
					break;
				default:
					jj_la1[3] = jj_gen;
					break label_2;
				}
				switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
				case MULTIPLY:
					jj_consume_token(MULTIPLY);
					tok = _createSimpleExpressionToken(context, 5, token);
					break;
				case DIVIDE:
					jj_consume_token(DIVIDE);
					tok = _createSimpleExpressionToken(context, 6, token);
					break;
				default:
					jj_la1[4] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
				}
				if (_resolvingSupported(context) && tok != null) {
					nextFunction = context.getExpressionResolver().resolveFunction(context, tok);
					if (null == nextFunction) {
						return null;
					}
					functions.add(nextFunction);
				}
				rightOp = unaryWithoutSigns(context);
				if (_resolvingSupported(context)) {
					if (null == rightOp) {
						return null;
					}
					arguments.add(rightOp);
				}
			}
			if (!_resolvingSupported(context)) {
				return null;
			}
			if (0 == functions.size()) {
				return leftOp;
			}
			return _buildLeftToRightExpression(context, leftOp, functions, arguments);
		} finally {
			trace_return("multiplyDivide");
		}
	}

	final public Object unaryWithSigns(CalcExpressionContext context) throws ParseException {
		trace_call("unaryWithSigns");
		try {
			Object funcOrNull = null;
			Object operand = null;
			Object groupStart = null;
			Object groupEnd = null;
			SimpleExpressionToken tok = null;
			// The sign is optional: without PLUS or MINUS ahead, slot 6 records the miss for error
			// reporting and parsing continues at the operand.
			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
			case PLUS:
			case MINUS:
				switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
				case PLUS:
					jj_consume_token(PLUS);
					tok = _createSimpleExpressionToken(context, 2, token);
					break;
				case MINUS:
					jj_consume_token(MINUS);
					tok = _createSimpleExpressionToken(context, 3, token);
					break;
				default:
					jj_la1[5] = jj_gen;
					jj_consume_token(-1);
					throw new ParseException();
				}
				break;
			default:
				jj_la1[6] = jj_gen;
				break;
			}
			// The sign resolves to a function that is later applied to the operand; if the
			// resolver returns null, funcOrNull stays null and the operand is returned as is.
			if (_resolvingSupported(context) && tok != null) {
				funcOrNull = context.getExpressionResolver().resolveFunction(context, tok);
			}
			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
			case LPAREN:
				jj_consume_token(LPAREN);
				// The opening and closing parentheses are combined into one compound token, which
				// resolves to a grouping function wrapped around the inner expression, so the tree
				// records that parentheses were written.
				groupStart = _createSimpleExpressionToken(context, 8, token);
				operand = compoundExpression(context);
				jj_consume_token(RPAREN);
				groupEnd = _createSimpleExpressionToken(context, 9, token);
				// A null inner result skips the grouping node and leaves operand null.
				if (_resolvingSupported(context) && operand != null) {
					CompoundToken groupToken = _createCompoundToken(context, 7, _toArrayList(groupStart, groupEnd));
					Object groupFunction = context.getExpressionResolver().resolveFunction(context, groupToken);
					if (null == groupFunction) {
						return null;
					}
					operand = context.getExpressionResolver().addChildren(context, groupFunction, _toArrayList(operand));
				}
				break;
			case DECIMAL_LITERAL:
			case NON_DECIMAL_LITERAL:
			case IDENTIFIER:
				operand = operand(context);
				break;
			default:
				jj_la1[7] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			if (!_resolvingSupported(context)) {
				return null;
			}
			if (null == funcOrNull) {
				return operand;
			}
			return context.getExpressionResolver().addChildren(context, funcOrNull, _toArrayList(operand));
		} finally {
			trace_return("unaryWithSigns");
		}
	}

	final public Object unaryWithoutSigns(CalcExpressionContext context) throws ParseException {
		trace_call("unaryWithoutSigns");
		try {
			Object funcOrNull = null;
			Object groupStart = null;
			Object groupEnd = null;
			Object operand = null;
			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
			// Same grouping and operand handling as unaryWithSigns, but a leading PLUS or MINUS
			// reaches the default branch and is a syntax error.
			case LPAREN:
				jj_consume_token(LPAREN);
				groupStart = _createSimpleExpressionToken(context, 8, token);
				operand = compoundExpression(context);
				jj_consume_token(RPAREN);
				groupEnd = _createSimpleExpressionToken(context, 9, token);
				if (_resolvingSupported(context) && operand != null) {
					CompoundToken groupToken = _createCompoundToken(context, 7, _toArrayList(groupStart, groupEnd));
					Object groupFunction = context.getExpressionResolver().resolveFunction(context, groupToken);
					if (null == groupFunction) {
						return null;
					}
					operand = context.getExpressionResolver().addChildren(context, groupFunction, _toArrayList(operand));
				}
				break;
			case DECIMAL_LITERAL:
			case NON_DECIMAL_LITERAL:
			case IDENTIFIER:
				operand = operand(context);
				break;
			default:
				jj_la1[8] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			if (!_resolvingSupported(context)) {
				return null;
			}
			if (null == funcOrNull) {
				return operand;
			}
			return context.getExpressionResolver().addChildren(context, funcOrNull, _toArrayList(operand));
		} finally {
			trace_return("unaryWithoutSigns");
		}
	}

	final public Object operand(CalcExpressionContext context) throws ParseException {
		trace_call("operand");
		try {
			Object object = null;
			// The next token's kind alone decides between a numeric literal and an identifier;
			// anything else fails with the expected kinds from slot 9.
			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
			case DECIMAL_LITERAL:
			case NON_DECIMAL_LITERAL:
				object = numericLiteral(context);
				break;
			case IDENTIFIER:
				object = objectIdentifierOrFunction(context);
				break;
			default:
				jj_la1[9] = jj_gen;
				jj_consume_token(-1);
				throw new ParseException();
			}
			return object;
		} finally {
			trace_return("operand");
		}
	}

	final public Object objectIdentifierOrFunction(CalcExpressionContext context) throws ParseException {
		trace_call("objectIdentifierOrFunction");
		try {
			return objectMapReferenceBasedObjectIdentifierOrFunction(context);
		} finally {
			trace_return("objectIdentifierOrFunction");
		}
	}

	final public Object objectMapReferenceBasedObjectIdentifierOrFunction(CalcExpressionContext context) throws ParseException {
		trace_call("objectMapReferenceBasedObjectIdentifierOrFunction");
		try {
			Object object = null;
			ObjectMapComponentToken mapComponentToken = null;
			int nameType = 0;
			// Only a single identifier is read here, and it is resolved as an object map with one
			// component.
			jj_consume_token(IDENTIFIER);
			mapComponentToken = _createObjectMapComponentToken(context, token);
			if (_resolvingSupported(context) && nameType == 0) {
				ArrayList objectNameComponentTokens = new ArrayList();
				objectNameComponentTokens.add(mapComponentToken);
				object = context.getExpressionResolver().resolveObject(context, _createObjectMapToken(context, objectNameComponentTokens, 1));
			}
			return object;
		} finally {
			trace_return("objectMapReferenceBasedObjectIdentifierOrFunction");
		}
	}

	/**
	 * Arguments are comma-separated compound expressions appended to the caller's list. Null
	 * results are skipped, so the list can be shorter than the number of arguments written.
	 */
	final public void argumentList(CalcExpressionContext context, ArrayList childList) throws ParseException {
		trace_call("argumentList");
	try {
		Object argument;
		argument = compoundExpression(context);
		if (argument != null) {
			childList.add(argument);
		}
		label_3:
		while (true) {
			switch ((jj_ntk == -1) ? jj_ntk() : jj_ntk) {
			case COMMA:
				break;
			default:
				jj_la1[10] = jj_gen;
				break label_3;
			}
			jj_consume_token(COMMA);
			argument = compoundExpression(context);
			if (argument != null) {
				childList.add(argument);
			}
		}
	}finally {
		trace_return("argumentList");
	}
	}

	public BiCalcParserImplTokenManager token_source;
	SimpleCharStream jj_input_stream;
	/**
	 * token is the last consumed token; its next links hold tokens already scanned during
	 * lookahead, which are reused instead of read again.
	 */
	public Token token, jj_nt;
	/**
	 * Caches the kind of the next token, with -1 meaning not yet peeked.
	 */
	private int jj_ntk;
	/**
	 * Counts consumed tokens; a jj_la1 slot equal to it marks a choice point that failed at the
	 * current position.
	 */
	private int jj_gen;
	/**
	 * One slot per choice point, indexed 0 to 10 as used in the default branches of the rules.
	 */
	final private int[] jj_la1 = new int[11];
	static private int[] jj_la1_0;
	static {
		jj_la1_0();
	}
	private static void jj_la1_0() {
		// Each mask has a bit set for every token kind the matching choice point accepts;
		// generateParseException turns the set bits into expected-kind entries.
		jj_la1_0 = new int[] {0x30000,0x60,0x60,0x180,0x180,0x60,0x60,0x130800,0x130800,0x130000,0x400,};
	}

	public BiCalcParserImpl(InputStream stream) {
		jj_input_stream = new SimpleCharStream(stream, 1, 1);
		token_source = new BiCalcParserImplTokenManager(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		// Setting every slot to -1 means no choice point counts as failed until it records jj_gen.
		for (int i = 0; i < 11; i++) jj_la1[i] = -1;
	}

	public void ReInit(InputStream stream) {
		jj_input_stream.ReInit(stream, 1, 1);
		token_source.ReInit(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 11; i++) jj_la1[i] = -1;
	}

	public BiCalcParserImpl(Reader stream) {
		jj_input_stream = new SimpleCharStream(stream, 1, 1);
		token_source = new BiCalcParserImplTokenManager(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 11; i++) jj_la1[i] = -1;
	}

	public void ReInit(Reader stream) {
		jj_input_stream.ReInit(stream, 1, 1);
		token_source.ReInit(jj_input_stream);
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 11; i++) jj_la1[i] = -1;
	}

	public BiCalcParserImpl(BiCalcParserImplTokenManager tm) {
		token_source = tm;
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 11; i++) jj_la1[i] = -1;
	}

	public void ReInit(BiCalcParserImplTokenManager tm) {
		token_source = tm;
		token = new Token();
		jj_ntk = -1;
		jj_gen = 0;
		for (int i = 0; i < 11; i++) jj_la1[i] = -1;
	}

	final private Token jj_consume_token(int kind) throws ParseException {
		Token oldToken;
		// A token already fetched by lookahead is reused before the token manager is asked for a
		// new one.
		if ((oldToken = token).next != null) token = token.next;
		else token = token.next = token_source.getNextToken();
		jj_ntk = -1;
		if (token.kind == kind) {
			jj_gen++;
			trace_token(token, "");
			return token;
		}
		// On a mismatch, token is rolled back so the exception is built from the last matched
		// token, and jj_kind records the kind that was wanted.
		token = oldToken;
		jj_kind = kind;
		throw generateParseException();
	}

	/**
	 * Advances by one token whatever its kind; no match is checked.
	 */
	final public Token getNextToken() {
		if (token.next != null) token = token.next;
		else token = token.next = token_source.getNextToken();
		jj_ntk = -1;
		jj_gen++;
		trace_token(token, " (in getNextToken)");
		return token;
	}

	/**
	 * Index 0 returns the current token and index 1 the next one; tokens are fetched as needed but
	 * token itself does not move.
	 */
	final public Token getToken(int index) {
		Token t = token;
		for (int i = 0; i < index; i++) {
			if (t.next != null) t = t.next;
			else t = t.next = token_source.getNextToken();
		}
		return t;
	}

	/**
	 * Peeks without consuming: the fetched token is linked after token and its kind is cached in
	 * jj_ntk.
	 */
	final private int jj_ntk() {
		if ((jj_nt=token.next) == null)
			return (jj_ntk = (token.next=token_source.getNextToken()).kind);
		else
			return (jj_ntk = jj_nt.kind);
	}

	private Vector jj_expentries = new Vector();
	private int[] jj_expentry;
	private int jj_kind = -1;

	public ParseException generateParseException() {
		jj_expentries.removeAllElements();
		// Kinds 0 to 20 are tracked; slot i becomes true when kind i would have been accepted.
		boolean[] la1tokens = new boolean[21];
		for (int i = 0; i < 21; i++) {
			la1tokens[i] = false;
		}
		if (jj_kind >= 0) {
			la1tokens[jj_kind] = true;
			jj_kind = -1;
		}
		for (int i = 0; i < 11; i++) {
			// Only choice points that failed at the current jj_gen contribute, so alternatives
			// tried at earlier tokens are not listed as expected.
			if (jj_la1[i] == jj_gen) {
				for (int j = 0; j < 32; j++) {
					if ((jj_la1_0[i] & (1<<j)) != 0) {
						la1tokens[j] = true;
					}
				}
			}
		}
		for (int i = 0; i < 21; i++) {
			if (la1tokens[i]) {
				jj_expentry = new int[1];
				jj_expentry[0] = i;
				jj_expentries.addElement(jj_expentry);
			}
		}
		// Each expected kind becomes a one-element sequence; ParseException gets these with
		// tokenImage to build its message.
		int[][] exptokseq = new int[jj_expentries.size()][];
		for (int i = 0; i < jj_expentries.size(); i++) {
			exptokseq[i] = (int[])jj_expentries.elementAt(i);
		}
		return new ParseException(token, exptokseq, tokenImage);
	}

	/**
	 * Starts true, but the no-argument constructor turns it off, and parse turns it on only when
	 * debug output is requested.
	 */
	private boolean trace_enabled = true;

	final public void enable_tracing() {
		trace_enabled = true;
	}

	final public void disable_tracing() {
		trace_enabled = false;
	}

	private int trace_indent = 0;

	final private void trace_call(String s) {
		if (trace_enabled) {
			for (int i = 0; i < trace_indent; i++) { System.out.print(" "); }
			System.out.println("Call:   " + s);
		}
		// The indent grows by two on each call even when tracing is off, so it stays balanced with
		// trace_return and nests correctly once tracing is switched on.
		trace_indent = trace_indent + 2;
	}

	final private void trace_return(String s) {
		trace_indent = trace_indent - 2;
		if (trace_enabled) {
			for (int i = 0; i < trace_indent; i++) { System.out.print(" "); }
			System.out.println("Return: " + s);
		}
	}

	final private void trace_token(Token t, String suffix) {
		if (trace_enabled) {
			for (int i = 0; i < trace_indent; i++) { System.out.print(" "); }
			System.out.print("Consumed token: <" + tokenImage[t.kind]);
			// Kind 0, and tokens whose quoted text equals their display name, print only the name;
			// other tokens, such as identifiers, also print their actual text.
			if (t.kind != 0 && !tokenImage[t.kind].equals("\"" + t.image + "\"")) {
				System.out.print(": \"" + t.image + "\"");
			}
			System.out.println(">" + suffix);
		}
	}

	/**
	 * Prints a visited token and the expected kind, using the same rule as trace_token for when to
	 * show the text.
	 */
	final private void trace_scan(Token t1, int t2) {
		if (trace_enabled) {
			for (int i = 0; i < trace_indent; i++) { System.out.print(" "); }
			System.out.print("Visited token: <" + tokenImage[t1.kind]);
			if (t1.kind != 0 && !tokenImage[t1.kind].equals("\"" + t1.image + "\"")) {
				System.out.print(": \"" + t1.image + "\"");
			}
			System.out.println(">; Expected token: <" + tokenImage[t2] + ">");
		}
	}

}
