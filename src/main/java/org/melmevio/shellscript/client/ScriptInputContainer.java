/*
 * Builds the script-editing panel from a ShellScriptInput bean: a "Script:" label, a hidden
 * argument list, and a 100-column, 40-line text area holding the script body. A null bean adds a
 * message, raises an alert and throws, so callers must be ready to catch the RuntimeException.
 * disableEditing turns the panel into a read-only view by locking the text area and revealing the
 * argument list. getScriptText returns whatever the text area currently holds, edited or not.
 */
package org.melmevio.shellscript.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Panel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;

public class ScriptInputContainer extends VerticalPanel {

  private TextArea _oScriptBody = new TextArea();
  /**
   * Holds the argument label, list and spacer; it stays hidden until disableEditing runs, so the
   * editable form never shows the arguments.
   */
  private Panel _oSelectPaneListBox = null;
  
  @SuppressWarnings("unused")
  private ScriptInputContainer() {}

  public ScriptInputContainer(IsSerializable oInputPojo) {
    if (oInputPojo == null) {
      add(new Label("Not able to find an input JavaBean associated with this Tasklet. Tasklet may not have saved the input JavaBean."));
      Window.alert("Not able to find an input JavaBean associated with this Tasklet. Tasklet may not have saved the input JavaBean.");
      throw new RuntimeException("input javabean not found");
    }
    
    // A bean of any other IsSerializable type fails here with a ClassCastException.
    ShellScriptInput oScriptInput = (ShellScriptInput) oInputPojo;
    
    
    HorizontalPanel oHorizontalPanelScriptLabel = new HorizontalPanel();
    
    oHorizontalPanelScriptLabel.add(new Label("Script:"));

    add(oHorizontalPanelScriptLabel);

    VerticalPanel oSpacing = new VerticalPanel();
    oSpacing.setHeight("10px");
    add(oSpacing);
    
    _oSelectPaneListBox = new VerticalPanel();
    add(_oSelectPaneListBox);
    
    _oSelectPaneListBox.add(new Label("Input Arguments"));
    ListBox oShellScriptArgCombo = new ListBox();
    _oSelectPaneListBox.add(oShellScriptArgCombo);

    oSpacing = new VerticalPanel();
    oSpacing.setHeight("10px");
    _oSelectPaneListBox.add(oSpacing);
    
    _oSelectPaneListBox.setVisible(false);
    
    String[] arrsArgs = oScriptInput.getArguments();
    // With no arguments, either a null or an empty array, the list shows a single "--Empty--"
    // entry instead of being blank.
    if (arrsArgs != null && arrsArgs.length > 0) {
      for (int i = 0; i < arrsArgs.length; i++) {
          oShellScriptArgCombo.addItem(arrsArgs[i]);
      }
    } else {
        oShellScriptArgCombo.addItem("--Empty--");
    }
    
    // One visible item makes the ListBox render as a drop-down rather than a multi-row box.
    oShellScriptArgCombo.setVisibleItemCount(1);
    
    _oScriptBody.setCharacterWidth(100);
    _oScriptBody.setVisibleLines(40);

    add(_oScriptBody);

    _oScriptBody.setText(oScriptInput.getScriptBody());
    
  }

  public void disableEditing() {
    _oScriptBody.setReadOnly(true);
    _oSelectPaneListBox.setVisible(true);
  }
  
  
  public String getScriptText() {
    return _oScriptBody.getText();
  }
}
