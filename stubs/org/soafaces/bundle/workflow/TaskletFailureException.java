// Stand-in for the workflow host's API: a step throws this to tell the host that it failed.
package org.soafaces.bundle.workflow;

public class TaskletFailureException extends RuntimeException {

  public TaskletFailureException(String strMessage) {
    super(strMessage);
  }

  public TaskletFailureException(String strMessage, Throwable oCause) {
    super(strMessage, oCause);
  }
}
