package oracle.dss.calculation.expression.gui.resource;

import java.util.ListResourceBundle;

/**
 * Holds strings that need to be localized from the GUI object package.
 */

public class ExpressionGuiBundle extends ListResourceBundle
{
// ----------------------------------------------------------------------
// IMPLEMENTATION OF ABSTRACT METHODS
// ----------------------------------------------------------------------

  /**
   * @see java.util.ListResourceBundle
   */
	
  protected Object[][] getContents() { return resources; }

// ----------------------------------------------------------------------
// CONFIGURATION CONSTANTS
// ----------------------------------------------------------------------

  /**
   * The panel description for the Expression tab
   */
  public static final String EXPRESSION_PANEL_DESC                    = "expr_panel_desc";
  
  /**
   * The Expression editor label text
   */
  public static final String EXPRESSION_EDITOR_DESC                   = "expr_editor_desc";

  /**
   * The panel description for the Description text pane.
   */
  public static final String DESCRIPTION_PANEL_DESC                   = "desc_panel_desc";

  /**
   * The status message that represents the caret location within the document for the
   * ExpressionObjectEditor.
   */
  public static final String EDITOR_STATUS_CARET_LOC_MSG              = "editor_status_caret_loc_msg";

  /**
   * The header label text for the ExpressionObjectEditor.
   */
  public static final String VALIDATION_RESULTS_HEADER                = "validation_results_header";

  /**
   * The panel description for the Validation Results panel in the ExpressionObjectEditor.
   */
  public static final String VALIDATION_RESULTS_PANEL_DESC            = "validation_results_desc";

  /**
   * The message that represents a result in the Validation Results panel in the 
   * ExpressionObjectEditor.
   */
  public static final String VALIDATION_RESULTS_PANEL_INDEX           = "val_results_index";

  /**
   * The message that represents an error in the Validation Results panel in the 
   * ExpressionObjectEditor where the error has a location.
   */
  public static final String VALIDATION_RESULTS_PANEL_ERROR_LOCATION  = "val_results_err_loc";

  /**
   * The message that represents the success of the validation in the Validation Results
   * panel of the ExpressionObjectEditor.
   */
  public static final String EXPRESSION_VALIDATE_SUCCESS              = "expr_val_success";

  /**
   * The name of the Validate command action in the Editor.
   */
  public static final String EXPRESSION_ACTIONS_VALIDATE_NAME         = "expr_actions_validate_name";

  /**
   * The short description of the Validate command action in the Editor.
   */
  public static final String EXPRESSION_ACTIONS_VALIDATE_SHORT_DESC   = "expr_actions_validate_short_desc";

  /**
   * The name of the Undo command action in the Editor.
   */
  public static final String EXPRESSION_ACTIONS_UNDO_NAME             = "expr_actions_undo_name";

  /**
   * The short description of the Undo command action in the Editor.
   */
  public static final String EXPRESSION_ACTIONS_UNDO_SHORT_DESC       = "expr_actions_undo_short_desc";

  /**
   * The name of the Redo command action in the Editor.
   */
  public static final String EXPRESSION_ACTIONS_REDO_NAME             = "expr_actions_redo_name";

  /**
   * The short description of the Redo command action in the Editor.
   */
  public static final String EXPRESSION_ACTIONS_REDO_SHORT_DESC       = "expr_actions_redo_short_desc";

  /**
   * The short description of the Available Business Intelligence objects tree in the Editor.
   */
  public static final String AVAILABLE_BI_OBJECTS_DESC                = "avail_bi_obj_desc";

  /**
   * The short description of the Available Functions tree in the Editor.
   */
  public static final String AVAILABLE_FUNCTIONS_DESC                 = "avail_func_desc";

  /**
   * The short description of the Available Templates tree in the Editor.
   */
  public static final String AVAILABLE_TEMPLATES_DESC                 = "avail_temp_desc";

  /**
   * The expression content error message.
   */
  public static final String EXPR_ERROR_CANNOT_RESOLVE_OBJECT_MAP_REFERENCE     = "cannot_res_obj_map_ref";

  /**
   * The expression content error message.
   */
  public static final String EXPR_ERROR_INVALID_EXPR_CONTENT     = "invalid_expr_content";

  /**
   * The expression content error message.
   */
  public static final String EXPR_ERROR_CANNOT_ADD_CONTENT      = "cannot_add_content";

  /**
   * The name of the All Functions category in the Editor.
   */
  public static final String FUNCTION_CATEGORY_ALL                = "func_cat_all";

  /**
   * The short description of the All Functions category in the Editor.
   */
  public static final String FUNCTION_CATEGORY_ALL_DESC           = "func_cat_all_desc";

  /**
   * The name of the Database Functions category in the Editor.
   */
  public static final String FUNCTION_CATEGORY_DATABASE            = "func_cat_db";

  /**
   * The short description of the Database Functions category in the Editor.
   */
  public static final String FUNCTION_CATEGORY_DATABASE_DESC       = "func_cat_db_desc";

// ----------------------------------------------------------------------
// VARIABLES
// ----------------------------------------------------------------------

  /**
   * The objects to be returned for each key
   */
  static final Object[][] resources =
  {
    {EXPRESSION_PANEL_DESC,               "Create a custom calculation. For example, you can insert existing objects (such as calculations and parameters) or create objects."},
    {EXPRESSION_EDITOR_DESC,              "&Custom calculation:"},
    {DESCRIPTION_PANEL_DESC,              "&Description:"},
    {EDITOR_STATUS_CARET_LOC_MSG,         "Line {0} of {1}, Col {2}"},
    {VALIDATION_RESULTS_HEADER,           "Validation"},
    {VALIDATION_RESULTS_PANEL_DESC,       "Validation Results:"},
    {VALIDATION_RESULTS_PANEL_INDEX,      "{0}."},
    {VALIDATION_RESULTS_PANEL_ERROR_LOCATION,"Line {0}, column {1}."},
    {EXPRESSION_VALIDATE_SUCCESS,         "Successfully validated expression"},
    {EXPRESSION_ACTIONS_VALIDATE_NAME,    "Validate"},
    {EXPRESSION_ACTIONS_VALIDATE_SHORT_DESC, "Validate calculation"},
    {EXPRESSION_ACTIONS_UNDO_NAME,        "Undo"},
    {EXPRESSION_ACTIONS_UNDO_SHORT_DESC,  "Undo"},
    {EXPRESSION_ACTIONS_REDO_NAME,        "Redo"},
    {EXPRESSION_ACTIONS_REDO_SHORT_DESC,  "Redo"},
    {AVAILABLE_BI_OBJECTS_DESC,           "Available"},
    {AVAILABLE_FUNCTIONS_DESC,            "Functions"},
    {AVAILABLE_TEMPLATES_DESC,            "Templates"},
    {EXPR_ERROR_CANNOT_RESOLVE_OBJECT_MAP_REFERENCE,    "Cannot resolve object map reference."},
    {EXPR_ERROR_INVALID_EXPR_CONTENT,    "Unable to add invalid content to expression."},
    {EXPR_ERROR_CANNOT_ADD_CONTENT,    "Unable to add content to expression."},
    {FUNCTION_CATEGORY_ALL,               "All Functions"},
    {FUNCTION_CATEGORY_ALL_DESC,          "All Functions"},
    {FUNCTION_CATEGORY_DATABASE,               "Database"},
    {FUNCTION_CATEGORY_DATABASE_DESC,          "User defined functions specific to your database"},
  };
}
