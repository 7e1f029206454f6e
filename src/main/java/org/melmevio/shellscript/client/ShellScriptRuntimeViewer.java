/*
 * Read-only view of a tasklet run with two tabs. The "Input Script" tab shows the locked script
 * and its arguments, and the "Runtime/Output Status" tab opens selected. The output container is
 * also hooked to window resize events.
 */
package org.melmevio.shellscript.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.TabPanel;

import org.soafaces.bundle.client.rpc.TaskletStatus;
import org.soafaces.bundle.client.ui.SimplePOJORuntimeViewer;

public class ShellScriptRuntimeViewer extends SimplePOJORuntimeViewer {
  
  private TabPanel _oTabPanel = new TabPanel();

  public ShellScriptRuntimeViewer() {
    
  }
  
  protected void buildUI(IsSerializable oInputPojo, IsSerializable oOutputPojo, TaskletStatus oTaskletStatus) {

    // A missing input bean makes ScriptInputContainer throw before any tab is added. The catch
    // below then leaves the main panel empty.
    try {

        ScriptInputContainer oInContainer = new ScriptInputContainer(oInputPojo);
        oInContainer.disableEditing();
        this._oTabPanel.add(oInContainer, "Input Script");
        ScriptOutputContainer oOutContainer = new ScriptOutputContainer(oOutputPojo);
        this._oTabPanel.add(oOutContainer, "Runtime/Output Status");
        Window.addResizeHandler(oOutContainer::onResize);
        
        // Index 1 is the output tab, because the input tab was added first.
        _oTabPanel.selectTab(1);

        getMainPanel().add(_oTabPanel);
    } catch (RuntimeException re) {
      // the input container has already told the user about the missing bean
    }

  }
}
