package oracle.dss.calculation.expression.resolver.impl;

import oracle.dss.calculation.expression.resolver.GrammarMetadata;
import oracle.dss.calculation.expression.resolver.GrammarMetadataProvider;
import oracle.dss.calculation.expression.resolver.token.ExpressionToken;

/**
 * Specific metadata provider for supporting all tokens and functions
 */
public class CmItemGrammarMetadataProvider extends GrammarMetadataProvider
{
	/**
	 * Support is identical for all tokens
	 */
	protected static GrammarMetadata SUPPORTED = new GrammarMetadata(null,true);
		
	/**
	 * Each token gets new metadata built from its type and image, always marked as supported.
	 */
	@Override
	public GrammarMetadata getGrammarMetadata(ExpressionToken expToken)
	{
	     return new GrammarMetadata(expToken.getTokenType(), expToken.getImage(),true);
	}
	
	/**
	 * Support is identical for all functions
	 */
	@Override
	public GrammarMetadata getFunctionMetadata(Object function)
	{
		// Every function gets the same shared instance, whatever argument is passed.
		return SUPPORTED;
	}
}
