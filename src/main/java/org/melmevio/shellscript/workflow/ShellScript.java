/*
 * Tasklet that runs the input bean's script as an external process and records the results in the
 * output bean. onExecute creates run-<ID>.sh or .bat in the job's runtime directory, makes it
 * executable on '/' systems, writes the body, and launches it with the bean's arguments. Two
 * IOProcessHandler threads drain standard out and error while the main thread waits for the exit.
 * After joining them, onExecute fills the output bean and sets the exit value as the custom status
 * code of both the tasklet and the job. Each failing step surfaces as a TaskletFailureException.
 */
package org.melmevio.shellscript.workflow;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.melmevio.shellscript.client.ShellScriptInput;
import org.melmevio.shellscript.client.ShellScriptOutput;
import org.soafaces.bundle.workflow.JobContext;
import org.soafaces.bundle.workflow.Tasklet;
import org.soafaces.bundle.workflow.TaskletFailureException;
import org.soafaces.bundle.workflow.TaskletInputContext;
import org.soafaces.bundle.workflow.TaskletOutputContext;

public class ShellScript implements Tasklet {

  public ShellScript() {
  }
  
  
  public void onExecute(TaskletInputContext oTaskletInputContext,
                        TaskletOutputContext oTaskletOutputContext) {

    ShellScriptInput oInputPOJO = (ShellScriptInput) oTaskletInputContext.getInputBean();
    ShellScriptOutput oOutputPOJO = (ShellScriptOutput) oTaskletOutputContext.getOutputBean();
    JobContext oJobContext = oTaskletInputContext.getJobContext();
    
    
    String strScriptName = "";
    
    // The name is derived from the tasklet ID; "run" marks it as an auto-created file
    strScriptName = "run" +"-" + oTaskletInputContext.getID();
    
    // The separator tells Unix-like systems from Windows: "/" picks a shell script, anything else
    // a batch file.
    if (System.getProperty("file.separator").equals("/") ) {
        strScriptName += ".sh";
    } else {
        strScriptName += ".bat";
    }
    
    String strScriptPath = oJobContext.getRuntimePath() + System.getProperty("file.separator") + strScriptName; 
    

    File oScriptFile = new File(strScriptPath);
    
    try {
          // createNewFile is atomic!
          boolean bSucceeded = oScriptFile.createNewFile();
          if (bSucceeded == false) {
              throw new TaskletFailureException("Not able to create scipt file");
          }
    } catch (IOException e) {
        throw new TaskletFailureException("Not able to create scipt file", e); 
    }
    
  
    Process oScriptProcess = null;
    
    if (System.getProperty("file.separator").equals("/")) { // ==>> // Non-Windows
        
        try {
            Process oChmodProcess = Runtime.getRuntime().exec(new String[] {"chmod", "700", strScriptPath});
            
            // Waiting for chmod makes the file executable before it is launched below; chmod's own
            // exit value is not checked.
            oChmodProcess.waitFor();
            oChmodProcess.destroy();
            } catch (InterruptedException e) {
                throw new TaskletFailureException("chmod command interrupted" , e);
            } catch (IOException e) {
                throw new TaskletFailureException("Not able to change script permissions", e);
        }
    
      // Only on '/' systems, a null or empty body ends the tasklet here with a warning, after the
      // empty file was created. No output fields or status codes are set in that case.
      if (oInputPOJO.getScriptBody() == null || oInputPOJO.getScriptBody().length() == 0){
        
        Logger oLog = Logger.getLogger("myLogger");
        oLog.log(Level.WARNING, "Script is empty");
        return;
        
      }
    }

    
    FileOutputStream oFileOutputStream = null;
    OutputStreamWriter oOSW = null;
    
    try {     
      oFileOutputStream = new FileOutputStream(oScriptFile);
      // The writer encodes with the platform default charset.
      oOSW = new OutputStreamWriter(oFileOutputStream);
      
      String strTextData = oInputPOJO.getScriptBody();

      if (System.getProperty("file.separator").equals("/")) { // ==>> // Non-Windows
          // converts Windows line endings to Unix ones
          strTextData = strTextData.replaceAll("\r\n", "\n"); 
      }
      
      oOSW.write(strTextData, 0, strTextData.length());  // <<<== Write script

    } catch (IOException e) {
      throw new TaskletFailureException("Problem setting up script", e);

    } finally {
        // The writer is closed first, so its buffered text is flushed into the stream before the
        // stream itself closes.
        if (oOSW != null) {
          try {
            oOSW.close();
          } catch (IOException e) {
            throw new TaskletFailureException("IO Problem", e);
          }
        }
        if (oFileOutputStream != null) {
            try {
                oFileOutputStream.close();
            } catch (IOException e) {
                throw new TaskletFailureException("IO Problem", e);
            }
        }
    }

    
    InputStream  oStdOutStream = null;
    InputStream  oStdErrStream = null;
    IOProcessHandler oStdOutIOProcessHandler = null;
    IOProcessHandler oStdErrIOProcessHandler = null;
    int intExitStatus = -99;


    try {

      String[] arrCmdLineElements = null;
      String[] arrsArgs = oInputPOJO.getArguments();

      int intArgCount = 0;
      if (arrsArgs != null) {
          intArgCount = arrsArgs.length;
      }
      // The command is the script path followed by each argument, e.g. ["x","y"] gives [path, "x",
      // "y"]. Passing an array to exec keeps arguments that contain spaces whole.
      arrCmdLineElements = new String[intArgCount+1];

      arrCmdLineElements[0] = strScriptPath;
      
      if (arrsArgs != null)
      for (int i2=1; i2 < arrCmdLineElements.length; i2++) { // arguments follow the script path
          arrCmdLineElements[i2] = arrsArgs[i2-1]; // set args
      }

      oScriptProcess = Runtime.getRuntime().exec(arrCmdLineElements);
    
      oStdOutStream = oScriptProcess.getInputStream();
      oStdErrStream = oScriptProcess.getErrorStream();
      
      oStdOutIOProcessHandler = new IOProcessHandler(oStdOutStream);
      oStdErrIOProcessHandler = new IOProcessHandler(oStdErrStream);
      
      // Both streams are drained on their own threads while this thread waits, since a process
      // whose output pipe fills can stall before exiting.
      oStdOutIOProcessHandler.start();
      oStdErrIOProcessHandler.start();

      oScriptProcess.waitFor(); // BLOCK on results from external process. This blocks until
                                // the external process is complete.
      intExitStatus = oScriptProcess.exitValue(); // get exit status

      // Joining after waitFor means each handler has reached end of stream, so the buffers read
      // below are complete.
      oStdOutIOProcessHandler.join();
      oStdErrIOProcessHandler.join();
      
      // check for errors
      if (oStdOutIOProcessHandler.getExcepThrown() != null) {
          throw new TaskletFailureException("IO/Thread Problem", oStdOutIOProcessHandler.getExcepThrown());
      }
      // check for errors 
      if (oStdErrIOProcessHandler.getExcepThrown() != null) {
        throw new TaskletFailureException("IO/Thread Problem", oStdErrIOProcessHandler.getExcepThrown());
    }

      
    } catch (InterruptedException e) {
       throw new TaskletFailureException("Script thread interrupted", e);
    } catch (IOException e) {
       throw new TaskletFailureException("Not able to execute script", e);
    } finally {
      // Runs on success and failure alike; if exec itself failed, the process is null and nothing
      // is closed.
      processCleanup(oScriptProcess, oStdErrStream, oStdOutStream);
    }

    Logger oLog = Logger.getLogger("myLogger");
    oLog.log(Level.INFO, "Exit value=" + intExitStatus);

    String strStdOut = oStdOutIOProcessHandler.getBuffer().toString();
    
    oOutputPOJO.setExitStatus(intExitStatus);
    // Blank or whitespace-only output leaves the bean's stdout field unset; otherwise the field
    // gets a "STDOUT:" header.
    if (strStdOut != null && strStdOut.trim().length() > 0) {
      oOutputPOJO.setStdout("STDOUT:\n"+ strStdOut);
    }
    
    String strStdErr = oStdErrIOProcessHandler.getBuffer().toString();
    if (strStdErr != null && strStdErr.trim().length() > 0) {
        // When both streams have content, the stderr field holds the error text followed by the
        // standard output, so it alone shows both.
        if (strStdOut != null && strStdOut.trim().length() > 0) {
          oOutputPOJO.setStderr("STDERR:\n"+ strStdErr + "\n\nSTDOUT:\n" + strStdOut);
        } else {
          oOutputPOJO.setStderr("STDERR:\n"+ strStdErr);
        }
    }
    
    
    // log the start of the error output on a severe level
    if (strStdErr != null && strStdErr.trim().length() > 0) {
        String strMsg = strStdErr;
        // Error text over 100 characters is cut for the log, e.g. 150 characters log the first 100
        // followed by ten dots.
        if (strStdErr.length() > 100) {
            strMsg = strStdErr.substring(0, 100) + "..........";
        }
        oLog.log(Level.SEVERE, "STD ERROR: " + strMsg);
    }
    
    // The script's exit value becomes the custom status code of both this tasklet and the whole
    // job.
    oTaskletOutputContext.setCustomStatusCode(intExitStatus);
    oTaskletInputContext.getJobContext().setCustomStatusCode(intExitStatus);
    
  }

  /**
   * Closes the process's stream ends, then destroys the process, and does nothing when no process
   * was started. A close failure becomes a TaskletFailureException, which skips destroy.
   */
  private void processCleanup(Process oProcess, InputStream oStdErrStream,
                              InputStream oStdOutStream) {
    if (oProcess != null) {
      try {
        if (oStdErrStream != null) {
          oStdErrStream.close();
        }
        if (oStdOutStream != null) {
          oStdOutStream.close();
        }
        oProcess.destroy();
      } catch (IOException e) {
        throw new TaskletFailureException("IO Problem",e);
      }
    }

  }

  /**
   * Thread that copies everything from one process stream into a StringBuffer until end of stream.
   */
  public class IOProcessHandler extends Thread {

    private InputStream  __inStream = null;
    /**
     * Filled by run on the handler thread; onExecute reads it only after join.
     */
    private StringBuffer __outBuf = new StringBuffer();
    /**
     * Set when closing a reader fails; onExecute turns a non-null value into a
     * TaskletFailureException.
     */
    private Throwable __ex = null;

    public IOProcessHandler(InputStream oInStream) {
      __inStream = oInStream;
    }

    public StringBuffer getBuffer() {

      return __outBuf;
    }
    
    public Throwable getExcepThrown() {
        return __ex;
    }

    @Override
    public void run() {

      InputStreamReader oInStreamReader = null;
      BufferedReader    oBufInputStreamReader = null;
      // Decodes the process output with the platform default charset.
      oInStreamReader = new InputStreamReader(__inStream);
      oBufInputStreamReader = new BufferedReader(oInStreamReader);  

      char[] carrBuf = new char[256];
      int iCharsRead = 0;
      
      try {

        // Reads up to 256 characters at a time and appends only the count actually read. The -1
        // end-of-stream marker comes once the process closes its side.
        while(    (iCharsRead = oBufInputStreamReader.read(carrBuf, 0, carrBuf.length))  != -1) {
          __outBuf.append(carrBuf, 0, iCharsRead );
        }

      } catch (IOException e) {
        e.printStackTrace();
      } finally {
        if (oBufInputStreamReader != null) {
          try {
            oBufInputStreamReader.close();
          } catch (IOException e) {
            // If the BufferedReader fails to close, we don't want to hide the original 
            // excep thrown by main stream. So store exception to extract it later
            __ex = e;
          }
        }
        
        if (oInStreamReader != null) {
          try {
            oInStreamReader.close();
          } catch (IOException e) {
              // If the InputStreamReader fails to close, we don't want to hide the original 
              // excep thrown by main stream. So store exception to extract it later
              __ex = e;
          }
        }
        
      }

    }

  }
}
