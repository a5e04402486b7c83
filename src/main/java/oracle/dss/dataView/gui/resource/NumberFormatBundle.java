/*
 * Default English strings for NumberFormatPanel, found by ResourceBundle.getBundle under the
 * panel's BUNDLE name. The Type., Scale. and ScaleMark. keys are built from the panel's TYPE_KEYS
 * and SCALE_KEYS, so each key the panel builds must appear here.
 */
package oracle.dss.dataView.gui.resource;

import java.util.ListResourceBundle;

/**
 * Strings of the number format panel. A '&' marks the mnemonic of the text after it.
 */
public class NumberFormatBundle extends ListResourceBundle
{
  /**
   * A missing key makes getString throw MissingResourceException while the panel is being built.
   */
  static final Object[][] resources =
  {
    { "Type", "T&ype:" },
    { "Type.Number", "Number" },
    { "Type.PercentData", "Percent Data" },
    { "Type.Currency", "Currency" },
    { "Type.General", "General" },
    { "Type.Decimal", "Decimal" },
    { "Type.Percent", "Percent" },
    { "Type.Scientific", "Scientific" },

    { "Scale", "S&cale:" },
    { "Scale.None", "None" },
    { "Scale.Thousands", "Thousands" },
    { "Scale.Millions", "Millions" },
    { "Scale.Billions", "Billions" },
    { "Scale.Trillions", "Trillions" },
    { "ScaleMark.None", "&Show scale mark" },
    { "ScaleMark.Thousands", "&Show scale mark (K)" },
    { "ScaleMark.Millions", "&Show scale mark (M)" },
    { "ScaleMark.Billions", "&Show scale mark (B)" },
    { "ScaleMark.Trillions", "&Show scale mark (T)" },

    { "DecimalDigits", "&Decimal digits:" },
  };

  protected Object[][] getContents()
  {
    return resources;
  }
}
