// Stand-in for the workflow host's API: the host runs a step through this call.
package org.soafaces.bundle.workflow;

public interface Tasklet {

  void onExecute(TaskletInputContext oTaskletInputContext,
                 TaskletOutputContext oTaskletOutputContext);
}
