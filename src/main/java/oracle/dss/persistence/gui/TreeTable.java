/*
 * Shows a tree as a table: an anonymous AbstractTableModel maps each visible tree row to its node
 * and passes the node and column to the UsersTreeTableModel. A JTree over the same model is the
 * renderer of column 0 and paints itself shifted so that only the current row shows. Changes to
 * the tree model and each expand or collapse fire a full table data change, so the table's row
 * count follows the tree. m_tree is created before setModel, because getRowCount reads it.
 */
package oracle.dss.persistence.gui;

import java.awt.Component;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.DefaultCellEditor;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableCellRenderer;

/**
 * A table whose rows are the visible rows of a tree over a UsersTreeTableModel: column 0 draws
 * the tree, column 1 holds the privilege, edited with the privilege combo box unless read-only.
 */
public class TreeTable extends JTable
{
  private UsersTreeTableModel m_model;
  private TreeTableCellRenderer m_tree;
  private boolean m_readOnly;

  public TreeTable(UsersTreeTableModel model, Locale locale, boolean readOnly, boolean isFolder)
  {
    m_model = model;
    m_readOnly = readOnly;
    final AbstractTableModel rows = new AbstractTableModel()
    {
      public int getRowCount()
      {
        // Collapsing a category removes its children's rows from the table.
        return m_tree.getRowCount();
      }

      public int getColumnCount()
      {
        return m_model.getColumnCount();
      }

      public String getColumnName(int column)
      {
        return m_model.getColumnName(column);
      }

      public Object getValueAt(int row, int column)
      {
        return m_model.getValueAt(nodeForRow(row), column);
      }

      public boolean isCellEditable(int row, int column)
      {
        // The read-only flag overrides the model, so no cell is editable when it is set.
        return !m_readOnly && m_model.isCellEditable(nodeForRow(row), column);
      }

      public void setValueAt(Object value, int row, int column)
      {
        m_model.setValueAt(value, nodeForRow(row), column);
      }
    };
    // Added before the tree exists, so it hears of a change after the tree has taken it in.
    model.addTreeModelListener(new TreeModelListener()
    {
      public void treeNodesChanged(TreeModelEvent e)
      {
        rows.fireTableDataChanged();
      }

      public void treeNodesInserted(TreeModelEvent e)
      {
        rows.fireTableDataChanged();
      }

      public void treeNodesRemoved(TreeModelEvent e)
      {
        rows.fireTableDataChanged();
      }

      public void treeStructureChanged(TreeModelEvent e)
      {
        rows.fireTableDataChanged();
      }
    });
    m_tree = new TreeTableCellRenderer(model);
    m_tree.setRootVisible(false);
    m_tree.setShowsRootHandles(true);
    m_tree.setCellRenderer(new UsersTreeCellRenderer(locale));
    // The tree's rows must be as tall as the table's, or the offset in paint would not line up
    // with the table rows.
    m_tree.setRowHeight(getRowHeight());
    m_tree.addTreeExpansionListener(new TreeExpansionListener()
    {
      public void treeExpanded(TreeExpansionEvent e)
      {
        rows.fireTableDataChanged();
      }

      public void treeCollapsed(TreeExpansionEvent e)
      {
        rows.fireTableDataChanged();
      }
    });
    // Set only now: the table queries getRowCount, which needs m_tree.
    setModel(rows);
    getColumnModel().getColumn(0).setCellRenderer(m_tree);
    // The combo box offers List only when isFolder is true.
    getColumnModel().getColumn(1).setCellEditor(new DefaultCellEditor(PersistenceUtilities.createPrivilegeComboBox(locale, isFolder)));
    expandAll();
  }

  public void expandAll()
  {
    for (int i = 0; i < m_tree.getRowCount(); i++)
    {
      m_tree.expandRow(i);
    }
  }

  private Object nodeForRow(int row)
  {
    // Rows are counted over the expanded tree, so row 0 is the first category; the hidden root has
    // no row.
    return m_tree.getPathForRow(row).getLastPathComponent();
  }

  /**
   * The tree of column 0, drawn one row at a time.
   */
  class TreeTableCellRenderer extends JTree implements TableCellRenderer
  {
    private int m_visibleRow;

    TreeTableCellRenderer(UsersTreeTableModel model)
    {
      super(model);
    }

    public void setBounds(int x, int y, int width, int height)
    {
      // Each cell gets the tree at y 0 and at the full table height, so the whole tree is laid out
      // and paint can shift it.
      super.setBounds(x, 0, width, TreeTable.this.getHeight());
    }

    public void paint(Graphics g)
    {
      // With a row height of 16, row 3 shifts the drawing up by 48, so the fourth tree row lands
      // in the cell.
      g.translate(0, -m_visibleRow * getRowHeight());
      super.paint(g);
    }

    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected,
                                                   boolean hasFocus, int row, int column)
    {
      setBackground(isSelected ? table.getSelectionBackground() : table.getBackground());
      // Remembered so that the next paint knows which row to shift into view.
      m_visibleRow = row;
      return this;
    }
  }
}
