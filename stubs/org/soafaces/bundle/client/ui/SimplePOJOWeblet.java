// Stand-in for the workflow host's API: the base of a step's edit-time weblet. The host hands over
// the step's input bean and calls onSaveInputBean on Save.
package org.soafaces.bundle.client.ui;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.soafaces.bundle.client.rpc.SuccessFailCallback;

public abstract class SimplePOJOWeblet extends Composite {

  private VerticalPanel _oMainPanel = new VerticalPanel();

  public SimplePOJOWeblet() {
    initWidget(_oMainPanel);
  }

  public VerticalPanel getMainPanel() {
    return _oMainPanel;
  }

  public void setInputBean(IsSerializable oInputBean) {
    buildUI(oInputBean);
  }

  protected abstract void buildUI(IsSerializable oInputBean);

  public abstract void onSaveInputBean(SuccessFailCallback oSuccessFailCallback);
}
