package org.melmevio.shellscript.example.client;

import com.google.gwt.core.client.EntryPoint;
import com.google.gwt.event.dom.client.ClickHandler;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.SimplePanel;

import org.melmevio.shellscript.client.ShellScriptCustomizer;
import org.melmevio.shellscript.client.ShellScriptInput;
import org.melmevio.shellscript.client.ShellScriptOutput;
import org.melmevio.shellscript.client.ShellScriptRuntimeViewer;
import org.soafaces.bundle.client.rpc.SuccessFailCallback;
import org.soafaces.bundle.client.rpc.TaskletStatus;

/**
 * Does the workflow host's part for the two screens: the editor with a Save button, then the
 * runtime viewer of the saved script. The page's query parameters exit, stdout and stderr stand in
 * for the run the host has stored; without exit no run is stored yet.
 */
public class ExampleHost implements EntryPoint {

  /**
   * The customizer and every viewer share this one bean, so a viewer shows what the last Save
   * wrote into it.
   */
  private ShellScriptInput _oInputBean = new ShellScriptInput();
  private Label _oSaveStatus = new Label();
  private SimplePanel _oViewerSlot = new SimplePanel();

  public void onModuleLoad() {
    final ShellScriptCustomizer oCustomizer = new ShellScriptCustomizer();
    oCustomizer.setInputBean(_oInputBean);
    RootPanel.get().add(oCustomizer);
    RootPanel.get().add(new Button("Save", (ClickHandler) event -> oCustomizer.onSaveInputBean(
        new SuccessFailCallback() {
          public void returnSuccess() {
            _oSaveStatus.setText("Saved");
            // Each successful Save builds a fresh viewer, and setWidget replaces the one shown
            // before.
            ShellScriptRuntimeViewer oViewer = new ShellScriptRuntimeViewer();
            oViewer.setBeans(_oInputBean, storedOutputBean(), new TaskletStatus());
            _oViewerSlot.setWidget(oViewer);
          }

          public void returnFailure() {
            _oSaveStatus.setText("Save failed");
          }
        })));
    RootPanel.get().add(_oSaveStatus);
    RootPanel.get().add(_oViewerSlot);
  }

  /**
   * Without an exit parameter this returns null, and the viewer then shows no output.
   */
  private ShellScriptOutput storedOutputBean() {
    String strExit = Window.Location.getParameter("exit");
    if (strExit == null) {
      return null;
    }
    ShellScriptOutput oOutputBean = new ShellScriptOutput();
    // An exit parameter that is not a number makes parseInt throw inside the Save callback. A
    // missing stdout or stderr stays null.
    oOutputBean.setExitStatus(Integer.parseInt(strExit));
    oOutputBean.setStdout(Window.Location.getParameter("stdout"));
    oOutputBean.setStderr(Window.Location.getParameter("stderr"));
    return oOutputBean;
  }
}
