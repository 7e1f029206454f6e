package org.melmevio.shellscript.example;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import org.melmevio.shellscript.client.ShellScriptInput;
import org.melmevio.shellscript.client.ShellScriptOutput;
import org.melmevio.shellscript.workflow.ShellScript;
import org.soafaces.bundle.workflow.JobContext;
import org.soafaces.bundle.workflow.TaskletInputContext;
import org.soafaces.bundle.workflow.TaskletOutputContext;

/**
 * Does the workflow host's part for one run of the shell script tasklet.
 * Arguments: the script file, the runtime folder, then the script's own arguments.
 */
public class RunShellScript {

  public static void main(String[] arrsArgs) throws IOException {
    ShellScriptInput oInput = new ShellScriptInput();
    // The first argument is the script file. The file must exist, or Files.readString throws
    // IOException out of main.
    oInput.setScriptBody(Files.readString(Path.of(arrsArgs[0])));
    // Everything after the runtime folder goes to the script. With exactly two arguments the
    // script gets an empty array. With fewer, an index is out of range and main throws.
    oInput.setArguments(Arrays.copyOfRange(arrsArgs, 2, arrsArgs.length));
    ShellScriptOutput oOutput = new ShellScriptOutput();
    JobContext oJobContext = new JobContext(arrsArgs[1]);
    // The context wraps the same oOutput bean, so the prints below read what the tasklet wrote
    // into it.
    TaskletOutputContext oOutputContext = new TaskletOutputContext(oOutput);

    // The host gives every tasklet of a job its own ID; this job has just the one.
    new ShellScript().onExecute(new TaskletInputContext(oInput, oJobContext, 1), oOutputContext);

    System.out.println("Exit status: " + oOutput.getExitStatus());
    System.out.println("Stdout: " + oOutput.getStdout());
    System.out.println("Stderr: " + oOutput.getStderr());
    // Both codes print as null when the tasklet set none, as for an empty script.
    System.out.println("Tasklet status code: " + oOutputContext.getCustomStatusCode());
    System.out.println("Job status code: " + oJobContext.getCustomStatusCode());
  }
}
