/*
 * Serializable bean shared by the editor, the viewer and the tasklet, carrying the script text,
 * which defaults to an empty string, and an optional argument array, which is null by default.
 */
package org.melmevio.shellscript.client;

import com.google.gwt.user.client.rpc.IsSerializable;

public class ShellScriptInput implements IsSerializable {

  private String scriptBody = "";
  private String[] arguments = null;

  public String getScriptBody() {
    return scriptBody;
  }

  public void setScriptBody(String scriptBody) {
    this.scriptBody = scriptBody;
  }

  public String[] getArguments() {
    return arguments;
  }

  public void setArguments(String[] arguments) {
    this.arguments = arguments;
  }
  
  /**
   * Puts the given arguments after the existing ones, e.g. ["a"] then ["b","c"] gives
   * ["a","b","c"]. With no existing array the given one, even null, is adopted as is; a null
   * argument leaves the current array unchanged.
   */
  public void setArgumentsAppend(String[] arguments) {
      
      if (this.arguments == null) {
          this.arguments = arguments;
      } else if (arguments == null) {
          return;
      } else {
          String[] arrNewArgs = new String[this.arguments.length + arguments.length];
          
          int i = 0;
          for (i = 0; i < this.arguments.length; i++) {
              arrNewArgs[i] = this.arguments[i];
          }
          
          for (int i2=0; i2 < arguments.length; i2++, i++) {
              arrNewArgs[i] = arguments[i2];
          }
          
          this.arguments = arrNewArgs;
      }
  }
}
