// Stand-in for the workflow host's API: the base of a step's runtime viewer. The host hands over
// the beans of a run it has stored.
package org.soafaces.bundle.client.ui;

import com.google.gwt.user.client.rpc.IsSerializable;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.VerticalPanel;

import org.soafaces.bundle.client.rpc.TaskletStatus;

public abstract class SimplePOJORuntimeViewer extends Composite {

  private VerticalPanel _oMainPanel = new VerticalPanel();

  public SimplePOJORuntimeViewer() {
    initWidget(_oMainPanel);
  }

  public VerticalPanel getMainPanel() {
    return _oMainPanel;
  }

  public void setBeans(IsSerializable oInputBean, IsSerializable oOutputBean,
                       TaskletStatus oTaskletStatus) {
    buildUI(oInputBean, oOutputBean, oTaskletStatus);
  }

  protected abstract void buildUI(IsSerializable oInputBean, IsSerializable oOutputBean,
                                  TaskletStatus oTaskletStatus);
}
