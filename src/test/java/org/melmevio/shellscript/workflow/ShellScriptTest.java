/*
 * Runs the workflow tasklet against real shell scripts in a temporary runtime folder, then checks
 * the output bean and both status codes. run builds the input bean and calls onExecute with
 * tasklet ID 1. The job context is created on the first run and reused, so two runs in one test
 * share a folder and an ID.
 */
package org.melmevio.shellscript.workflow;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.melmevio.shellscript.client.ShellScriptInput;
import org.melmevio.shellscript.client.ShellScriptOutput;
import org.soafaces.bundle.workflow.JobContext;
import org.soafaces.bundle.workflow.TaskletFailureException;
import org.soafaces.bundle.workflow.TaskletInputContext;
import org.soafaces.bundle.workflow.TaskletOutputContext;

public class ShellScriptTest {

  @Rule
  public TemporaryFolder _oRuntimeFolder = new TemporaryFolder();

  private JobContext _oJobContext;
  private ShellScriptOutput _oOutput = new ShellScriptOutput();
  private TaskletOutputContext _oOutputContext = new TaskletOutputContext(_oOutput);

  /**
   * Because the context is created lazily and then kept, the duplicate-ID test depends on this
   * reuse.
   */
  private void run(String strScriptBody, String... arrsArgs) {
    if (_oJobContext == null) {
      _oJobContext = new JobContext(_oRuntimeFolder.getRoot().getPath());
    }
    ShellScriptInput oInput = new ShellScriptInput();
    oInput.setScriptBody(strScriptBody);
    oInput.setArguments(arrsArgs);
    new ShellScript().onExecute(new TaskletInputContext(oInput, _oJobContext, 1), _oOutputContext);
  }

  @Test
  public void runsScriptAndStoresItsResults() {
    // The script uses CRLF line endings, yet the expected stdout has no carriage returns. "b c"
    // arrives as a single $2.
    run("#!/bin/sh\r\necho \"out $1|$2\"\r\necho err >&2\r\nexit 3\r\n", "a", "b c");

    assertEquals(3, _oOutput.getExitStatus());
    assertEquals("STDOUT:\nout a|b c\n", _oOutput.getStdout());
    // stderr holds the STDERR section followed by the whole stdout section, while stdout holds
    // only its own section.
    assertEquals("STDERR:\nerr\n\n\nSTDOUT:\nout a|b c\n", _oOutput.getStderr());
    // The exit status 3 is copied into both the tasklet and the job status codes.
    assertEquals(Integer.valueOf(3), _oOutputContext.getCustomStatusCode());
    assertEquals(Integer.valueOf(3), _oJobContext.getCustomStatusCode());
  }

  @Test
  public void emptyScriptRunsNothingAndSetsNoStatus() {
    // An empty body runs nothing, so stdout and both status codes stay null.
    run("");

    assertNull(_oOutput.getStdout());
    assertNull(_oOutputContext.getCustomStatusCode());
    assertNull(_oJobContext.getCustomStatusCode());
  }

  @Test
  public void sameTaskletIdTwiceInOneRuntimeFolderFails() {
    run("#!/bin/sh\necho once\n");

    // A second run with ID 1 in the same runtime folder must throw.
    assertThrows(TaskletFailureException.class, () -> run("#!/bin/sh\necho twice\n"));
  }

  @Test
  public void argumentsAppendRules() {
    ShellScriptInput oInput = new ShellScriptInput();
    // Appending to no arguments gives just the new ones, appending null changes nothing, and later
    // arrays go on the end in order.
    oInput.setArgumentsAppend(new String[] {"a"});
    assertArrayEquals(new String[] {"a"}, oInput.getArguments());

    oInput.setArgumentsAppend(null);
    assertArrayEquals(new String[] {"a"}, oInput.getArguments());

    oInput.setArgumentsAppend(new String[] {"b", "c"});
    assertArrayEquals(new String[] {"a", "b", "c"}, oInput.getArguments());
  }
}
