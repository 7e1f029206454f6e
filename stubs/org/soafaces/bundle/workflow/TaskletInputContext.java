// Stand-in for the workflow host's API: holds what the host hands a step to run with.
package org.soafaces.bundle.workflow;

public class TaskletInputContext {

  private Object _oInputBean = null;
  private JobContext _oJobContext = null;
  private long _lngID = 0;

  public TaskletInputContext(Object oInputBean, JobContext oJobContext, long lngID) {
    _oInputBean = oInputBean;
    _oJobContext = oJobContext;
    _lngID = lngID;
  }

  public Object getInputBean() {
    return _oInputBean;
  }

  public JobContext getJobContext() {
    return _oJobContext;
  }

  public long getID() {
    return _lngID;
  }
}
