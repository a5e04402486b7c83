package oracle.dss.calculation.expression.resolver;

import oracle.dss.calculation.expression.resolver.token.ExpressionToken;

/**
 * Tells which tokens and functions of the grammar a target supports.
 */
public abstract class GrammarMetadataProvider
{
  public abstract GrammarMetadata getGrammarMetadata(ExpressionToken expToken);

  public abstract GrammarMetadata getFunctionMetadata(Object function);
}
