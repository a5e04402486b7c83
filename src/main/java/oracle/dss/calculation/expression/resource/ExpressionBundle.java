/*
 * Message texts of the expression parser and resolver, looked up by key.
 */
package oracle.dss.calculation.expression.resource;

import java.util.ListResourceBundle;

/**
 * Holds the error messages of the expression parser and resolver.
 */

public class ExpressionBundle extends ListResourceBundle
{
  protected Object[][] getContents() { return resources; }

  /**
   * Callers such as CmObjectResolver name these keys, for example cannot_res_obj_map_ref, so
   * renaming a key breaks its lookup.
   */
  static final Object[][] resources =
  {
    {"expr_err_gen",            "The expression is not valid."},
    {"parse_err_path",          "An operand is missing before \"/\"."},
    {"parse_err_path_ld",       "A \"/\" must stand between two operands, as in a / b."},
    {"parse_err_unex_eof",      "The expression ends unexpectedly."},
    {"cannot_res_obj_map_ref",  "Cannot resolve object map reference."},
  };
}
