/*
 * Shows a finished run's ShellScriptOutput: the exit status, then read-only 80-column, 20-line
 * text areas for standard out and standard error, stacked inside a DockPanel. A null bean leaves
 * only a message and an alert, and outer stays null. The runtime viewer registers onResize as a
 * window resize handler. onResize passes the new window size to adjustSize, which stretches the
 * dock panel over the space to the right of and below its own position.
 */
package org.melmevio.shellscript.client;

import com.google.gwt.event.logical.shared.ResizeEvent;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;

public class ScriptOutputContainer extends VerticalPanel {

  /**
   * Cast from Object in the constructor; an argument of any other type throws ClassCastException
   * there.
   */
  private ShellScriptOutput _oMyOutputBean = null;
  private VerticalPanel mainPanel = null;
  /**
   * Set only when an output bean exists; adjustSize treats null here as the message-only case.
   */
  private DockPanel outer = null;

  public ScriptOutputContainer(Object oOutputBean) {
    _oMyOutputBean = (ShellScriptOutput) oOutputBean;

    if (_oMyOutputBean == null) {
      add(new Label("Not able to find an Output JavaBean associated with this Tasklet. Tasklet may still be still be processing, try again later."));
      Window.alert("Not able to find an Output JavaBean associated with this Tasklet. Tasklet may still be still be processing, try again later.");
      // No throw: the viewer still shows the input tab, and this tab shows the message above.
      return;
    }

    mainPanel = new VerticalPanel();
    mainPanel.setSize("100%", "100%");

    // Wrap in a dock panel that uses all space left in RootPanel
    outer = new DockPanel();
    outer.add(mainPanel, DockPanel.CENTER);
    outer.setWidth("100%");
    outer.setSpacing(4);
    outer.setCellWidth(mainPanel, "100%");

    mainPanel.add(new Label("Exit Status:"));
    mainPanel.add(new Label(String.valueOf(_oMyOutputBean.getExitStatus())));

    // Empty fixed-height divs act as vertical spacers between the sections.
    mainPanel.add(new HTML("<div style='height:20px'></div>"));
    
    mainPanel.add(new Label("Standard Out:"));
    mainPanel.add(new HTML("<div style='height:2px'></div>"));
    TextArea oStdout = new TextArea();
    oStdout.setCharacterWidth(80);
    oStdout.setVisibleLines(20);
    oStdout.setReadOnly(true);
    oStdout.setText(_oMyOutputBean.getStdout());
    mainPanel.add(oStdout);

    mainPanel.add(new HTML("<div style='height:10px'></div>"));
    
    mainPanel.add(new Label("Standard Error:"));
    mainPanel.add(new HTML("<div style='height:2px'></div>"));
    TextArea oStderr = new TextArea();
    oStderr.setCharacterWidth(80);
    oStderr.setVisibleLines(20);
    oStderr.setReadOnly(true);
    oStderr.setText(_oMyOutputBean.getStderr());
    mainPanel.add(oStderr);

    mainPanel.add(new HTML("<div style='height:10px'></div>"));
    
    add(outer);
  }
  
  public void onResize(ResizeEvent event) {
    adjustSize(event.getWidth(), event.getHeight());
  }
  

  public void adjustSize(int windowWidth, int windowHeight) {
    if (outer == null) { // no output bean, only the message is shown
      return;
    }
    // The panel fills the window from its own top-left corner, less a 9-pixel margin. For example,
    // a 1024x768 window with the panel at left 8 and top 40 gives 1007x719 pixels. A result below
    // 1, as when the panel lies beyond the window edge, is raised to 1.
    int width = (windowWidth - outer.getAbsoluteLeft() - 9);
    if (width < 1) {
      width = 1;
    }
    int height = (windowHeight - outer.getAbsoluteTop() - 9);
    if (height < 1) {
      height = 1;
    }
    outer.setSize(width + "px", height + "px");

  }

  
}
