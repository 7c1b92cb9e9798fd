/*
 * Runs shell commands in a child sh or su process and returns its exit code with the collected
 * stdout and stderr. execCommand wraps one command and always asks for output. runCommands writes
 * each command to the shell's input and ends with exit. It then waits for the process and only
 * afterwards reads both output streams.
 */
package com.alroza.newcontrol.utils;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStreamReader;

public final class ShellUtils {


    static CommandResult execCommand(String command, boolean isRoot) {
        return runCommands(new String[]{command}, isRoot, true);
    }

    private static CommandResult runCommands(String[] commands, boolean isRoot, boolean needResultMsg) {
        int result = -1;
        // Null or empty input returns exit code -1 with both messages null, without starting a
        // process.
        if (commands == null || commands.length == 0) {
            return new CommandResult(result, null, null);
        }

        Process process = null;
        BufferedReader successResult = null;
        BufferedReader errorResult = null;
        StringBuilder successMsg = null;
        StringBuilder errorMsg = null;

        DataOutputStream os = null;
        try {
            process = Runtime.getRuntime().exec(isRoot ? "su" : "sh");
            os = new DataOutputStream(process.getOutputStream());
            for (String command : commands) {
                // Null entries are skipped; each command is followed by the line separator and
                // flushed.
                if (command == null) continue;

                os.write(command.getBytes());
                os.writeBytes(lineSeparator);
                os.flush();
            }
            // Without exit the shell keeps reading its still-open input, and waitFor would not
            // return.
            os.writeBytes("exit" + lineSeparator);
            os.flush();

            // result stays -1 if any earlier step throws.
            result = process.waitFor();

            if (needResultMsg) {
                successMsg = new StringBuilder();
                errorMsg = new StringBuilder();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream(), "UTF-8"));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream(), "UTF-8"));
                String line;
                // Lines are joined by the separator with no trailing one, so lines a and b become
                // a, separator, b. Empty output gives an empty string rather than null.
                if ((line = successResult.readLine()) != null) {
                    successMsg.append(line);
                    while ((line = successResult.readLine()) != null) {
                        successMsg.append(lineSeparator).append(line);
                    }
                }
                if ((line = errorResult.readLine()) != null) {
                    errorMsg.append(line);
                    while ((line = errorResult.readLine()) != null) {
                        errorMsg.append(lineSeparator).append(line);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Streams are closed and the process destroyed whether or not an exception occurred.
            IoUtils.closeAll(os, successResult, errorResult);
            if (process != null)
                process.destroy();
        }
        // A message is null when reading never began, and can be partial if reading failed
        // partway.
        return new CommandResult(result, successMsg == null ? null : successMsg.toString(), errorMsg == null ? null : errorMsg.toString());
    }


    private static final String lineSeparator = System.getProperty("line.separator");

    /**
     * exitCode -1 means no exit status was obtained. successMsg and errorMsg are package-private,
     * so only this package reads them.
     */
    public static class CommandResult {

        /**
         * result of command
         **/
        public int exitCode;
        /**
         * success message of command result
         **/
        String successMsg;
        /**
         * error message of command result
         **/
        String errorMsg;

        public CommandResult(int exitCode, String successMsg, String errorMsg) {
            this.exitCode = exitCode;
            this.successMsg = successMsg;
            this.errorMsg = errorMsg;
        }
    }

}
