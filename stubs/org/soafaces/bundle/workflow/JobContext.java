// Stand-in for the workflow host's API: the job a step runs in, with its runtime folder and the
// status code the host reads back; the code stays null until a step sets one.
package org.soafaces.bundle.workflow;

public class JobContext {

  private String _strRuntimePath = null;
  private Integer _intCustomStatusCode = null;

  public JobContext(String strRuntimePath) {
    _strRuntimePath = strRuntimePath;
  }

  public String getRuntimePath() {
    return _strRuntimePath;
  }

  public void setCustomStatusCode(int intCustomStatusCode) {
    _intCustomStatusCode = intCustomStatusCode;
  }

  public Integer getCustomStatusCode() {
    return _intCustomStatusCode;
  }
}
