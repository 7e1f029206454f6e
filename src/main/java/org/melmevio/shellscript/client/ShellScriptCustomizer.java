/*
 * Editor weblet for the tasklet's input. buildUI wraps the bean in a ScriptInputContainer, and
 * onSaveInputBean copies the edited text back into that same bean before reporting to the
 * callback. buildUI must run first, since saving reads both fields it sets.
 */
package org.melmevio.shellscript.client;

import com.google.gwt.user.client.rpc.IsSerializable;

import org.soafaces.bundle.client.rpc.SuccessFailCallback;
import org.soafaces.bundle.client.ui.SimplePOJOWeblet;

public class ShellScriptCustomizer extends SimplePOJOWeblet {

  private ScriptInputContainer _oMainContent = null;
    private ShellScriptInput _oMyInputBean = null;

  protected void buildUI(IsSerializable myCustomBean) {
    _oMyInputBean = (ShellScriptInput) myCustomBean;
    _oMainContent = new ScriptInputContainer(myCustomBean);
    getMainPanel().add(_oMainContent);
    getMainPanel().setWidth("80%");
    getMainPanel().setHeight("80%");
  }

  public void onSaveInputBean(SuccessFailCallback oSuccessFailCallback) {
    // Any Throwable, including a NullPointerException when buildUI has not run, is reported to the
    // callback as a failure instead of propagating.
    try {
        _oMyInputBean.setScriptBody(_oMainContent.getScriptText());
        oSuccessFailCallback.returnSuccess();
    } catch (Throwable de) {
        oSuccessFailCallback.returnFailure();
    }
  }
}
