// Stand-in for the workflow host's API: holds the output bean and the status code the host reads
// back after a step; the code stays null until the step sets one.
package org.soafaces.bundle.workflow;

public class TaskletOutputContext {

  private Object _oOutputBean = null;
  private Integer _intCustomStatusCode = null;

  public TaskletOutputContext(Object oOutputBean) {
    _oOutputBean = oOutputBean;
  }

  public Object getOutputBean() {
    return _oOutputBean;
  }

  public void setCustomStatusCode(int intCustomStatusCode) {
    _intCustomStatusCode = intCustomStatusCode;
  }

  public Integer getCustomStatusCode() {
    return _intCustomStatusCode;
  }
}
