/*
 * Swing panel that edits the number type, scale factor and decimal digits of a ViewFormat. The
 * constructor loads the resource bundle, then builds the widgets and fills them from the given
 * format. It then selects the format's type, which through valueChanged and processCategory stores
 * the matching type code in m_formatType. The scale check box and combo box notify
 * actionPerformed, which enables the scale widgets and relabels the scale mark box.
 * createViewFormat, reached through getViewFormat, reads the widgets back into a new ViewFormat
 * through the overridable setScaleFactor and setDecimalDigit.
 */
package oracle.dss.dataView.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Hashtable;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

import oracle.bali.share.nls.StringUtils;
import oracle.dss.dataView.managers.ViewFormat;

/**
 * Panel for editing a number format: the number type, the scale and the decimal digits.
 * <p>
 * A category is a position in the full type list; each has a format type code (TYPE_CODES).
 * The scale factor of the entry at scale position i is i + 1.
 */
public class NumberFormatPanel extends JPanel implements ActionListener, ListSelectionListener
{
  private static final String BUNDLE = "oracle.dss.dataView.gui.resource.NumberFormatBundle";
  /**
   * Parallel to TYPE_CODES: list position i shows TYPE_KEYS[i] and stands for code TYPE_CODES[i],
   * so Currency at position 2 has code 6.
   */
  private static final String[] TYPE_KEYS = {"Number", "PercentData", "Currency", "General", "Decimal", "Percent", "Scientific"};
  /**
   * The codes are distinct, so setFormatType finds at most one position for a code.
   */
  private static final int[] TYPE_CODES = {0, 1, 6, 2, 3, 4, 5};
  /**
   * Order matters: Millions, at position 2, is saved as scale factor 3.
   */
  private static final String[] SCALE_KEYS = {"None", "Thousands", "Millions", "Billions", "Trillions"};

  public NumberFormatPanel(ViewFormat format)
  {
    // The bundle must be loaded first, since initialize reads every label from it.
    updateResourceBundle(getLocale());
    initialize(format);
    // The type is selected after initialize, which a subclass may use to shorten the type list.
    setFormatType(format.getNumberType());
    m_sentPropertyChangeEvent = true;
  }

  /**
   * The format chosen in the panel. createViewFormat stays protected (the graph panel overrides it
   * as protected), so a host reads the result here.
   */
  public ViewFormat getViewFormat()
  {
    return createViewFormat();
  }

  protected void updateResourceBundle(Locale loc)
  {
    // Without a locale, the bundle of the default locale is used.
    m_bundle = (loc != null) ? ResourceBundle.getBundle(BUNDLE, loc) : ResourceBundle.getBundle(BUNDLE);
  }

  /**
   * Builds the widgets and shows the scale and decimal digits of the format.
   */
  protected void initialize(ViewFormat format)
  {
    // Filled in TYPE_KEYS order, so a list index is a category.
    typeList = new DefaultListModel();
    for (int i = 0; i < TYPE_KEYS.length; i++)
    {
      typeList.addElement(m_bundle.getString("Type." + TYPE_KEYS[i]));
    }
    m_typeList = new JList(typeList);
    m_typeList.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    m_typeList.addListSelectionListener(this);

    m_scaleVector = new Vector();
    // Maps each localized scale name to its scale mark text, so the mark can be found from the
    // combo box item.
    m_scaleMarks = new Hashtable();
    for (int i = 0; i < SCALE_KEYS.length; i++)
    {
      String scale = m_bundle.getString("Scale." + SCALE_KEYS[i]);
      m_scaleVector.addElement(scale);
      m_scaleMarks.put(scale, m_bundle.getString("ScaleMark." + SCALE_KEYS[i]));
    }
    m_scaleComboBox = new JComboBox(new DefaultComboBoxModel(m_scaleVector));
    // The '&' of the resource text is dropped from the shown text and turned into the mnemonic
    // key.
    m_scaleCheckBox = new JCheckBox(StringUtils.stripMnemonic(m_bundle.getString("Scale")));
    m_scaleCheckBox.setMnemonic(StringUtils.getMnemonicKeyCode(m_bundle.getString("Scale")));
    m_defaultScaleMarkCheckBox = new JCheckBox();

    boolean scaleUsed = format.isScaleFactorUsed();
    // An unused scale, or a factor outside 1 to 5, leaves the combo box on its first item, None.
    int scaleIndex = format.getScaleFactor() - 1;
    if (scaleUsed && scaleIndex >= 0 && scaleIndex < m_scaleVector.size())
    {
      m_scaleComboBox.setSelectedIndex(scaleIndex);
    }
    m_scaleCheckBox.setSelected(scaleUsed);
    m_scaleComboBox.setEnabled(scaleUsed);
    m_defaultScaleMarkCheckBox.setEnabled(scaleUsed);
    // The mark box is labeled from whichever item is selected, including the first one when no
    // scale is set.
    setScaleMarkText((String)m_scaleMarks.get(m_scaleComboBox.getSelectedItem()));
    // Listeners are added only after the widgets hold the format's values, so the setup above
    // fires nothing into this panel.
    m_scaleCheckBox.addActionListener(this);
    m_scaleComboBox.addActionListener(this);

    // Defaults to 2 digits within 0 to 15; the format's digits replace the default only when the
    // format uses them.
    m_decimalSpinBox = new SpinBox(2, 0, 15);
    if (format.isDecimalDigitUsed())
    {
      m_decimalSpinBox.setIntValue(format.getDecimalDigit());
    }
    m_decimalLabel = createLabel("DecimalDigits");
    m_decimalLabel.setLabelFor(m_decimalSpinBox);
    m_decimalPanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    m_decimalPanel.add(m_decimalLabel);
    m_decimalPanel.add(m_decimalSpinBox);

    JLabel typeLabel = createLabel("Type");
    typeLabel.setLabelFor(m_typeList);
    JPanel typePanel = new JPanel(new BorderLayout());
    typePanel.add(typeLabel, BorderLayout.NORTH);
    typePanel.add(new JScrollPane(m_typeList), BorderLayout.CENTER);

    JPanel scalePanel = new JPanel(new FlowLayout(FlowLayout.LEADING));
    scalePanel.add(m_scaleCheckBox);
    scalePanel.add(m_scaleComboBox);
    // A one-column grid stacks the options in equal rows, and at NORTH of optionHolder they keep
    // their preferred height.
    JPanel optionPanel = new JPanel(new GridLayout(0, 1));
    optionPanel.add(scalePanel);
    optionPanel.add(m_defaultScaleMarkCheckBox);
    optionPanel.add(m_decimalPanel);

    setLayout(new BorderLayout(5, 5));
    add(typePanel, BorderLayout.WEST);
    JPanel optionHolder = new JPanel(new BorderLayout());
    optionHolder.add(optionPanel, BorderLayout.NORTH);
    add(optionHolder, BorderLayout.CENTER);
  }

  /**
   * Selects the type of the given format type code; an unknown code selects the first type.
   */
  public void setFormatType(int formatType)
  {
    // An unknown code keeps category 0. A changed selection fires valueChanged, which sets
    // m_formatType; for example, code 6 selects position 2.
    int category = 0;
    for (int i = 0; i < TYPE_CODES.length; i++)
    {
      if (TYPE_CODES[i] == formatType)
      {
        category = i;
      }
    }
    m_typeList.setSelectedIndex(category);
  }

  public int getFormatType()
  {
    return m_formatType;
  }

  /**
   * Makes the given category the current type.
   */
  protected void processCategory(int category)
  {
    // A category outside the list, such as -1 when the selection is cleared, falls back to
    // category 0 and code 0.
    m_formatType = TYPE_CODES[(category >= 0 && category < TYPE_CODES.length) ? category : 0];
  }

  public void valueChanged(ListSelectionEvent e)
  {
    if (e.getSource() == m_typeList)
    {
      // With single selection, the lead index is the selected position.
      processCategory(m_typeList.getSelectionModel().getLeadSelectionIndex());
    }
  }

  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_scaleCheckBox)
    {
      // Unchecking scale disables the combo box and the mark box but keeps the chosen scale.
      m_scaleComboBox.setEnabled(m_scaleCheckBox.isSelected());
      m_defaultScaleMarkCheckBox.setEnabled(m_scaleCheckBox.isSelected());
    }
    else if (e.getSource() == m_scaleComboBox)
    {
      setScaleMarkText(getScaleMarkString(m_scaleComboBox.getSelectedIndex()));
    }
  }

  /**
   * The text of the default scale mark box for the scale at the given position of the combo box.
   */
  protected String getScaleMarkString(int index)
  {
    // An index outside the combo box, such as -1, gives null.
    return (index >= 0 && index < m_scaleVector.size()) ? (String)m_scaleMarks.get(m_scaleVector.elementAt(index)) : null;
  }

  protected ViewFormat createViewFormat()
  {
    // A fresh ViewFormat on each call; the widgets are left as they are.
    ViewFormat aFormat = new ViewFormat();
    aFormat.setNumberType(getFormatType());
    if (m_scaleCheckBox.isSelected())
    {
      // The scale is set only when checked, as combo index + 1: Billions at 3 gives 4.
      setScaleFactor(aFormat, m_scaleComboBox.getSelectedIndex() + 1);
    }
    // Decimal digits are always set from the spin box, even when the original format did not use
    // them.
    setDecimalDigit(aFormat);
    return aFormat;
  }

  /**
   * Protected so a subclass can store the scale factor its own way.
   */
  protected void setScaleFactor(ViewFormat aFormat, int scaleFactor)
  {
    aFormat.setScaleFactor(scaleFactor);
  }

  protected void setDecimalDigit(ViewFormat aFormat)
  {
    aFormat.setDecimalDigit(m_decimalSpinBox.getIntValue());
  }

  private void setScaleMarkText(String text)
  {
    m_defaultScaleMarkCheckBox.setText(StringUtils.stripMnemonic(text));
    m_defaultScaleMarkCheckBox.setMnemonic(StringUtils.getMnemonicKeyCode(text));
  }

  private JLabel createLabel(String key)
  {
    JLabel label = new JLabel(StringUtils.stripMnemonic(m_bundle.getString(key)));
    label.setDisplayedMnemonic(StringUtils.getMnemonicKeyCode(m_bundle.getString(key)));
    return label;
  }

  private ResourceBundle m_bundle;
  protected JList m_typeList;
  /**
   * Model behind m_typeList; its index is the category.
   */
  protected DefaultListModel typeList;
  /**
   * Localized scale names in SCALE_KEYS order, backing the combo box.
   */
  protected Vector m_scaleVector;
  protected JComboBox m_scaleComboBox;
  protected JCheckBox m_defaultScaleMarkCheckBox;
  protected JCheckBox m_scaleCheckBox;
  protected JPanel m_decimalPanel;
  protected JLabel m_decimalLabel;
  protected SpinBox m_decimalSpinBox;
  protected boolean m_sentPropertyChangeEvent;
  private Hashtable m_scaleMarks;
  /**
   * Type code of the selected category; only processCategory writes it.
   */
  private int m_formatType;
}
