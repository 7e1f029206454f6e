/*
 * Runs the edit-time customizer and the runtime viewer inside a GWT browser test and checks what
 * ends up in the beans and in the DOM. The field _strSaveAnswer records which callback a save
 * reached. outputBean supplies exit status 42 with stdout set and stderr left null. tags finds
 * elements anywhere under a widget, so assertions reach into nested panels.
 */
package org.melmevio.shellscript.client;

import com.google.gwt.dom.client.Element;
import com.google.gwt.dom.client.NodeList;
import com.google.gwt.dom.client.SelectElement;
import com.google.gwt.dom.client.TextAreaElement;
import com.google.gwt.junit.client.GWTTestCase;
import com.google.gwt.user.client.ui.DockPanel;
import com.google.gwt.user.client.ui.RootPanel;
import com.google.gwt.user.client.ui.TabPanel;
import com.google.gwt.user.client.ui.TextArea;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

import org.soafaces.bundle.client.rpc.SuccessFailCallback;
import org.soafaces.bundle.client.rpc.TaskletStatus;

/** The editor weblet and the runtime viewer, run in a browser as the host would show them. */
public class ShellScriptScreensTest extends GWTTestCase {

  /**
   * Stays null until a callback fires, so an assertion on "success" or "failure" also proves that
   * the callback was called.
   */
  private String _strSaveAnswer = null;

  @Override
  public String getModuleName() {
    // The GWT test harness compiles and loads this module before any test runs.
    return "org.melmevio.shellscript.ShellScript";
  }

  /**
   * Each outcome writes a different word, so one field tells which path the code under test took.
   */
  private SuccessFailCallback answerRecorder() {
    return new SuccessFailCallback() {
      public void returnSuccess() {
        _strSaveAnswer = "success";
      }

      public void returnFailure() {
        _strSaveAnswer = "failure";
      }
    };
  }

  /**
   * Exit status 42 is distinctive enough to search for in the viewer's text; stderr is left null.
   */
  private ShellScriptOutput outputBean() {
    ShellScriptOutput oOutputBean = new ShellScriptOutput();
    oOutputBean.setExitStatus(42);
    oOutputBean.setStdout("STDOUT:\nhello\n");
    return oOutputBean;
  }

  /**
   * getElementsByTagName searches the whole subtree, not only direct children.
   */
  private static NodeList<Element> tags(Widget oWidget, String strTag) {
    return oWidget.getElement().getElementsByTagName(strTag);
  }

  public void testCustomizerSavesEditedScriptIntoBean() {
    ShellScriptInput oInputBean = new ShellScriptInput();
    ShellScriptCustomizer oCustomizer = new ShellScriptCustomizer();
    oCustomizer.setInputBean(oInputBean);
    // The editor is taken as the main panel's first widget, with the script area as its last
    // child; both casts fail if the customizer's layout changes.
    VerticalPanel oEditor = (VerticalPanel) oCustomizer.getMainPanel().getWidget(0);
    ((TextArea) oEditor.getWidget(oEditor.getWidgetCount() - 1)).setText("echo edited");

    // Saving should copy the edited text into the bean that was handed over, then report success.
    oCustomizer.onSaveInputBean(answerRecorder());

    assertEquals("echo edited", oInputBean.getScriptBody());
    assertEquals("success", _strSaveAnswer);
  }

  /**
   * No setInputBean call comes first, so there is no bean to save into, and the expected answer is
   * failure.
   */
  public void testSaveBeforeAnyBeanReportsFailure() {
    new ShellScriptCustomizer().onSaveInputBean(answerRecorder());

    assertEquals("failure", _strSaveAnswer);
  }

  public void testViewerShowsInputAndOutputTabs() {
    ShellScriptInput oInputBean = new ShellScriptInput();
    oInputBean.setScriptBody("echo hello");
    oInputBean.setArguments(new String[] {"one", "two words"});
    ShellScriptRuntimeViewer oViewer = new ShellScriptRuntimeViewer();
    oViewer.setBeans(oInputBean, outputBean(), new TaskletStatus());

    TabPanel oTabs = (TabPanel) oViewer.getMainPanel().getWidget(0);
    assertEquals("Input Script", oTabs.getTabBar().getTabHTML(0));
    assertEquals("Runtime/Output Status", oTabs.getTabBar().getTabHTML(1));
    // After setBeans, the output tab (index 1) is expected to be selected, not the script tab.
    assertEquals(1, oTabs.getTabBar().getSelectedTab());

    TextAreaElement oScript = TextAreaElement.as(tags(oTabs.getWidget(0), "textarea").getItem(0));
    assertEquals("echo hello", oScript.getValue());
    assertTrue(oScript.isReadOnly());
    // Each argument becomes its own option, so "two words" stays one entry and is not split.
    SelectElement oArguments = SelectElement.as(tags(oTabs.getWidget(0), "select").getItem(0));
    assertEquals("one", oArguments.getOptions().getItem(0).getText());
    assertEquals("two words", oArguments.getOptions().getItem(1).getText());

    assertTrue(oTabs.getWidget(1).getElement().getInnerText().contains("42"));
    TextAreaElement oStdout = TextAreaElement.as(tags(oTabs.getWidget(1), "textarea").getItem(0));
    assertEquals("STDOUT:\nhello\n", oStdout.getValue());
  }

  public void testViewerWithoutOutputBeanStillShowsInputScript() {
    ShellScriptInput oInputBean = new ShellScriptInput();
    oInputBean.setScriptBody("echo hello");
    ShellScriptRuntimeViewer oViewer = new ShellScriptRuntimeViewer();
    // A null output bean, as the host passes when no run is stored yet, must still let the input
    // tab show the script.
    oViewer.setBeans(oInputBean, null, new TaskletStatus());

    TabPanel oTabs = (TabPanel) oViewer.getMainPanel().getWidget(0);
    TextAreaElement oScript = TextAreaElement.as(tags(oTabs.getWidget(0), "textarea").getItem(0));
    assertEquals("echo hello", oScript.getValue());
    assertTrue(oTabs.getWidget(1).getElement().getInnerText().contains("still be processing"));
  }

  /**
   * With the outer panel at left L and top T, adjustSize(L + 109, T + 59) gives 100 by 50 pixels,
   * so 9 pixels are held back on each axis. adjustSize(0, 0) would give a negative size, which the
   * container clamps to 1px.
   */
  public void testAdjustSizeFitsWindowLessPositionAndMargin() {
    ScriptOutputContainer oContainer = new ScriptOutputContainer(outputBean());
    RootPanel.get().add(oContainer);
    DockPanel oOuter = (DockPanel) oContainer.getWidget(0);

    oContainer.adjustSize(oOuter.getAbsoluteLeft() + 109, oOuter.getAbsoluteTop() + 59);
    assertEquals("100px", oOuter.getElement().getStyle().getWidth());
    assertEquals("50px", oOuter.getElement().getStyle().getHeight());

    oContainer.adjustSize(0, 0);
    assertEquals("1px", oOuter.getElement().getStyle().getWidth());
    assertEquals("1px", oOuter.getElement().getStyle().getHeight());
  }
}
