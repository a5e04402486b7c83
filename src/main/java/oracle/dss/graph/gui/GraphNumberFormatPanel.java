package oracle.dss.graph.gui;

import java.awt.event.ActionEvent;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.swing.JCheckBox;
import javax.swing.event.ListSelectionEvent;

import oracle.bali.share.nls.StringUtils;
import oracle.dss.dataView.gui.NumberFormatPanel;
import oracle.dss.dataView.managers.ViewFormat;

/**
 * Number format panel for graphs, adding automatic scale and
 * automatic decimal digit options.
 */
public class GraphNumberFormatPanel extends NumberFormatPanel
{
  public GraphNumberFormatPanel(ViewFormat format)
  {
    super(format);
  }
  
 /**
   * Set NumberFormat type.
   */
  public void setFormatType(int formatType)
  {
    // Maps format codes 2 to 5 onto list indices 0 to 3. Any other code selects index 0, the same
    // as code 2. getFormatType is the reverse mapping.
    switch(formatType)
    {
      case 2:
        m_typeList.setSelectedIndex(0);
        break;
      case 3:
        m_typeList.setSelectedIndex(1);
        break;
      case 4:
        m_typeList.setSelectedIndex(2);
        break;
      case 5:
        m_typeList.setSelectedIndex(3);
        break;
      default:
        m_typeList.setSelectedIndex(0);
    }
  }
  
  /**
   * Initialize the panel and add the graph specific controls.
   */
  protected void initialize(ViewFormat format)
  {
    super.initialize(format);
    
    // Must exist before graphInit below, which reads its state.
    m_decimalCheckBox = new JCheckBox(rGraphBundle.getString("Automatic"));
    m_decimalPanel.add(m_decimalCheckBox);
    
    // Each removal at index 0 takes the current first entry. The three calls therefore drop the
    // first three types, and the rest shift up. The list needs at least three entries.
    typeList.remove(0);  // remove Number
    typeList.remove(0);  // remove Percent Data
    typeList.remove(0);  // remove Currency

    // Automatic becomes scale index 0 and pushes the inherited entries up by one. Index 0 is
    // treated as Automatic throughout this class.
    m_scaleVector.insertElementAt(rGraphBundle.getString("Automatic"), 0);

    // add other listeners here.
    m_decimalCheckBox.addActionListener(this);
    
    graphInit(format);
  }
  
  /**
   * Return NumberFormat type selected in the panel.
   */
  public int getFormatType()
  {
    // Also returned when nothing is selected (index -1) or the index is outside 0 to 3.
    int retValue = 2;
    
    int selectedIndex = m_typeList.getSelectedIndex();
    
    switch(selectedIndex)
    {
      case 0: 
        retValue = 2;
        break;
      case 1:
        retValue = 3;
        break;
      case 2:
        retValue = 4;
        break;
      case 3:
        retValue = 5;
        break;
    }
    
    return retValue;
  }

  /**
   * Invoked when the format type list selection changes.
   * @param e Event object.
   */
  public void valueChanged(ListSelectionEvent e)
  {
    if (e.getSource() == m_typeList)
    {
      // For example, lead index 0 gives category 3. With no selection (-1), the category is 2.
      int the_formatCategory = m_typeList.getSelectionModel().getLeadSelectionIndex() + 3;
      // offset by 3 since the first three types were removed from the list
      processCategory(the_formatCategory);
      return;
    }
    
    // pass it off to parent
    super.valueChanged( e );
  }
  
  /**
   * Invoked when an action occurs.
   */
  public void actionPerformed(ActionEvent e)
  {
    if (e.getSource() == m_decimalCheckBox)
    {
      // When Automatic is checked, the manual decimal controls are disabled.
      m_decimalSpinBox.setEnabled(!m_decimalCheckBox.isSelected());
      m_decimalLabel.setEnabled(!m_decimalCheckBox.isSelected());
    }
    // Handle like we do for scale in bar charts, leaving Automatic
    // enabled
    else if (e.getSource() == m_scaleComboBox)
    {
      String scaleMarkName = getScaleMarkString(m_scaleComboBox.getSelectedIndex());
      m_defaultScaleMarkCheckBox.setText(StringUtils.stripMnemonic(scaleMarkName));
      m_defaultScaleMarkCheckBox.setMnemonic(StringUtils.getMnemonicKeyCode(scaleMarkName));
      
      // The default scale mark option is disabled for index 0, Automatic.
      if (m_scaleComboBox.getSelectedIndex() == 0)
      {
        m_defaultScaleMarkCheckBox.setEnabled(false);
      }
      else
      {
        m_defaultScaleMarkCheckBox.setEnabled(true);
      }
      
      // The old value of -1 never equals a valid index, so the event is not suppressed as
      // unchanged.
      if (m_sentPropertyChangeEvent)
      {
        firePropertyChange("ScaleFactor", -1, m_scaleComboBox.getSelectedIndex());
      }
    }
    else
    {
      super.actionPerformed(e);
    }
  }

  protected String getScaleMarkString(int index)
  {
    switch(index)
    {
      // The Automatic entry uses fixed text, not text from the resource bundle.
      case 0:
        return "Scale automatically";
      default:
        return super.getScaleMarkString(index);
    }
  }
  
  protected void updateResourceBundle(Locale loc)
  {
    super.updateResourceBundle(loc);
    // A null locale loads the bundle for the default locale.
    if (loc != null)
    {
      rGraphBundle = ResourceBundle.getBundle("oracle.dss.graph.gui.resource.GraphGUIBundle", loc);
    }
    else
    {
      rGraphBundle = ResourceBundle.getBundle("oracle.dss.graph.gui.resource.GraphGUIBundle");
    }
  }
  
  /**
   * Create a new ViewFormat according to the selected option in the panel.
   */
  protected ViewFormat createViewFormat()
  {
    ViewFormat aFormat = super.createViewFormat();

    // handle automatic
    if (m_scaleComboBox.getSelectedIndex() == 0)
    {
      aFormat.setScaleFactorUsed(false);
    }
    if (m_decimalCheckBox.isSelected())
    {
      aFormat.setDecimalDigitUsed(false);
    }
    
    return aFormat;
  }
  
  /**
   * Set scale factor in combo box.
   */
  public void setScaleFactor(int scaleFactor)
  {
    // A factor of 0 selects index 1, not Automatic. Any other factor is used directly as the combo
    // index, without shifting.
    if (scaleFactor == 0) // graph can have a 0 scale since automatic
    {
      scaleFactor = 1;
    }
    
    m_scaleComboBox.setSelectedIndex(scaleFactor);
  }
  
  /**
   * Write scale factor into ViewFormat.
   */
  protected void setScaleFactor(ViewFormat aFormat, int scaleFactor)
  {
    // remove the added scale factor entry
    scaleFactor--;
    if (aFormat == null)
    {
      return;
    }
    
    // The value was decremented above. For example, 1 becomes 0 and marks the scale unused, while
    // 3 becomes 2 and goes to the superclass.
    if (scaleFactor == 0) // automatic scale
    {
      aFormat.setScaleFactorUsed(false);
    }
    else
    {
      super.setScaleFactor(aFormat, scaleFactor);
    }
  }

  /**
   * Set decimal digit in ViewFormat.
   */
  protected void setDecimalDigit(ViewFormat aFormat)
  {
    if (aFormat == null)
    {
      return;
    }
    
    // Automatic marks decimals unused. Otherwise the digit is written only when it differs from
    // the spin box.
    if (m_decimalCheckBox.isSelected())
    {
      aFormat.setDecimalDigitUsed(false);
    }
    else if ((aFormat.getDecimalDigit() != m_decimalSpinBox.getIntValue()))
    {
      aFormat.setDecimalDigit(m_decimalSpinBox.getIntValue());
    }
  }

  /**
   * Initialize this panel's members
   */
  protected void graphInit(ViewFormat aFormat)
  {
    // An unused scale factor shows as Automatic, with the default mark checked and disabled.
    if (!aFormat.isScaleFactorUsed())
    {
      m_scaleCheckBox.setSelected(true);
      m_scaleComboBox.setSelectedIndex(0);
      m_scaleComboBox.setEnabled(true);
      m_defaultScaleMarkCheckBox.setSelected(true);
      m_defaultScaleMarkCheckBox.setEnabled(false);
    }
    // scale factors 6 and 0 leave the combo box selection unchanged
    else if (!(aFormat.getScaleFactor() == 6) && !(aFormat.getScaleFactor() == 0))
    {
      m_scaleComboBox.setSelectedIndex(aFormat.getScaleFactor());
    }
    
    // Unused decimal digits show as Automatic, with the spin box and label disabled.
    if (!aFormat.isDecimalDigitUsed())
    {
      m_decimalCheckBox.setSelected(true);
      m_decimalSpinBox.setEnabled(false);
      m_decimalLabel.setEnabled(false);
    }
  }    

  protected JCheckBox m_decimalCheckBox;
  protected ResourceBundle rGraphBundle;
}
