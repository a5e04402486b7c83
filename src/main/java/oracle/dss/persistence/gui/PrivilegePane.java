/*
 * Shows the users and roles that hold privileges on one named object of a BIContext in a tree
 * table, and lets a session with full control add, remove and save those entries. Call init before
 * anything else: it reads the session's privilege to choose read-only mode, builds the shared
 * UsersTreeTableModel and TreeTable, and wires keys and buttons. Add opens the nested
 * UsersManagerDialog, which writes its chosen users to the context at once and inserts them into
 * the same model. Remove changes only the model; handleOk later writes the whole model back
 * through setEntries. The dialog reads and changes the pane's fields directly, including the help
 * activator that getHelpContextID uses.
 */
package oracle.dss.persistence.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusAdapter;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.Vector;

import javax.naming.NamingException;
import javax.swing.AbstractButton;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTree;
import javax.swing.KeyStroke;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.TableColumn;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.TreeNode;

import oracle.bali.ewt.dialog.JEWTDialog;
import oracle.bali.ewt.help.HelpProvider;
import oracle.bali.ewt.help.HelpUtils;
import oracle.bali.ewt.shuttle.Shuttle;
import oracle.bali.share.nls.StringUtils;
import oracle.dss.bicontext.BIContext;
import oracle.dss.bicontext.BINamingException;
import oracle.dss.bicontext.Group;
import oracle.dss.bicontext.Privilege;
import oracle.dss.bicontext.User;
import oracle.dss.persistence.security.common.AclEntry;
import oracle.dss.persistence.security.common.AclEntryImpl;
import oracle.dss.util.BIException;
import oracle.dss.util.gui.BIJOptionPane;
import oracle.dss.util.help.HelpContext;

/**
 * Panel for viewing and editing the privileges that users and roles have on an object
 */
public class PrivilegePane
  extends JPanel
  implements ActionListener
{
  /**
   * Set by init: false only when the context reports FULL_CONTROL on the name, so a failed
   * privilege lookup leaves the pane read-only.
   */
  private boolean        m_readOnly;
  /**
   * Created at field initialisation and package-private; the constructor sets its margin and both
   * key listeners in init send focus to it.
   */
  JButton m_addButton=new JButton();
  private JButton m_removeButton;
  /**
   * Shown only for a new folder; the states of both cascade boxes are passed to setEntries in
   * handleOk, with objects selected and subfolders unselected by default.
   */
  private JCheckBox m_cascadeSubfolders;
  private JCheckBox m_cascadeObjects;
  /**
   * Shared with UsersManagerDialog; all code here reads the users branch as child 0 of the root
   * and the roles branch as child 1.
   */
  private UsersTreeTableModel m_treeTableModel;
  TreeTable m_treeTable;
  private Locale    m_locale;
  /**
   * The session's privilege on m_name; handleOk saves only when this is non-null and implies
   * FULL_CONTROL.
   */
  private Privilege m_privilege;
  /**
   * Takes focus on Shift+Tab from the table; the parent of its root pane is used as the owner of
   * the add dialog.
   */
  JTabbedPane      m_pane;
  /**
   * Session user name; Remove skips this user and handleOk leaves its entry out of the saved list,
   * so the session cannot drop its own access here.
   */
  private String m_user;
  /**
   * May be null; each use checks before calling handleOk, handleCancel or findHelpButton.
   */
  DialogAction m_dialogAction;
  private JEWTDialog m_usersManagerDialog;

  /**
   * The two help activator values; UsersManagerDialog sets USERROLE while it is built and
   * PRIVILEGE when it is dismissed.
   */
  private static final String USERROLE = "UserRole";
  private static final String PRIVILEGE = "Privilege";
  protected String m_helpActivator;
  private HelpProvider m_helpProvider;
  private BIContext m_context;
  private String m_name;
  /**
   * Taken from init's isNewFolder; the add dialog passes it to createPrivilegeComboBox, so a
   * folder gets the folder set of privileges.
   */
  private boolean m_isFolder;
  /**Construct an empty PrivilegePane; call init to fill it
   */
  public PrivilegePane() 
  {
    // Two pixels on the left and right only, to keep the button text close to the edges.
    Insets insets = new Insets( 0, 2, 0, 2 );
    m_addButton.setMargin( insets );
    m_removeButton = new JButton();
    // Stays disabled until the selection listener sees a selected User row, and is never enabled
    // in read-only mode because that listener is then not installed.
    m_removeButton.setEnabled( false );
    m_removeButton.setMargin( insets );
    m_cascadeSubfolders = new JCheckBox();
    m_cascadeObjects = new JCheckBox();
    m_cascadeObjects.setSelected( true );
  }

  /**
   * May run more than once on the same pane: the old children are removed and the buttons and
   * checkboxes built in the constructor are reused. The extra checkbox is shown under the buttons
   * only when isNewFolder is false.
   */
  public void init(Vector users, String sessionUser,boolean isNewFolder, JTabbedPane pane, DialogAction dialogAction,
                   BIContext context, String name, Locale locale, JCheckBox checkbox) 
  {
    if( getComponentCount() > 0 )
    {
      removeAll();
    }
    m_pane=pane;
    m_user=sessionUser;
    m_dialogAction = dialogAction;
    m_context = context;
    m_name = name;
    m_isFolder = isNewFolder;

    m_locale = locale;
    setLayout( new BorderLayout( 5, 5 ) );

    JPanel treePanel = new JPanel( new BorderLayout() );
    treePanel.setBackground( Color.white );
    treePanel.setMinimumSize( new Dimension( 200, 50 ) );
    

    // A new model is built on each call, so any edits made after an earlier init are dropped.
    m_treeTableModel = new UsersTreeTableModel( users, m_locale );
    if( sessionUser != null )
    {
      m_treeTableModel.setSessionUser( sessionUser );
    }

    // Any lookup failure is ignored; on a first call m_privilege then stays null and the pane
    // opens read-only.
    try
    {
      m_privilege = m_context.getPrivilege(m_name);
    }
    catch (Exception e)
    {
    }
    if(m_privilege != null && m_privilege.implies( Privilege.FULL_CONTROL))
    {
       m_readOnly = false;
    }
    else
    {
       m_readOnly = true;
    }

    // The read-only and new-folder flags are handed to the table, which uses them for its own
    // cells.
    m_treeTable = new TreeTable( m_treeTableModel,m_locale,m_readOnly,isNewFolder );
      //remove the table's default TAB handling
      m_treeTable.unregisterKeyboardAction (
        KeyStroke.getKeyStroke (KeyEvent.VK_TAB, InputEvent.SHIFT_MASK));
      m_treeTable.unregisterKeyboardAction (
        KeyStroke.getKeyStroke (KeyEvent.VK_TAB, InputEvent.CTRL_MASK));
      m_treeTable.unregisterKeyboardAction (
        KeyStroke.getKeyStroke (KeyEvent.VK_TAB, 0));
      // Shift+Tab goes back to the tabbed pane; any other Tab goes to Add, or to the dialog's help
      // button when Add is disabled. The modifier test is an exact match, so Ctrl+Shift+Tab takes
      // the forward path.
      m_treeTable.addKeyListener(new KeyAdapter()
        {
          public void keyPressed(KeyEvent ke)
          {
            if (ke.getKeyCode() == KeyEvent.VK_TAB)
            {
              if(ke.getModifiers()==InputEvent.SHIFT_MASK)
              {
                m_pane.requestFocus();
              }
              else
              {
                if(m_addButton.isEnabled())
                {
                  m_addButton.requestFocus();
                }
                else
                {

                  // findHelpButton may return null, and then focus stays where it is.
                  JButton b = (m_dialogAction != null) ? m_dialogAction.findHelpButton() : null;
                  if(b!=null)
                  {
                    b.requestFocus();
                  }
                }
              }
            }
          }
        });


    ResourceBundle rb = PersistenceUtilities.getUITextBundle( m_locale );
    // Each text may carry a mnemonic marker, which _setButtonText strips and turns into the
    // button's mnemonic.
    if( m_addButton != null )
    {
      _setButtonText( m_addButton, rb.getString( "PROPDIALOG.ADD" ) );
      _setButtonText( m_removeButton, rb.getString( "PROPDIALOG.REMOVE" ) );
    }
    if( m_cascadeSubfolders != null )
    {
      _setButtonText( m_cascadeSubfolders, rb.getString( "PROPDIALOG.CASCADEFOLDERS" ) );
      _setButtonText( m_cascadeObjects, rb.getString( "PROPDIALOG.CASCADEOBJECTS" ) );
    }

    // Read-only mode turns off every editing control; the tree table was already built with the
    // same flag.
    if(m_readOnly)
    {
      m_addButton.setEnabled(false);
      m_removeButton.setEnabled(false);
      m_cascadeSubfolders.setEnabled(false);
      m_cascadeObjects.setEnabled(false);
    }

    m_treeTable.setLocale( m_locale );
    TableColumn column = null;
    column = m_treeTable.getColumnModel().getColumn(0); // User / Role
    column.setPreferredWidth(  200 );
    column = m_treeTable.getColumnModel().getColumn(1); // Privileges
    column.setPreferredWidth(  100 );

    // Registered only when editable, which is why Remove can never become enabled on a read-only
    // pane.
    if(!m_readOnly)
    {
      m_treeTable.getSelectionModel().addListSelectionListener( new ListSelectionListener()
      {
        public void valueChanged(ListSelectionEvent lse)
        {
          // Each time the selection changes the button state is worked out again. A non-User row
          // turns it off for now, and the first User row turns it on and ends the loop. So rows
          // [non-User, User] give enabled, while [User, non-User] also give enabled because the
          // loop stops at the first.
          int[] selectedRows = m_treeTable.getSelectedRows();
          if( selectedRows != null )
          {
            for( int i = 0; i < selectedRows.length; i++ )
            {
              if( m_treeTable.getValueAt( selectedRows[i], 0 ) instanceof User )
              {
                m_removeButton.setEnabled(true);
                return; // at least one regular user
              }
              else
              {
                m_removeButton.setEnabled(false);
              }
              
            }
          }
          else
          {
            m_removeButton.setEnabled(false);
          }
        }
      } );
    }


    // This listener runs alongside the Tab listener above. Enter and Escape close the host dialog
    // through m_dialogAction, and Tab moves to Add when the last row is selected. With an empty
    // table the row count is 0, so -1 matches the "no selection" result of getSelectedRow and Tab
    // also goes to Add.
    m_treeTable.addKeyListener(new KeyAdapter()
      {
        public void keyPressed(KeyEvent ke)
        {
          switch(ke.getKeyCode() )
          {
            case KeyEvent.VK_TAB:
              if(m_treeTable.getSelectedRow()==m_treeTable.getModel().getRowCount()-1)
              {
                m_addButton.requestFocus();
              }
              break;
            case KeyEvent.VK_ENTER:
              if (null != m_dialogAction)
              {
                m_dialogAction.handleOk();
              }
              break;
            case KeyEvent.VK_ESCAPE:
              if (null != m_dialogAction)
              {
                m_dialogAction.handleCancel();
              }
              break;
          }
        }
      });


    // Column 0's renderer is cast to JTree; when that tree gets focus, focus is sent back to the
    // table so keys reach the listeners above.
    final JTree tree = (JTree)m_treeTable.getColumnModel().getColumn(0).getCellRenderer();
    tree.addFocusListener(new FocusAdapter()
    {
      public void focusGained(FocusEvent fe)
      {
       m_treeTable.requestFocus();
      }
    });

    // The viewport is painted white so empty space below the rows matches the white tree panel.
    JScrollPane scrollPane = new JScrollPane( m_treeTable );
    scrollPane.getViewport().setBackground( Color.white );

    treePanel.add( scrollPane, BorderLayout.CENTER );
    add(treePanel, BorderLayout.CENTER );

    JPanel buttonPanel = new JPanel();
    buttonPanel.setLayout( new BoxLayout( buttonPanel, BoxLayout.X_AXIS ) );
    // The action commands "Add" and "Remove" are the strings actionPerformed compares against.
    m_addButton.setActionCommand( "Add" );
    // A second init reuses the buttons, so the listener is taken off before it is added again.
    m_addButton.removeActionListener( this );
    m_addButton.addActionListener( this );
    m_removeButton.removeActionListener( this );
    m_removeButton.addActionListener( this );
    m_removeButton.setActionCommand( "Remove" );
    buttonPanel.add( Box.createHorizontalGlue() );

    //add the buttons
    JPanel buttonPane = new JPanel();
    // GridLayout gives all three cells one size, so the two buttons get equal widths and the rigid
    // area takes one button-sized cell of leading space.
    buttonPane.setLayout( new GridLayout( 1, 3, 5, 0 ) );
    buttonPane.add( Box.createRigidArea( new Dimension( 1, 1 ) ) );
    buttonPane.add( m_addButton );
    buttonPane.add( m_removeButton );
    buttonPanel.add( buttonPane );
    // The south area has three forms: both cascade boxes for a new folder, the caller's checkbox
    // if one was given, or the buttons alone.
    if (isNewFolder)
    {
      JPanel buttonPaneX = new JPanel();
      buttonPaneX.setLayout(new GridLayout( 2, 1, 0, 0 ) );
      buttonPaneX.add(m_cascadeSubfolders);
      buttonPaneX.add(m_cascadeObjects);

      JPanel checkPane = new JPanel();
      checkPane.setLayout( new BoxLayout( checkPane, BoxLayout.Y_AXIS ) );
      checkPane.add(buttonPanel);
      checkPane.add(buttonPaneX);
      add(checkPane, BorderLayout.SOUTH);
    }
    else if(checkbox != null)
    {
      JPanel buttonPaneX = new JPanel();
      buttonPaneX.setLayout(new GridLayout( 1, 1, 0, 0) );
      buttonPaneX.add(checkbox);

      JPanel checkPane = new JPanel();
      checkPane.setLayout( new BoxLayout( checkPane, BoxLayout.Y_AXIS ) );
      checkPane.add(buttonPanel);
      checkPane.add(buttonPaneX);
      add(checkPane, BorderLayout.SOUTH);
    }
    else
    {
      add( buttonPanel, BorderLayout.SOUTH );
    }
  }

  /**Writes the edited entries back to the context when the session has full control.
   * The session user's own entry is left out.
   * @param title The title used for error messages
   * @return false if the entries could not be saved
   */
  public boolean handleOk(String title)
  {
    // Before init, or in read-only mode, nothing is written and true is returned, so the caller
    // treats it as success.
    if((m_treeTableModel!=null) && ((m_privilege != null) && m_privilege.implies( Privilege.FULL_CONTROL)))
    {
      String user = m_user;
      Vector entries = new Vector(50,50);
      //go through the groups and the users and add to the vector
      DefaultMutableTreeNode users=(DefaultMutableTreeNode)m_treeTableModel.getChild(m_treeTableModel.getRoot(), 0);
      DefaultMutableTreeNode roles=(DefaultMutableTreeNode)m_treeTableModel.getChild(m_treeTableModel.getRoot(), 1);
      // Entries come straight from the tree nodes' user objects, so privilege edits made in the
      // table are what gets saved.
      for(int i=0;i<users.getChildCount();i++)
      {
        DefaultMutableTreeNode node=(DefaultMutableTreeNode)users.getChildAt(i);
        AclEntry entry=(AclEntry)node.getUserObject();
        // Only the users branch is filtered; every role entry is always kept.
        if((user != null) && entry.getUser().getName().equals(user))
        {
          continue;
        }
        entries.addElement(entry);
      }

      for(int i=0;i<roles.getChildCount();i++)
      {
        DefaultMutableTreeNode node=(DefaultMutableTreeNode)roles.getChildAt(i);
        AclEntry entry=(AclEntry)node.getUserObject();
        entries.addElement(entry);
      }
      try
      {
        // The list replaces the object's entries, and the two checkbox states go with it as
        // cascade options.
        m_context.setEntries(m_name, entries, m_cascadeSubfolders.isSelected(), m_cascadeObjects.isSelected());
        return true;
      }
      catch (NamingException e)
      {
        // No message arguments are passed from here.
        handleException(e, null, title);
        return false;
      }
    }
    return true;
  }

  /**
   * Unwraps a BIException to its root cause. A BINamingException with TARGET_NOT_FOUND gives a
   * warning built from values, and one with error code "14452" gives an error from the
   * SHORTCUTNOPERM message. Any other failure goes to the shared error handler.
   */
  private void handleException(Exception e,Object[] values, String title) 
  {
    if( e instanceof BIException )
    {
      Exception exception=(Exception)((BIException)e).getBIRootCause();
      if (exception instanceof BINamingException)
      {
        String errorCode=((BINamingException)exception).getErrorCode();
        if (BINamingException.TARGET_NOT_FOUND.equals(errorCode))
        {
          oracle.dss.util.gui.BIJOptionPane.showMessageDialog( this, MessageFormat.format(
                PersistenceUtilities.getUIMessageBundle( m_locale ).getString(
                "PROPDIALOG.TARGETNOTFOUND" ), values ), title, JOptionPane.WARNING_MESSAGE );
          return;
        }
        else if ("14452".equals(errorCode))
        {
          BIJOptionPane.showMessageDialog( this, PersistenceUtilities.getUIMessageBundle(m_locale).getString(
                "PROPDIALOG.SHORTCUTNOPERM" ), title, JOptionPane.ERROR_MESSAGE );
          return;
        }
      }
    }
    PersistenceUtilities.getErrorHandler( m_locale ).error( e, getClass().getName(), "handleException" );
  }

  protected static void _setButtonText( AbstractButton button, String text )
  {
    int mnemonicPos;
    // The mnemonic is the character right after the index getMnemonicIndex reports. For example,
    // if it reports 3, the character at 4 becomes the mnemonic and the stripped text is shown.
    mnemonicPos = StringUtils.getMnemonicIndex( text );
    String textNoMnemonic = StringUtils.stripMnemonic( text );
    if( mnemonicPos > -1 )
    {
      char mnemonic = text.charAt( mnemonicPos + 1 );
      _setButtonText( button, StringUtils.stripMnemonic( text ), mnemonic );
    }
    else
    {
      // A negative index means there is no marker, so the text is set with no mnemonic.
      button.setText( textNoMnemonic );
    }
  }

  protected static void _setButtonText( AbstractButton button, String text, char mnemonic )
  {
    button.setText( text );
    button.setMnemonic( mnemonic );
  }
  /**Someone clicks ADD or REMOVE - bring up the UsersManager main board, or remove actual selected role or user
   * @param e The ActionEvent
   */
  public void actionPerformed( ActionEvent e )
  {
    // Cleared before each action, so it refers to a dialog only while one is being built or run.
    m_usersManagerDialog=null;
    if (e.getActionCommand().equals("Add"))
    {
      try
      {
        // The constructor builds the list of available users; if that read fails, an error is
        // shown and IllegalStateException is thrown, which the catch below absorbs, so no dialog
        // appears.
        m_usersManagerDialog = new PrivilegePane.UsersManagerDialog( this );
        m_usersManagerDialog.setPreferredSize( 380, 380 );
        m_usersManagerDialog.runDialog();
        m_usersManagerDialog = null;
      }
      catch( IllegalStateException ise )
      {
      }
    }
    else if (e.getActionCommand().equals("Remove"))
    {
      //collect the selected users, except the session user, and remove their nodes from the tree
      if( m_treeTable.getCellEditor() != null )
          m_treeTable.getCellEditor().stopCellEditing();
      Vector entries=null;
      // Stopping the cell editor first commits any privilege being edited, so the values read from
      // column 1 below are current.
      int[] selectedRows=m_treeTable.getSelectedRows();
      if(selectedRows!=null)
      {
        entries=new Vector(10,10);
        //make an AclEntry for each selected row that holds a user
        for(int i=0;i<selectedRows.length;i++)
        {
          // Only rows holding a User are collected, and the session user is skipped. Each
          // AclEntryImpl only carries the user that the node search below matches on.
          if( m_treeTable.getValueAt( selectedRows[i], 0 ) instanceof User )
          {
            User user = (User)m_treeTable.getValueAt( selectedRows[i], 0 );
            String sessionUser=m_user;
            if((sessionUser==null)  || ! (user.getName().equals( sessionUser ) ) )
            {
              entries.addElement(new AclEntryImpl( user, (Privilege)m_treeTable.getValueAt( selectedRows[i], 1 )) );
            }
          }
        }
      }
      if (entries == null)
        return;
      //delete the nodes
      DefaultMutableTreeNode users=(DefaultMutableTreeNode)m_treeTableModel.getChild(m_treeTableModel.getRoot(), 0);
      DefaultMutableTreeNode roles=(DefaultMutableTreeNode)m_treeTableModel.getChild(m_treeTableModel.getRoot(), 1);
      // Each collected user is looked for in the roles branch if it is a Group, and in the users
      // branch otherwise, and matched with equals. Only the model changes here; the context is
      // updated when handleOk saves.
      for(int i=0;i<entries.size();i++)
      {
        User user=((AclEntry)entries.elementAt(i)).getUser();
        if(user instanceof Group)
        {
          for(int k=0;k<roles.getChildCount();k++)
          {
            DefaultMutableTreeNode node=(DefaultMutableTreeNode)roles.getChildAt(k);
            if(((AclEntry)node.getUserObject()).getUser().equals(user))
            {
              m_treeTableModel.removeNodeFromParent(node);
            }
          }
        }
        else //it is a user
        {
          for(int k=0;k<users.getChildCount();k++)
          {
            DefaultMutableTreeNode node=(DefaultMutableTreeNode)users.getChildAt(k);
            if(((AclEntry)node.getUserObject()).getUser().equals(user))
            {
              m_treeTableModel.removeNodeFromParent(node);
            }
          }
        }
      }
      // Revalidating lets the table and its scroll pane pick up the new row count.
      m_treeTable.revalidate();
    }
  }

  /*
    Dialog for adding users and roles with a chosen privilege
  */
  static class UsersManagerDialog extends JEWTDialog implements HelpContext
  {
    /**
     * Its selected privilege is given to every user and role added in one run of the dialog.
     */
    private JComboBox m_privComboBox;
    private JLabel m_availableLabel;
    private JLabel m_selectedLabel;
    private JLabel m_privLabel;
    /**
     * The from side of the shuttle; it lists users from the context's ACL that are not yet in the
     * pane's tree.
     */
    private TreePicker m_availableUsersPanel;
    /**
     * The to side of the shuttle; handleOk reads what it holds through getAddedUsers.
     */
    private TreePicker m_selectedUsersPanel;
    /**
     * The owning pane, whose model, context, name, locale and help activator the dialog reads and
     * changes.
     */
    final PrivilegePane pane;
    /** Creates the dialog, owned by the dialog that contains the given pane.
     * @param pane The PrivilegePane the users and roles are added to
     */
    UsersManagerDialog( PrivilegePane pane )  
    {
      // The owner is the tabbed pane's root pane's parent cast to JEWTDialog, so the pane must sit
      // in such a dialog or the cast throws ClassCastException.
      super( (JEWTDialog)pane.m_pane.getRootPane().getParent(), null, 7 );
      this.pane=pane;
      setResizable( true );
      // Components are built before strings are installed, because installStrings writes into the
      // labels that installComponents creates.
      installComponents();
      installStrings();
    }

    /**Set internationalized strings on the dialog
     */
    private void installStrings()
    {
      ResourceBundle rb;
      setLocale( pane.m_locale );

      rb = PersistenceUtilities.getUITextBundle( pane.m_locale );
      setTitle( rb.getString( "PROPDIALOG.ADDUSERSROLES" ) );
      _setLabelText( m_availableLabel, rb.getString( "PROPDIALOG.AVAILABLE" ) );
      _setLabelText( m_selectedLabel, rb.getString( "PROPDIALOG.SELECTED" ) );
      _setLabelText( m_privLabel, rb.getString( "PROPDIALOG.ADDWPRIV" ) );
    }

    /* Sets the label text and its mnemonic
     */
    private void _setLabelText( JLabel label, String text )
    {
      // Unlike _setButtonText, only the displayed mnemonic is set, taken from the character after
      // the reported index; the label's setLabelFor target receives the focus.
      int mnemonicPos;
      mnemonicPos = StringUtils.getMnemonicIndex( text );
      String textNoMnemonic = StringUtils.stripMnemonic( text );
      if( mnemonicPos > -1 )
      {
        label.setDisplayedMnemonic( text.charAt( mnemonicPos + 1 ) );
      }
      label.setText( textNoMnemonic );
    }


    /**Method used to split the dialog into areas and make 'pickers' in there
     */
    private void installComponents()
    {
      Shuttle shuttle = new Shuttle();
      m_availableLabel = new JLabel();
      m_selectedLabel = new JLabel();
      // The two labels become the shuttle's headers and are later pointed at their trees by the
      // panel builders.
      shuttle.add( m_availableLabel, "FromHeader" );
      shuttle.add( m_selectedLabel, "ToHeader" );
      m_availableUsersPanel = createAvailableUsersPanel( m_availableLabel );
      m_selectedUsersPanel = createSelectedUsersPanel( m_selectedLabel );
      shuttle.setFromPicker( m_availableUsersPanel );
      shuttle.setToPicker( m_selectedUsersPanel );
      shuttle.setMode( 0 );
      shuttle.setButtonDisplayMode( 1 );
      JPanel content = new JPanel();
      content.setLayout( new BorderLayout( 5, 5 ) );
      content.add( shuttle, "Center" );

      // True only when the pane was set up for a new folder, so the combo box offers the folder
      // set of privileges.
      boolean dir = false;
      if (pane.m_isFolder)
        dir = true;
      m_privComboBox=PersistenceUtilities.createPrivilegeComboBox(pane.m_locale,dir );
      // After the shuttle, focus moves to the privilege box.
      shuttle.setNextFocusableComponent( m_privComboBox );
      JPanel privPanel = new JPanel();
      privPanel.setLayout(new BoxLayout( privPanel, BoxLayout.X_AXIS ) );
      m_privLabel = new JLabel();
      m_privLabel.setLabelFor(m_privComboBox);
      privPanel.add( m_privLabel );
      privPanel.add(Box.createHorizontalStrut(6));
      privPanel.add(m_privComboBox);
      privPanel.add(Box.createHorizontalStrut(300));
      content.add(privPanel, BorderLayout.SOUTH);

      setContent( content ); 
      // Set before the help ID is built, so the ID this content registers ends in _UserRole;
      // dismissDialog puts PRIVILEGE back.
      pane.m_helpActivator = USERROLE;
      HelpUtils.setHelpProvider( content, pane.getHelpProvider() );
      HelpUtils.setHelpID( content, getHelpContextID() );
    }

    /**Applies the selection unless the dialog was cancelled
     */
    protected void dismissDialog( boolean cancel )
    {
      // OK runs handleOk before the dialog closes; handleOk itself disposes the dialog. Cancel
      // only restores the help activator.
      if (!cancel)
      {
        handleOk();
      }
      pane.m_helpActivator = PRIVILEGE;
      super.dismissDialog( cancel );
    }

    /**Releases the dialog's components
     */
    public void dispose()
    {
      // The fields are cleared before the superclass disposes the window; handleOk ends with this
      // call.
      m_privComboBox = null;
      m_availableLabel = null;
      m_selectedLabel = null;
      m_privLabel = null;
      m_availableUsersPanel = null;
      m_selectedUsersPanel = null;
      super.dispose();
    }

    /**
     * The argument is ignored; getHelpContextID always builds the ID from the pane's activator.
     */
    public void setHelpContextID( String helpContextID )
    {
    }

    public String getHelpContextID()
    {
      // Built from PermissionDialog's class name, an underscore and the pane's activator, for
      // example PermissionDialog's full name followed by _UserRole while this dialog is set up.
      return new StringBuffer( String.valueOf( PermissionDialog.class.getName() ) ).append( "_" ).append( pane.m_helpActivator ).toString();
    }

    /** Someone clicks OK, so give the added users the chosen privilege and add them to the context and the tree
    */
    private void handleOk()
    {

      //Go through all of the selected nodes here, get their privilege, set it, and
      //and add them to entries

      Privilege privilege = (Privilege)m_privComboBox.getSelectedItem();
      // No message arguments exist here, so the exception handler gets null.
      Object[] defaultValues = null;
      // The pane's two branches, children 0 and 1 of the model root, receive the new nodes.
      DefaultMutableTreeNode users=(DefaultMutableTreeNode)pane.m_treeTableModel.getChild(pane.m_treeTableModel.getRoot(), 0);
      DefaultMutableTreeNode roles=(DefaultMutableTreeNode)pane.m_treeTableModel.getChild(pane.m_treeTableModel.getRoot(), 1);
      //add the new ones in the treemodel
      Vector newEntries= m_selectedUsersPanel.getAddedUsers();
      try
      {
        boolean success=true;
        // With nothing selected, success stays true and no context call is made, but the structure
        // events below still fire.
        if(newEntries.size()>0)
        {
          for (int n=0; n<newEntries.size(); n++)
          {
            AclEntry entry=(AclEntry)newEntries.elementAt(n);
            // The privilege is set on each entry before the context call, so the context and the
            // tree get the same value.
            entry.setPrivilege(privilege);
            // Each new entry is passed to the model's removePrivilegeChange before being written.
            if(pane.m_treeTableModel!=null)
              pane.m_treeTableModel.removePrivilegeChange(entry);
          }
          // The entries are written to the context right away, not deferred to the pane's
          // handleOk; a false result leads to resetEntries.
          success = pane.m_context.addEntries(pane.m_name, newEntries, false, true);
        }
        if (success)
        {
          for(int i=0;i<newEntries.size();i++)
          {
            AclEntry entry=(AclEntry)newEntries.elementAt(i);
            DefaultMutableTreeNode node=new DefaultMutableTreeNode(entry);
            if(entry.getUser() instanceof Group)
            {
              // orderInsert places Groups under roles and all other users under users.
              pane.m_treeTableModel.orderInsert(roles,node);
            }
            else
            {
              pane.m_treeTableModel.orderInsert(users,node);
            }
          }

          //fire a node structure changed event
          pane.m_treeTableModel.nodeStructureChanged((DefaultMutableTreeNode)pane.m_treeTableModel.getRoot());
          // Events fire for the root and both branches, then the tree is expanded, so the new rows
          // are visible without the user opening the branches.
          pane.m_treeTableModel.nodeStructureChanged(roles);
          pane.m_treeTableModel.nodeStructureChanged(users);
          pane.m_treeTable.expandAll();
          pane.m_treeTable.validate();
          pane.m_treeTable.repaint();
        }
        else
        {
          // When the context refuses the add, the tree is rebuilt from the context so it shows
          // what was really stored.
          resetEntries();
        }
      }
      catch (NamingException ex)
      {
        // On a naming failure the tree is left unchanged and the error is shown with this dialog's
        // title.
        handleException(ex, defaultValues);
      }
      // Disposal happens on success, refusal and handled failure alike.
      dispose();
    }

    /* Reloads the entries from the context after adding entries failed, and
    updates the tree.
    */
    private void resetEntries()
    {
      try
      {
        // All entries are read again, given to the model, and a single event at the root redraws
        // everything. A naming failure is ignored, and the model then keeps its current state.
        Vector entries = pane.m_context.entries(pane.m_name);
        pane.m_treeTableModel.setEntries(entries);
        pane.m_treeTableModel.nodeStructureChanged((TreeNode)pane.m_treeTableModel.getRoot());
        pane.m_treeTable.expandAll();
      }
      catch (NamingException nex)
      {
      }
    }

    /*Function to create the picker of available users, leaving out those already in the tree
    */
    private TreePicker createAvailableUsersPanel( JLabel aLabel )
    {
      // A hidden root holds two heading nodes whose texts are the localized strings each prefixed
      // with a single letter.
      DefaultMutableTreeNode root = new DefaultMutableTreeNode();
      ResourceBundle rb = PersistenceUtilities.getUITextBundle( pane.m_locale );
      String usersString = rb.getString("PROPDIALOG.USERS");
      String rolesString = rb.getString("PROPDIALOG.ROLES");
      DefaultMutableTreeNode users = new DefaultMutableTreeNode("U"+usersString);
      DefaultMutableTreeNode roles = new DefaultMutableTreeNode("R"+rolesString);
      root.add(users);
      root.add(roles);
      Vector availableUsers=null;
      try
      {
        // Every user in the context's ACL is fetched, then any user already in either branch of
        // the pane's model is removed. Matching uses equals through contains and remove, so at
        // most one match per tree entry is removed.
        availableUsers = pane.m_context.getAcl().getAllUsers();
        DefaultMutableTreeNode userRoot=(DefaultMutableTreeNode)pane.m_treeTableModel.getChild(pane.m_treeTableModel.getRoot(),0);
        DefaultMutableTreeNode groupRoot=(DefaultMutableTreeNode)pane.m_treeTableModel.getChild(pane.m_treeTableModel.getRoot(),1);
        int userCount=userRoot.getChildCount();
        for(int i=0;i<userCount;i++)
        {
          DefaultMutableTreeNode node=(DefaultMutableTreeNode)userRoot.getChildAt(i);
          Object obj=node.getUserObject();
          if(obj instanceof AclEntry)
          {
            User user=((AclEntry)obj).getUser();
            if (availableUsers.contains(user))
            {
              availableUsers.remove(user);
            }
          }
        }
        int groupCount=groupRoot.getChildCount();
        for(int i=0;i<groupCount;i++)
        {
          DefaultMutableTreeNode node=(DefaultMutableTreeNode)groupRoot.getChildAt(i);
          Object obj=node.getUserObject();
          if(obj instanceof AclEntry)
          {
            User user=((AclEntry)obj).getUser();
            if (availableUsers.contains(user))
            {
              availableUsers.remove(user);
            }
          }
        }
      }
      catch (NamingException e)
      {
        // After the error is shown, IllegalStateException tells actionPerformed not to open the
        // dialog.
        handleException(e, null);
        throw new IllegalStateException();
      }

      // The users are sorted before they are split, so each branch lists its users in that order.
      Object[] userObjs=sort(availableUsers);

      for(int i=0;i<userObjs.length;i++)
      {
        User user = (User)userObjs[i];
        // Groups go under the roles heading and all other users under the users heading.
        if (user instanceof Group)
        {
          DefaultMutableTreeNode node=new DefaultMutableTreeNode(user);
          roles.add(node);
        }
        else
        {
          DefaultMutableTreeNode node=new DefaultMutableTreeNode(user);
          users.add(node);
        }
      }
      final JTree tree = new JTree( root );
      tree.addFocusListener( new FocusListener()
      {
        public void focusGained(FocusEvent fe )
        {
          // When the tree gains focus with nothing selected, row 0 is selected, which is the users
          // heading because the root is hidden, so the keyboard has a starting point.
          if( tree.getSelectionCount() == 0 )
          {
            tree.setSelectionRow( 0 );
          }
        }
        public void focusLost(FocusEvent fe )
        {
        }
      } );
      tree.setCellRenderer( new UsersTreeCellRenderer( pane.m_locale ) );
      tree.setRootVisible( false );
      tree.setShowsRootHandles( true );
      aLabel.setLabelFor( tree );
      // The available side passes true as the second argument; the selected side passes false.
      return new TreePicker( tree, true );
    }
    /**
     * Starts with the same two headings and no users; the shuttle fills it as the user moves
     * entries across.
     */
    private TreePicker createSelectedUsersPanel( JLabel aLabel )
    {
      DefaultMutableTreeNode root = new DefaultMutableTreeNode();
      ResourceBundle rb = PersistenceUtilities.getUITextBundle( pane.m_locale );
      String usersString = rb.getString("PROPDIALOG.USERS");
      String rolesString = rb.getString("PROPDIALOG.ROLES");
      DefaultMutableTreeNode users = new DefaultMutableTreeNode("U"+usersString);
      DefaultMutableTreeNode roles = new DefaultMutableTreeNode("R"+rolesString);
      root.add(users);
      root.add(roles);
      final JTree tree = new JTree( root );
      tree.addFocusListener( new FocusListener()
      {
        public void focusGained(FocusEvent fe )
        {
          if( tree.getSelectionCount() == 0 )
          {
            tree.setSelectionRow( 0 );
          }
        }
        public void focusLost(FocusEvent fe )
        {
        }
      } );
      tree.setCellRenderer( new UsersTreeCellRenderer( pane.m_locale ) );
      tree.setRootVisible( false );
      tree.setShowsRootHandles( true );
      aLabel.setLabelFor( tree );
      return new TreePicker( tree, false );
    }
    /*
     * Helper function to sort the users in their natural order
     */
    private Object[] sort(Vector vec)
    {
      // Arrays.sort uses natural ordering, so each element must be Comparable or it throws
      // ClassCastException; the vector itself is not reordered.
      Object[] array=vec.toArray();
      Arrays.sort(array);
      return array;
    }

    /**
     * Same checks as the pane's handler, but the message is owned by this dialog and uses its
     * title.
     */
    private void handleException(Exception e,Object[] values) 
    {
      if( e instanceof BIException )
      {
        Exception exception=(Exception)((BIException)e).getBIRootCause();
        if (exception instanceof BINamingException)
        {
          String errorCode=((BINamingException)exception).getErrorCode();
          if (BINamingException.TARGET_NOT_FOUND.equals(errorCode))
          {
            BIJOptionPane.showMessageDialog( this,
                  MessageFormat.format( PersistenceUtilities.getUIMessageBundle( pane.m_locale ).getString(
                "PROPDIALOG.TARGETNOTFOUND" ), values ), getTitle(), JOptionPane.WARNING_MESSAGE );
            return;
          }
          else if ("14452".equals(errorCode))
          {
            BIJOptionPane.showMessageDialog( this, PersistenceUtilities.getUIMessageBundle( pane.m_locale ).getString(
                "PROPDIALOG.SHORTCUTNOPERM" ), getTitle(), JOptionPane.ERROR_MESSAGE );
            return;
          }
        }
      }
      PersistenceUtilities.getErrorHandler( pane.m_locale ).error( e, getClass().getName(), "handleException" );
    }
  }


  /**Get the help provider
   */
  public HelpProvider getHelpProvider()
  {
    // UsersManagerDialog passes this to HelpUtils for its content.
    return m_helpProvider;
  }


  /**Get the users tree table model
   * @return The UsersTreeTableModel
   */
  public UsersTreeTableModel getUsersTreeTableModel()
  {
    // Null until init has run; after another init it is a different model.
    return m_treeTableModel;
  }

  /**
   * Get the help context id, made from the class name and the current help activator
   */
  public String getHelpContextID()
  {
    // The id is the runtime class name, an underscore and the activator, for example
    // PrivilegePane's full name followed by _Privilege. In this class the activator is only set by
    // the add dialog, so before one has opened the id ends in _null.
    return new StringBuffer( String.valueOf( this.getClass().getName() ) ).append( "_" ).append( m_helpActivator ).toString();
  }
}
