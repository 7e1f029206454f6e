package org.melmevio.shellscript.client;

import com.google.gwt.user.client.rpc.IsSerializable;

/**
 * The GWT-serializable output of the shell script tasklet. Stdout and stderr stay null when the
 * script printed nothing on them.
 */
public class ShellScriptOutput implements IsSerializable {

  /**
   * A bean that is never filled reads as exit status 0, the same as a script that exited with 0.
   */
  private int exitStatus = 0;
  private String stdout = null;
  private String stderr = null;

  public int getExitStatus() {
    return exitStatus;
  }

  public void setExitStatus(int exitStatus) {
    this.exitStatus = exitStatus;
  }

  public String getStdout() {
    return stdout;
  }

  public void setStdout(String stdout) {
    this.stdout = stdout;
  }

  public String getStderr() {
    return stderr;
  }

  public void setStderr(String stderr) {
    this.stderr = stderr;
  }
}
